/*
 * Wraps RESTGroupsApiClient for private leagues: each request method joins the token type and
 * access token into one authorization string and passes it, the request code and the caller's
 * DeferredObject to the client, which settles that deferred. The fetch methods instead give a
 * private deferred to a getter and, when it resolves, mirror the response into the PrivateLeague
 * table (matched on gid) before settling the caller's deferred. A rejection of the private
 * deferred is passed to the caller's reject unchanged. fetchGroups treats its response as the full
 * set and deletes local rows missing from it, while fetchGroup and fetchGroupByMatchDayId only
 * upsert one row.
 */
package it.ixdevex.fantaseriea.networking.managers;

import com.activeandroid.query.Select;

import it.ixdevex.fantaseriea.networking.clients.RESTGroupsApiClient;
import it.ixdevex.fantaseriea.networking.dtos.GroupDTO;
import it.ixdevex.fantaseriea.networking.dtos.GroupImageDTO;
import it.ixdevex.fantaseriea.networking.dtos.GroupsDTO;
import it.ixdevex.fantaseriea.networking.dtos.SingleGroupDTO;
import it.ixdevex.fantaseriea.networking.dtos.SingleGroupPostDTO;
import it.ixdevex.fantaseriea.persistence.PrivateLeague;

import java.util.List;

import org.jdeferred.impl.DeferredObject;

public class RESTGroupsManager {
	/**
	 * Taken from getInstance when the manager is built and shared by every method below, so all
	 * group calls go through the same client object.
	 */
	private RESTGroupsApiClient groupsApiClient = RESTGroupsApiClient.getInstance();

	/**
	 * The token is built by plain string concatenation, e.g. tokenType "Bearer" and accessToken
	 * "abc" give "Bearer abc"; a null part becomes the text "null" rather than failing here.
	 */
	public void getGroups(final int requestCode, final DeferredObject deferredObject, String tokenType, String accessToken) {
		// Compose the access token
		final String token = tokenType + " " + accessToken;

		// Fetch the groups
		groupsApiClient.getGroups(requestCode, deferredObject, token);
	}

	public void getGroupById(final int requestCode, final DeferredObject deferredObject, String groupId, String tokenType, String accessToken) {
		// Compose the access token
		final String token = tokenType + " " + accessToken;

		// Fetch the group
		groupsApiClient.getGroupById(requestCode, deferredObject, groupId, token);
	}

	public void createGroup(final int requestCode, final DeferredObject deferredObject, String groupName, String tokenType, String accessToken) {
		// Compose the access token
		final String token = tokenType + " " + accessToken;

		// Create the new group
		SingleGroupPostDTO groupDTO = new SingleGroupPostDTO();
		// Only the name is set, so the post body carries no member list; createGroupWithFriends
		// uses the same DTO and client call but also fills the member team ids.
		groupDTO.setName(groupName);

		groupsApiClient.createGroup(requestCode, deferredObject, groupDTO, token);
	}

	public void createGroupWithFriends(final int requestCode, final DeferredObject deferredObject, String groupName, List<String> memberTeamIds, String tokenType, String accessToken) {
		// Compose the access token
		final String token = tokenType + " " + accessToken;

		// Create the new group
		final SingleGroupPostDTO groupDTO = new SingleGroupPostDTO();
		groupDTO.setName(groupName);
		// The caller's list is handed to the DTO as given, and the request goes to the same
		// createGroup endpoint as a plain group creation.
		groupDTO.setMembersTeamIds(memberTeamIds);

		groupsApiClient.createGroup(requestCode, deferredObject, groupDTO, token);
	}

	public void updateGroupName(final int requestCode, final DeferredObject deferredObject, String groupId, String groupName, String tokenType, String accessToken) {
		// Compose the access token
		final String token = tokenType + " " + accessToken;

		// A rename sends a SingleGroupDTO with only the name filled, not the SingleGroupPostDTO
		// used for creation.
		SingleGroupDTO groupDTO = new SingleGroupDTO();
		groupDTO.setName(groupName);

		groupsApiClient.updateGroupName(requestCode, deferredObject, groupId, groupDTO, token);
	}

	public void updateGroupImage(final int requestCode, final DeferredObject deferredObject, String groupId, String imageUrl, String tokenType, String accessToken) {
		// Compose the access token
		final String token = tokenType + " " + accessToken;

		// The image URL is wrapped in its own DTO and sent to a separate endpoint from the rename.
		GroupImageDTO groupImageDTO = new GroupImageDTO(imageUrl);

		groupsApiClient.updateGroupImage(requestCode, deferredObject, groupId, groupImageDTO, token);
	}

	public void addTeamToGroup(final int requestCode, final DeferredObject deferredObject, String groupId, String memberTeamId, String tokenType, String accessToken) {
		// Compose the access token
		final String token = tokenType + " " + accessToken;

		// The member team id goes to the client as a plain string with no DTO body.
		groupsApiClient.addMemberToGroup(requestCode, deferredObject, groupId, memberTeamId, token);
	}

	public void deleteTeamFromGroup(final int requestCode, final DeferredObject deferredObject, String groupId, String memberTeamId, String tokenType, String accessToken) {
		// Compose the access token
		final String token = tokenType + " " + accessToken;

		// Mirrors addTeamToGroup, calling the client's remove endpoint with the same group id and
		// team id arguments.
		groupsApiClient.removeMemberFromGroup(requestCode, deferredObject, groupId, memberTeamId, token);
	}

	public void deleteGroup(final int requestCode, final DeferredObject deferredObject, String groupId, String tokenType, String accessToken) {
		// Compose the access token
		final String token = tokenType + " " + accessToken;

		groupsApiClient.deleteGroup(requestCode, deferredObject, groupId, token);
	}

