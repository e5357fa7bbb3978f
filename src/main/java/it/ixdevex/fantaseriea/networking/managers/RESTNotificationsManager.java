/*
 * Forwards notification settings and in-app notification requests to RESTNotificationsApiClient.
 * Each method composes the authorization string, builds any query map or DTO the endpoint needs,
 * and hands the caller's DeferredObject to the client, which settles it. No method reads the
 * response or writes to the database.
 */
package it.ixdevex.fantaseriea.networking.managers;

import it.ixdevex.fantaseriea.networking.clients.RESTNotificationsApiClient;
import it.ixdevex.fantaseriea.networking.dtos.NotificationsDTO;
import it.ixdevex.fantaseriea.networking.dtos.SingleNotificationDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdeferred.impl.DeferredObject;

public class RESTNotificationsManager {
	/**
	 * Taken from getInstance and used by all four methods.
	 */
	private RESTNotificationsApiClient notificationsClient = RESTNotificationsApiClient.getInstance();

	public void getNotifications(final int requestCode, DeferredObject deferredObject, String tokenType, String accessToken) {
		// Compose the access token
		final String token = tokenType + " " + accessToken;

		notificationsClient.getNotifications(requestCode, deferredObject, token);
	}

	public void setNotifications(final int requestCode, DeferredObject deferredObject, SingleNotificationDTO.NotificationType notificationType, boolean enabled, String tokenType, String accessToken) {
		// Compose the access token
		final String token = tokenType + " " + accessToken;

		List<SingleNotificationDTO> singleNotifications = new ArrayList<>();
		// The list holds one entry, so each call changes one notification type; the enabled flag
		// fills two constructor slots, while every other field stays null.
		singleNotifications.add(new SingleNotificationDTO(null, null, null, enabled, notificationType, null, null, null, null, enabled));

		// The wrapper carries only the settings list; its other three fields are null.
		NotificationsDTO notificationsDTO = new NotificationsDTO(null, null, null, singleNotifications);

		notificationsClient.updateNotificationStatus(requestCode, deferredObject, notificationsDTO, token);
	}

	public void getAppNotifications(final int requestCode, DeferredObject deferredObject, int page, int limit, int size, String tokenType, String accessToken) {
		// Compose the access token
		final String token = tokenType + " " + accessToken;

		// Prepare the query parameters
		Map<String, String> queryParameters = new HashMap<>();
		// All three paging values are always sent as strings, including zero, e.g. page 0, limit
		// 20 and size 20 become "0", "20" and "20".
		queryParameters.put("page", String.valueOf(page));
		queryParameters.put("limit", String.valueOf(limit));
		queryParameters.put("size", String.valueOf(size));

		notificationsClient.getAppNotifications(requestCode, deferredObject, queryParameters, token);
	}

	public void setAppNotifications(final int requestCode, DeferredObject deferredObject, String notificationId, String tokenType, String accessToken) {
		// Compose the access token
		final String token = tokenType + " " + accessToken;

		// Only the notification id is set, so the update request identifies the notification and
		// carries no other data.
		SingleNotificationDTO singleNotification = new SingleNotificationDTO(notificationId, null, null, null, null, null, null, null, null, null);

		notificationsClient.updateAppNotificationStatus(requestCode, deferredObject, singleNotification, token);
	}
}
