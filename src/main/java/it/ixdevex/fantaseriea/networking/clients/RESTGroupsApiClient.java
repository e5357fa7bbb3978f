/*
 * Covers the group endpoints of the web service: reading groups, creating and editing them,
 * changing membership, and deleting. One lazily created instance is shared by all callers. init
 * must run once so the proxy is created from the inherited retrofit; until then, every request
 * method would dereference a null field. Each method enqueues one asynchronous call and forwards
 * its response or failure, with the caller's deferred and error mode, to BaseClient's common
 * handlers, so callers read results from the deferred rather than from a return value.
 */
package it.ixdevex.fantaseriea.networking.clients;

import it.ixdevex.fantaseriea.datasources.BaseClient;
import it.ixdevex.fantaseriea.datasources.BaseConfiguration;
import it.ixdevex.fantaseriea.networking.dtos.GroupDTO;
import it.ixdevex.fantaseriea.networking.dtos.GroupImageDTO;
import it.ixdevex.fantaseriea.networking.dtos.GroupsDTO;
import it.ixdevex.fantaseriea.networking.dtos.ResponseBaseDTO;
import it.ixdevex.fantaseriea.networking.dtos.SingleGroupDTO;
import it.ixdevex.fantaseriea.networking.dtos.SingleGroupPostDTO;
import it.ixdevex.fantaseriea.networking.webservices.IGroupsApis;