	public void fetchGroups(final int requestCode, final DeferredObject deferredObject, String tokenType, String accessToken) {
		// A private typed deferred lets the response update the database before the caller's
		// untyped deferred is settled.
		DeferredObject<GroupsDTO, Object, Object> groupsDeferred = new DeferredObject<>();

		getGroups(requestCode, groupsDeferred, tokenType, accessToken);

		groupsDeferred.promise().then(allGroups -> {
			final List<SingleGroupDTO> groupsDTO = allGroups.getGroups();

			// Update the DB, adding new groups
			for (SingleGroupDTO singleGroup : groupsDTO) {
				// Upsert by gid: an existing row is reused and overwritten, otherwise a new row is
				// created with the response id, so repeated fetches do not add duplicate rows for
				// the same group.
				PrivateLeague privateLeague = new Select().from(PrivateLeague.class).where("gid = ?", singleGroup.getId()).executeSingle();

				if (privateLeague == null) {
					privateLeague = new PrivateLeague();
					privateLeague.gid = singleGroup.getId();
				}

				privateLeague.name = singleGroup.getName();
				// Only the large image variant is stored; a group without an image object clears
				// any URL saved earlier.
				privateLeague.imageUrl = singleGroup.getImageUrl() == null ? null : singleGroup.getImageUrl().getLarge();
				// The member count arrives as a string and is parsed here; a value that is not a
				// whole number makes parseInt throw before save runs.
				privateLeague.members = Integer.parseInt(singleGroup.getMembersAmount());
				privateLeague.isAdmin = singleGroup.getOwner();

				privateLeague.save();
			}

			// Delete the groups that aren't anymore in the response
			List<PrivateLeague> allPrivateLeagues = new Select().from(PrivateLeague.class).execute();

			// Second pass compares every stored row with every response item, so a response with
			// no groups deletes all local PrivateLeague rows, and a response of two groups against
			// five stored rows deletes the three without a match.
			for (PrivateLeague privateLeague : allPrivateLeagues) {
				boolean exists = false;

				for (SingleGroupDTO singleGroup : groupsDTO) {
					if (privateLeague.gid.equals(singleGroup.getId())) {
						exists = true;
						break;
					}
				}

				if (!exists) {
					privateLeague.delete();
				}
			}

			// Resolve the promise
			deferredObject.resolve(null);
		}).fail(apiError -> deferredObject.reject(apiError));
	}

	public void fetchGroup(final int requestCode, final DeferredObject deferredObject, String groupId, String tokenType, String accessToken) {
		DeferredObject<GroupDTO, Object, Object> groupDeferred = new DeferredObject<>();

		// Fetch the group
		getGroupById(requestCode, groupDeferred, groupId, tokenType, accessToken);

		groupDeferred.promise().then(group -> {
			SingleGroupDTO singleGroup = group.getGroupDTO();
			// The lookup uses the requested groupId, while a newly created row takes its gid from
			// the id in the response.
			PrivateLeague privateLeague = new Select().from(PrivateLeague.class).where("gid = ?", groupId).executeSingle();

			if (privateLeague == null) {
				privateLeague = new PrivateLeague();
				privateLeague.gid = singleGroup.getId();
			}

			privateLeague.name = singleGroup.getName();
			privateLeague.imageUrl = singleGroup.getImageUrl() == null ? null : singleGroup.getImageUrl().getLarge();
			privateLeague.members = Integer.parseInt(singleGroup.getMembersAmount());
			privateLeague.isAdmin = singleGroup.getOwner();

			// Unlike fetchGroups, which resolves with null, the caller's deferred then receives
			// the full GroupDTO.
			privateLeague.save();

			// Resolve the promise
			deferredObject.resolve(group);
		}).fail(apiError -> deferredObject.reject(apiError));
	}

	/**
	 * Same upsert into PrivateLeague as fetchGroup, but the data comes from the match-day endpoint
	 * through getGroupByMatchDayId.
	 */
	public void fetchGroupByMatchDayId(final int requestCode, final DeferredObject deferredObject, String groupId, String matchDayId, String tokenType, String accessToken) {
		DeferredObject<GroupDTO, Object, Object> groupDeferred = new DeferredObject<>();

		// Fetch the group
		getGroupByMatchDayId(requestCode, groupDeferred, groupId, matchDayId, tokenType, accessToken);

		groupDeferred.promise().then(group -> {
			SingleGroupDTO singleGroup = group.getGroupDTO();
			PrivateLeague privateLeague = new Select().from(PrivateLeague.class).where("gid = ?", groupId).executeSingle();

			if (privateLeague == null) {
				privateLeague = new PrivateLeague();
				privateLeague.gid = singleGroup.getId();
			}

			privateLeague.name = singleGroup.getName();
			privateLeague.imageUrl = singleGroup.getImageUrl() == null ? null : singleGroup.getImageUrl().getLarge();
			privateLeague.members = Integer.parseInt(singleGroup.getMembersAmount());
			privateLeague.isAdmin = singleGroup.getOwner();

			privateLeague.save();

			// Resolve the promise
			deferredObject.resolve(group);
		}).fail(apiError -> deferredObject.reject(apiError));
	}

	/**
	 * Plain forwarder used by fetchGroupByMatchDayId; it composes the token the same way as the
	 * other request methods.
	 */
	public void getGroupByMatchDayId(final int requestCode, final DeferredObject deferredObject, String groupId, String matchDayId, String tokenType, String accessToken) {
		// Compose the access token
		final String token = tokenType + " " + accessToken;

		// Fetch the group
		groupsApiClient.getGroupByMatchDayId(requestCode, deferredObject, groupId, matchDayId, token);
	}
}
