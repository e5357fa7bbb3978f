/*
 * Wraps the shared RESTUserApiClient for registration, profile and social-connection updates, user
 * search, badge listing and account deletion, and always passes 1 as the request id. Most methods
 * build a UserDTO or a query map, add a header of authType, a space and authToken, and hand the
 * caller's deferred to the client; registerUser sends no header. fetchMe instead fetches the
 * profile through getMe with a private deferred. It then merges the profile into the local user
 * flagged is_me, creating that row and its Team when needed, saves the user and resolves the
 * caller's deferred with it.
 */
package it.ixdevex.fantaseriea.networking.managers;

import com.activeandroid.query.Select;

import it.ixdevex.fantaseriea.networking.clients.RESTUserApiClient;
import it.ixdevex.fantaseriea.networking.dtos.SocialConnectionDTO;
import it.ixdevex.fantaseriea.networking.dtos.UserDTO;
import it.ixdevex.fantaseriea.persistence.DreamTeam;
import it.ixdevex.fantaseriea.persistence.Team;
import it.ixdevex.fantaseriea.persistence.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdeferred.DoneCallback;
import org.jdeferred.FailCallback;
import org.jdeferred.impl.DeferredObject;

public class RESTUserManager {
    private RESTUserApiClient userClient;

    public RESTUserManager(){
        userClient = RESTUserApiClient.getInstance();
    }

    public void registerUser(final DeferredObject deferred, String userName, String surname, String nickname, String phoneNumber, String fid, String facebookToken, String tid, String twitterToken, String twitterSecret, Boolean profilingConsensus){
       // Each provider is linked only when all of its credentials are present: id and token for
       // Facebook, and id, token and secret for Twitter. With none present, the list is sent
       // empty.
       List<SocialConnectionDTO> linkedProviders = new ArrayList<>();
       if(fid!=null && facebookToken!=null) {
           SocialConnectionDTO facebook = new SocialConnectionDTO(fid, facebookToken, null, "FACEBOOK");
           linkedProviders.add(facebook);
       }
       if(tid!=null && twitterToken!=null && twitterSecret !=null){
           SocialConnectionDTO twitter = new SocialConnectionDTO(tid, twitterToken, twitterSecret ,"TWITTER");
           linkedProviders.add(twitter);
       }
       UserDTO user = new UserDTO(null, null , null, userName,surname,nickname,phoneNumber,null, null, null, null, null,null, null, linkedProviders,profilingConsensus);
       userClient.registerUser(1, deferred,user);
    }

    public void updateUserInfo(final DeferredObject deferred, String username, String password, String email,String favouriteTeam, String mobile, String facebookId, String facebookToken, String twitterId, String twitterToken, String twitterSecret, Boolean profilingConsensus, String authType, String authToken){
        // This is sent through the same updateUserInfo call that setUserFavouriteTeam uses, which
        // fills only the favourite team and the consent flag.
        UserDTO user = new UserDTO(null, null, null, username, password, email,mobile,facebookId,facebookToken,twitterId,twitterToken,twitterSecret,null,favouriteTeam,null,profilingConsensus);
        String appHeader = authType + " " +authToken;
        userClient.updateUserInfo(1, deferred, user,appHeader);
    }

    public void updateUserSocialConnection(final DeferredObject deferred, String socialId, String socialToken, String socialSecret, String socialType, Boolean profilingConsensus, String authType, String authToken){
        List<SocialConnectionDTO> linkedProviders = new ArrayList<>();
        // Exactly one connection of the given type is sent, through updateUserConnections rather
        // than updateUserInfo; every other UserDTO field is null.
        SocialConnectionDTO socialConnection = new SocialConnectionDTO(socialId, socialToken, socialSecret,socialType);
        linkedProviders.add(socialConnection);
        UserDTO user = new UserDTO(null, null, null , null,null, null ,null,null, null, null,null, null, null, null, linkedProviders,profilingConsensus);
        String appHeader = authType + " " +authToken;

        userClient.updateUserConnections(1, deferred, user,appHeader);
    }

    public void setUserFavouriteTeam(final DeferredObject deferred, String favouriteTeam, Boolean profilingConsensus, String authType, String authToken){
        // Only the favourite team and profiling consent are set; every other field is null.
        UserDTO user = new UserDTO(null, null, null, null, null, null,null,null,null,null,null, null,null,favouriteTeam,null,profilingConsensus);
        String appHeader = authType + " " +authToken;
        userClient.updateUserInfo(1, deferred, user,appHeader);
    }