import org.jdeferred.impl.DeferredObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RESTGroupsApiClient extends BaseClient {

    // Static Fields
    private static RESTGroupsApiClient instance = null;


    // Private Fields
    private IGroupsApis restGroupsApis;


    // Constructors
    private RESTGroupsApiClient() { }

    /**
     * Base initialization has to come first, because the proxy below is built from the inherited
     * retrofit field.
     */
    @Override
    public void init(BaseConfiguration inConfiguration) {
        super.init(inConfiguration);

        // Create a very simple REST adapter which points the Groups API endpoint.
        restGroupsApis = retrofit.create(IGroupsApis.class);
    }


    // Public Methods
    public static RESTGroupsApiClient getInstance() {
        // Only the first call constructs the instance. Later calls return that same instance
        // whether or not init has run.
        if (instance == null) {
            instance = new RESTGroupsApiClient();
        }
        return instance;
    }

    /**
     * The authorization string is the only request argument, and the listing comes back as a
     * GroupsDTO.
     */
    public void getGroups(final int errorMode, final DeferredObject mDeferred,  String authorization) {

        restGroupsApis.getAllGroups(authorization).enqueue(new Callback<GroupsDTO>() {
            @Override
            public void onResponse(Call<GroupsDTO> call, Response<GroupsDTO> response) {
                RESTGroupsApiClient.super.onResponse(mDeferred, errorMode, call, response);
            }

            @Override
            public void onFailure(Call<GroupsDTO> call, Throwable t) {
                RESTGroupsApiClient.super.onFailure(mDeferred, errorMode, call, t);
            }
        });

    }

    /**
     * The service call takes the group id first and the authorization second, the reverse of this
     * method's parameters.
     */
    public void getGroupById(final int errorMode, final DeferredObject mDeferred, String authorization, String id) {

        restGroupsApis.getGroup(id, authorization).enqueue(new Callback<GroupDTO>() {
            @Override
            public void onResponse(Call<GroupDTO> call, Response<GroupDTO> response) {
                RESTGroupsApiClient.super.onResponse(mDeferred, errorMode, call, response);
            }

            @Override
            public void onFailure(Call<GroupDTO> call, Throwable t) {
                RESTGroupsApiClient.super.onFailure(mDeferred, errorMode, call, t);
            }
        });
    }

    /**
     * Creating a group sends the token first and the DTO second, the reverse of this method's
     * parameter order. The response body is a generic ResponseBaseDTO.
     */
    public void createGroup(final int errorMode, final DeferredObject mDeferred, SingleGroupPostDTO dto, String token) {

        restGroupsApis.postGroup(token, dto).enqueue(new Callback<ResponseBaseDTO>() {
            @Override
            public void onResponse(Call<ResponseBaseDTO> call, Response<ResponseBaseDTO> response) {
                RESTGroupsApiClient.super.onResponse(mDeferred, errorMode, call, response);
            }

            @Override
            public void onFailure(Call<ResponseBaseDTO> call, Throwable t) {
                RESTGroupsApiClient.super.onFailure(mDeferred, errorMode, call, t);
            }
        });
    }

    /**
     * The service call takes groupId, then authToken, then the DTO, so groupId moves from the last
     * parameter to the first argument.
     */
    public void updateGroupName(final int errorMode, final DeferredObject mDeferred, String authToken, SingleGroupDTO dto, String groupId) {

        restGroupsApis.updateGroupName(groupId, authToken, dto).enqueue(new Callback<ResponseBaseDTO>() {
            @Override
            public void onResponse(Call<ResponseBaseDTO> call, Response<ResponseBaseDTO> response) {
                RESTGroupsApiClient.super.onResponse(mDeferred, errorMode, call, response);
            }

            @Override
            public void onFailure(Call<ResponseBaseDTO> call, Throwable t) {
                RESTGroupsApiClient.super.onFailure(mDeferred, errorMode, call, t);
            }
        });
    }

    /**
     * This uses the same argument ordering as updateGroupName, sending a GroupImageDTO to
     * updateGroupIcon.
     */
    public void updateGroupImage(final int errorMode, final DeferredObject mDeferred, String authToken, GroupImageDTO dto, String groupId) {

        restGroupsApis.updateGroupIcon(groupId, authToken, dto).enqueue(new Callback<ResponseBaseDTO>() {
            @Override
            public void onResponse(Call<ResponseBaseDTO> call, Response<ResponseBaseDTO> response) {
                RESTGroupsApiClient.super.onResponse(mDeferred, errorMode, call, response);
            }

            @Override
            public void onFailure(Call<ResponseBaseDTO> call, Throwable t) {
                RESTGroupsApiClient.super.onFailure(mDeferred, errorMode, call, t);
            }
        });
    }

    /**
     * The parameter id is the member to add. The call takes groupId, authToken and id in that
     * order, and mixing up id and groupId would still compile because both are strings.
     */
    public void addMemberToGroup(final int errorMode, final DeferredObject mDeferred, String authToken, String id, String groupId) {

        restGroupsApis.addUserToGroup(groupId, authToken, id).enqueue(new Callback<ResponseBaseDTO>() {
            @Override
            public void onResponse(Call<ResponseBaseDTO> call, Response<ResponseBaseDTO> response) {
                RESTGroupsApiClient.super.onResponse(mDeferred, errorMode, call, response);
            }

            @Override
            public void onFailure(Call<ResponseBaseDTO> call, Throwable t) {
                RESTGroupsApiClient.super.onFailure(mDeferred, errorMode, call, t);
            }
        });
    }

    /**
     * This mirrors addMemberToGroup, with the same argument order, sent to deleteUserFromGroup.
     */
    public void removeMemberFromGroup(final int errorMode, final DeferredObject mDeferred, String authToken, String id, String groupId) {

        restGroupsApis.deleteUserFromGroup(groupId, authToken, id).enqueue(new Callback<ResponseBaseDTO>() {
            @Override
            public void onResponse(Call<ResponseBaseDTO> call, Response<ResponseBaseDTO> response) {
                RESTGroupsApiClient.super.onResponse(mDeferred, errorMode, call, response);
            }

            @Override
            public void onFailure(Call<ResponseBaseDTO> call, Throwable t) {
                RESTGroupsApiClient.super.onFailure(mDeferred, errorMode, call, t);
            }
        });
    }

    /**
     * Only the group id and the token are sent, and the result is a ResponseBaseDTO.
     */
    public void deleteGroup(final int errorMode, final DeferredObject mDeferred, String authToken, String groupId) {

        restGroupsApis.deleteGroup(groupId, authToken).enqueue(new Callback<ResponseBaseDTO>() {
            @Override
            public void onResponse(Call<ResponseBaseDTO> call, Response<ResponseBaseDTO> response) {
                RESTGroupsApiClient.super.onResponse(mDeferred, errorMode, call, response);
            }

            @Override
            public void onFailure(Call<ResponseBaseDTO> call, Throwable t) {
                RESTGroupsApiClient.super.onFailure(mDeferred, errorMode, call, t);
            }
        });
    }

    /**
     * Here the match day id goes first and groupId last, unlike the other group calls where
     * groupId leads. The result is a GroupDTO, as in getGroupById.
     */
    public void getGroupByMatchDayId(final int errorMode, final DeferredObject mDeferred, String authToken, String groupId, String matchdayId) {

        restGroupsApis.getGroupByMatchdayId(matchdayId, authToken, groupId).enqueue(new Callback<GroupDTO>() {
            @Override
            public void onResponse(Call<GroupDTO> call, Response<GroupDTO> response) {
                // Both callbacks use the qualified super so that BaseClient's handler is called
                // even from inside the anonymous Callback.
                RESTGroupsApiClient.super.onResponse(mDeferred, errorMode, call, response);
            }

            @Override
            public void onFailure(Call<GroupDTO> call, Throwable t) {
                RESTGroupsApiClient.super.onFailure(mDeferred, errorMode, call, t);
            }
        });
    }
}
