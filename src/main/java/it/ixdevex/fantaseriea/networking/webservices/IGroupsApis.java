/*
 * Declares authorized Retrofit calls covering a group from creation through member changes to
 * deletion. Writes answer with ResponseBaseDTO, and reads answer with GroupsDTO for the list or
 * GroupDTO for a single group.
 */
package it.ixdevex.fantaseriea.networking.webservices;

import it.ixdevex.fantaseriea.networking.dtos.GroupDTO;
import it.ixdevex.fantaseriea.networking.dtos.GroupImageDTO;
import it.ixdevex.fantaseriea.networking.dtos.GroupsDTO;
import it.ixdevex.fantaseriea.networking.dtos.ResponseBaseDTO;
import it.ixdevex.fantaseriea.networking.dtos.SingleGroupDTO;
import it.ixdevex.fantaseriea.networking.dtos.SingleGroupPostDTO;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * This interface describe the contract that all
 * API calls have to respect to use the RetroFit library
 * for making remote requests and parsing dataset based
 * on Gson library
 */
public interface IGroupsApis {

    @POST("groups")
    Call<ResponseBaseDTO> postGroup(@Header("Authorization") String authToken, @Body SingleGroupPostDTO group);

    @GET("groups")
    Call<GroupsDTO> getAllGroups(@Header("Authorization") String authToken);

    @GET("groups/{groupId}")
    Call<GroupDTO> getGroup(@Header("Authorization") String authToken, @Path("groupId") String groupId);

    /**
     * Renaming and changing the image are separate PUTs: the name goes to the group URL itself
     * with a SingleGroupDTO, the image to its image sub-path with a GroupImageDTO.
     */
    @PUT("groups/{groupId}")
    Call<ResponseBaseDTO> updateGroupName(@Header("Authorization") String authToken, @Path("groupId") String groupId, @Body SingleGroupDTO singleGroup);

    @PUT("groups/{groupId}/image")
    Call<ResponseBaseDTO> updateGroupIcon(@Header("Authorization") String authToken, @Path("groupId") String groupId, @Body GroupImageDTO groupImageDTO);


    /**
     * Adding and removing a member share the URL shape groups/{groupId}/members/{id}; only the
     * HTTP verb, POST or DELETE, tells the server which one to do.
     */
    @POST("groups/{groupId}/members/{memberTeamId}")
    Call<ResponseBaseDTO> addUserToGroup(@Header("Authorization") String authToken, @Path("groupId") String groupId, @Path("memberTeamId") String memberId);

    @DELETE("groups/{groupId}/members/{memberId}")
    Call<ResponseBaseDTO> deleteUserFromGroup(@Header("Authorization") String authToken, @Path("groupId") String groupId, @Path("memberId") String memberId);

    @DELETE("groups/{groupId}")
    Call<ResponseBaseDTO> deleteGroup(@Header("Authorization") String authToken, @Path("groupId") String groupId);


    /**
     * Same URL as getGroup plus a matchDayId query, e.g. group "g1" and matchday "5" request
     * groups/g1?matchDayId=5.
     */
    @GET("groups/{groupId}")
    Call<GroupDTO> getGroupByMatchdayId(@Header("Authorization") String authToken, @Path("groupId") String groupId, @Query("matchDayId") String matchDayId);

}