    public void getUser(final DeferredObject deferred, String userId, String authType, String authToken){
        String appHeader = authType + " " +authToken;
        userClient.getUser(1, deferred, userId,appHeader);
    }

    public void getMe(final DeferredObject deferred, String authType, String authToken){
        String appHeader = authType + " " +authToken;
        userClient.getMe(1, deferred, appHeader);
    }

    public void deleteSocialConnection(final DeferredObject deferred, Boolean facebook, Boolean twitter, String authType, String authToken){
        String appHeader = authType + " " +authToken;
        // Keys are provider names and values are the flags passed for each.
        Map<String, Boolean> connections = new HashMap<>();
        // Only the flags given are sent: Retrofit rejects a null value in a @QueryMap.
        if (facebook != null) connections.put("FACEBOOK", facebook);
        if (twitter != null) connections.put("TWITTER", twitter);
        userClient.deleteSocialConnection(1, deferred, connections, appHeader);
    }

    public void searchUsers(final DeferredObject deferred, String query, int size, int page, String authType, String authToken){
        String appHeader = authType + " " +authToken;
        try {
            // Page and size go as an integer map beside the free-text query; any exception thrown
            // synchronously here is caught and printed rather than passed to the deferred.
            Map<String, Integer> options = new HashMap<>();
            options.put("page", page);
            options.put("size", size);

            userClient.searchUsers(1, deferred, query, options, appHeader);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteAccount(final DeferredObject deferred, String authType, String authToken){
        String appHeader = authType + " " +authToken;
        userClient.deleteAccount(1, deferred,appHeader);
    }

    public void fetchMe(final DeferredObject deferred, String authType, String authToken){

        // A private deferred for the raw UserDTO; the caller's deferred is settled only after the
        // merge below.
        DeferredObject<UserDTO, Object, Object> deferredSimpleUser = new DeferredObject<UserDTO, Object, Object>();
        getMe(deferredSimpleUser, authType, authToken);
        deferredSimpleUser.promise().then(new DoneCallback<UserDTO>() {
            @Override
            public void onDone(UserDTO result) {

                User me = new Select().from(User.class).where("is_me = ?", true).executeSingle();
                // A newly created is_me user also gets authToken as its access token; an existing
                // row keeps its stored token.
                if(me == null){
                    me = new User();
                    me.accessToken = authToken;
                    me.isMe = true;
                }

                // Each field is copied only when non-null and non-empty, so a blank value from the
                // server keeps the stored one.
                if(result.getUsername() != null && !result.getUsername().isEmpty()){
                    me.username = result.getUsername();
                    // uid is set from the username here and replaced by the id below when one is
                    // sent: username "u1" with id "42" ends as uid "42", and with an empty id it
                    // stays "u1".
                    me.uid = result.getUsername();
                }

                if(result.getMobile() != null && !result.getMobile().isEmpty())
                    me.mobilePhone = result.getMobile();

                if(result.getEmail() != null && !result.getEmail().isEmpty())
                    me.email = result.getEmail();

                if(result.getId() != null && !result.getId().isEmpty())
                    me.uid = result.getId();

                // A Team row is created only when the user has none and the server sent a team id.
                // The else branch is reached with a non-empty team id only when a team already
                // exists, so it just updates that team's tid.
                if(me.team == null && result.getTeamId() != null && !result.getTeamId().isEmpty()){
                    me.team = new Team();
                    me.team.tid = result.getTeamId();
                    me.team.save();
                }else if(result.getTeamId() != null && !result.getTeamId().isEmpty()){
                    me.team.tid = result.getTeamId();
                    me.team.save();
                }

                if(result.getFavouriteTeam() != null && !(result.getFavouriteTeam().isEmpty())){
                    // The favourite team is kept only if a matching DreamTeam row exists locally;
                    // an unknown tid leaves dreamTeamId as it was.
                    DreamTeam dreamTeam = new Select().from(DreamTeam.class).where("tid = ?", result.getFavouriteTeam()).executeSingle();
                    if(dreamTeam != null)
                        me.dreamTeamId = dreamTeam.tid;
                }

                if(result.isConsensusOutline() != null)
                    me.profilingConsensus = result.isConsensusOutline();

                // The user is saved once, after all merges, and the caller's deferred is then
                // resolved with the User row.
                me.save();
                deferred.resolve(me);
            }
        }).fail(new FailCallback<Object>() {
            @Override
            public void onFail(Object result) {
                deferred.reject(result);
            }
        });
    }

    public void getUserBadges(final DeferredObject deferred, String authType, String authToken){
        String appHeader = authType + " " +authToken;
        userClient.getPurchasedBadges(1, deferred, appHeader);
    }
}
