/*
 * Keeps the HomeNotifications table in line with the server list. fetchHomeNotifications gives a
 * private deferred to getHomeNotifications; on success it first deletes local rows whose hid is
 * not in the response, then upserts each response item by hid, and finally resolves the caller's
 * deferred with null. A failed request is passed straight to the caller's reject without touching
 * the database.
 */
package it.ixdevex.fantaseriea.networking.managers;

import com.activeandroid.query.Select;
import com.google.gson.Gson;

import it.ixdevex.fantaseriea.networking.clients.RESTHomeNotificationsApiClient;
import it.ixdevex.fantaseriea.networking.dtos.HomeNotificationInfoDTO;
import it.ixdevex.fantaseriea.networking.dtos.HomeNotificationsDTO;
import it.ixdevex.fantaseriea.persistence.HomeNotifications;
import it.ixdevex.fantaseriea.utils.DateUtils;

import java.util.List;

import org.jdeferred.impl.DeferredObject;

public class RESTHomeNotificationsManager {
	/**
	 * Obtained once from getInstance and used by getHomeNotifications for every request.
	 */
	private RESTHomeNotificationsApiClient homeNotificationsApiClient = RESTHomeNotificationsApiClient.getInstance();

	public void getHomeNotifications(final int requestCode, final DeferredObject deferredObject, String tokenType, String accessToken) {
		// Compose the access token
		final String token = tokenType + " " + accessToken;

		// Fetch the home notifications
		homeNotificationsApiClient.getHomeNotifications(requestCode, deferredObject, token);
	}

	public void fetchHomeNotifications(final int requestCode, final DeferredObject deferredObject, String tokenType, String accessToken) {
		DeferredObject<HomeNotificationsDTO, Object, Object> fetchHomeNotificationsDeferred = new DeferredObject<>();

		getHomeNotifications(requestCode, fetchHomeNotificationsDeferred, tokenType, accessToken);

		fetchHomeNotificationsDeferred.promise().then(allHomeNotifications -> {
			// Deletion runs before the upsert pass, so rows created below are never checked
			// against the response, and an empty response deletes every stored notification.
			final List<HomeNotificationInfoDTO> homeNotificationsDTO = allHomeNotifications.getContent();

			// Fetch the home notifications that are in the DB
			List<HomeNotifications> allHomeNotificationsDB = new Select().from(HomeNotifications.class).execute();

			// Delete the home notifications that aren't anymore in the response
			for (HomeNotifications homeNotifications : allHomeNotificationsDB) {
				boolean exists = false;

				for (HomeNotificationInfoDTO homeNotificationDTO : homeNotificationsDTO) {
					// A stored row with a null hid never matches any response item and is
					// therefore always deleted.
					if (homeNotifications.hid != null && homeNotifications.hid.equals(homeNotificationDTO.getId())) {
						exists = true;
						break;
					}
				}

				if (!exists) {
					homeNotifications.delete();
				}
			}

			// Update the DB, adding new home notifications
			for (HomeNotificationInfoDTO homeNotificationDTO : homeNotificationsDTO) {
				// Upsert by hid: an existing row is overwritten in place, otherwise a new row gets
				// the response id, so a notification is stored only once however often the list is
				// fetched.
				HomeNotifications homeNotifications = new Select().from(HomeNotifications.class).where("hid = ?", homeNotificationDTO.getId()).executeSingle();

				if (homeNotifications == null) {
					homeNotifications = new HomeNotifications();
					homeNotifications.hid = homeNotificationDTO.getId();
				}

				homeNotifications.title = homeNotificationDTO.getTitle();
				homeNotifications.subtitle = homeNotificationDTO.getSubtitle();
				homeNotifications.description = homeNotificationDTO.getDescription();
				homeNotifications.imageUrl = homeNotificationDTO.getImageUrl();
				homeNotifications.largeImageUrl = homeNotificationDTO.getLargeImageUrl();
				// The ISO timestamp from the server is converted by DateUtils into a local Java
				// Date before storing.
				homeNotifications.createdAt = DateUtils.getLocalJavaDateFromISO(homeNotificationDTO.getCreatedAt());
				homeNotifications.dismissable = homeNotificationDTO.getDismissable();
				homeNotifications.action = homeNotificationDTO.getAction();
				// The action parameters are kept as a JSON text column; a new Gson instance
				// serializes whatever object the DTO returns, and a null value becomes the text
				// "null".
				homeNotifications.actionParamsJsonArray = new Gson().toJson(homeNotificationDTO.getActionParameters());	// Convert object to JSON string

				homeNotifications.save();
			}

			// Resolve the promise
			deferredObject.resolve(null);
		}).fail(apiError -> deferredObject.reject(apiError));
	}
}
