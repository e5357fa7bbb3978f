/*
 * Creates, updates and reads the user's fantasy team through the shared RESTTeamsApiClient, and
 * keeps the local Team row of the user marked is_me in step with the server. Write calls build a
 * TeamDTO, PlayerDTO or SubstitutionDTO with only the fields for that operation set and everything
 * else null. fetchMeTeam looks up the local user and fetches its team by tid through getTeam with
 * a private deferred. It then merges the answer into the stored Team and resolves the caller's
 * deferred with that Team. Every request carries a header of authType, a space and authToken.
 */
package it.ixdevex.fantaseriea.networking.managers;

import androidx.annotation.Nullable;

import com.activeandroid.query.Select;

import it.ixdevex.fantaseriea.networking.clients.RESTTeamsApiClient;
import it.ixdevex.fantaseriea.networking.dtos.PlayerDTO;
import it.ixdevex.fantaseriea.networking.dtos.RankingDTO;
import it.ixdevex.fantaseriea.networking.dtos.SubstitutionDTO;
import it.ixdevex.fantaseriea.networking.dtos.TeamDTO;
import it.ixdevex.fantaseriea.persistence.User;

import org.jdeferred.DoneCallback;
import org.jdeferred.FailCallback;
import org.jdeferred.impl.DeferredObject;

public class RESTTeamsManager {
    /**
     * A singleton client obtained once in the constructor; every request in this class goes
     * through it.
     */
    private RESTTeamsApiClient teamsClient;

    public RESTTeamsManager(){
        teamsClient = RESTTeamsApiClient.getInstance();
    }

    public void createTeam(final int requestId, final DeferredObject deferred, String teamName,
                           String authType, String authToken){
        // Only the team name, the fifth of the seventeen constructor slots, is set.
        TeamDTO teamDTO = new TeamDTO(null,
                null,
                null,
                null,
                teamName,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null);

        String appHeader = authType + " " +authToken;
        teamsClient.createTeam(requestId, deferred, teamDTO, appHeader);
    }

    public void updateTeamBadgeAndJersey(final int requestId, final DeferredObject deferred, String teamId,
                                         TeamDTO.BadgeCode badgeCode, String badgeSymbolPrimaryColor, String badgeSymbolSecondaryColor, @Nullable TeamDTO.BadgeSymbolCode badgeSymbolCode,
                                         String authType, String authToken){
        // Sets only the badge code, the two symbol colours and the symbol code, which may be null;
        // all other slots are null, and the DTO goes to updateTeam for teamId.
        TeamDTO teamDTO = new TeamDTO(null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                badgeCode,
                badgeSymbolPrimaryColor,
                badgeSymbolSecondaryColor,
                badgeSymbolCode,
                null,
                null,
                null,
                null,
                null);

        String appHeader = authType + " " +authToken;
        teamsClient.updateTeam(requestId, deferred, teamId, teamDTO, appHeader);
    }

    public void getTeam(final int requestId, final DeferredObject deferred, String teamId,
                        String authType, String authToken){
        String appHeader = authType + " " +authToken;
        teamsClient.getTeam(requestId, deferred, teamId, appHeader);
    }

    public void fetchMeTeam(final int requestId, final DeferredObject deferred,
                       String authType, String authToken){

        // Reads the local user flagged is_me; the remote call is made only when that user has a
        // team, whose tid names the team to fetch.
        User me = new Select().from(User.class).where("is_me = ?",true).executeSingle();

        if(me != null){
            if(me.team != null) {
                DeferredObject<TeamDTO, Object, Object> deferredGetMeTeam = new DeferredObject<TeamDTO, Object, Object>();
                getTeam(requestId,
                        deferredGetMeTeam,
                        me.team.tid,
                        authType,
                        authToken);

                // A final copy used by the anonymous callback below.
                final User finalMe = me;
                deferredGetMeTeam.promise().then(new DoneCallback<TeamDTO>() {
                    @Override
                    public void onDone(TeamDTO result) {

                        // The merge rule for the rest of this callback: a field is copied only
                        // when the server sent it, and string fields must also be non-empty, so a
                        // missing or blank value keeps the stored one. E.g. a null badge code with
                        // jersey code "J2" keeps the old badge and stores "J2".
                        if(result.getBadgeCode() != null)
                            finalMe.team.badgeCode = result.getBadgeCode();

                        if(result.getBadgePrimaryColor() != null && !(result.getBadgePrimaryColor().isEmpty()))
                            finalMe.team.badgePrimaryColor = result.getBadgePrimaryColor();

                        if(result.getBadgeSecondaryColor() != null && !(result.getBadgeSecondaryColor().isEmpty()))
                            finalMe.team.badgeSecondaryColor = result.getBadgeSecondaryColor();

                        // The server's badge add-in is stored as the team's badge symbol code.
                        if(result.getBadgeAddIn() != null)
                            finalMe.team.badgeSymbolCode = result.getBadgeAddIn();

                        if(result.getJerseyCode() != null && !(result.getJerseyCode().isEmpty()))
                            finalMe.team.jerseyCode = result.getJerseyCode();

                        if(result.getJerseyPrimaryColor() != null && !(result.getJerseyPrimaryColor().isEmpty()))
                            finalMe.team.jerseyPrimaryColor = result.getJerseyPrimaryColor();

                        if(result.getJerseySecondaryColor() != null && !(result.getJerseySecondaryColor().isEmpty()))
                            finalMe.team.jerseySecondaryColor = result.getJerseySecondaryColor();

                        if(result.getTeamName() != null && !(result.getTeamName().isEmpty()))
                            finalMe.team.name = result.getTeamName();

                        // The three badge URL sizes are checked one by one, so a partial set
                        // updates only the sizes present.
                        if(result.getImageUrl() != null){
                            if(result.getImageUrl().getSmall()!= null && !(result.getImageUrl().getSmall().isEmpty()))
                                finalMe.team.badgeUrlSmall = result.getImageUrl().getSmall();

                            if(result.getImageUrl().getMedium()!= null && !(result.getImageUrl().getMedium().isEmpty()))
                                finalMe.team.badgeUrlMedium = result.getImageUrl().getMedium();

                            if(result.getImageUrl().getLarge()!= null && !(result.getImageUrl().getLarge().isEmpty()))
                                finalMe.team.badgeUrlLarge = result.getImageUrl().getLarge();
                        }

                        if(result.getRanking() != null){
                            // Points are copied whenever a ranking is present, with no null or
                            // empty check, unlike position, delta and trend below.
                            finalMe.team.points = result.getRanking().getPoints();

                            String position = result.getRanking().getPosition();
                            if(position != null && !position.isEmpty())
                                finalMe.team.position = position;

                            String delta = result.getRanking().getDelta();
                            if(delta != null && !delta.isEmpty())
                                finalMe.team.delta = delta;

                            RankingDTO.TeamTrend trend = result.getRanking().getSymbolType();
                            if(trend != null)
                                finalMe.team.symbolType = trend;
                        }

                        if(result.getPurchaseBadgeId() != null && !result.getPurchaseBadgeId().isEmpty())
                            finalMe.team.purchaseBadgeId = result.getPurchaseBadgeId();

                        // The team is saved and then the user, before the caller's deferred is
                        // resolved with the updated Team, so listeners see the stored values.
                        finalMe.team.save();
                        finalMe.save();

                        deferred.resolve(finalMe.team);
                    }
                }).fail(new FailCallback<Object>() {
                    @Override
                    public void onFail(Object result) {
                        // The failure value from getTeam is passed on unchanged, and nothing local
                        // is saved.
                        deferred.reject(result);
                    }
                });

            }else{
                // A local user without a team resolves the caller's deferred with null and makes
                // no request.
                deferred.resolve(null);
            }
        }
    }

    public void executeSubstitution(final int requestId, final DeferredObject deferred, String authType, String authToken,
                                    String teamId, String playerOutId, String playerInId){

        String appHeader = authType + " " +authToken;

        // Each PlayerDTO carries only its id; the outgoing player goes in the third
        // SubstitutionDTO slot and the incoming one in the fourth.
        PlayerDTO playerOut = new PlayerDTO(playerOutId, null, null, null, null, null, null, null, null ,null, null, null, null, null, null);
        PlayerDTO playerIn = new PlayerDTO(playerInId, null, null, null, null, null, null, null, null ,null, null, null, null, null, null);
        SubstitutionDTO substitution = new SubstitutionDTO(null, null, playerOut, playerIn, null, null);

        teamsClient.executeSubstitution(requestId, deferred, teamId, substitution, appHeader);

    }

    public void selectBadge(final int requestId, final DeferredObject deferred, String teamId, String badgeId,
                            String authType, String authToken){
        String appHeader = authType + " " +authToken;
        // Forwards the badge id for teamId to the client unchanged.
        teamsClient.selectBadge(requestId, deferred, teamId, badgeId, appHeader);
    }

}
