package it.ixdevex.fantaseriea.networking.managers;

import com.activeandroid.query.Select;

import it.ixdevex.fantaseriea.networking.clients.RESTFantasyMatchesApiClient;
import it.ixdevex.fantaseriea.networking.dtos.FantasyMatchesDTO;
import it.ixdevex.fantaseriea.networking.dtos.SingleFantasyMatchDTO;
import it.ixdevex.fantaseriea.persistence.FantasyMatch;
import it.ixdevex.fantaseriea.persistence.MatchDay;

import java.util.List;

import org.jdeferred.impl.DeferredObject;

/**
 * Wraps the shared fantasy-matches client and stores the matches of a matchday locally.
 */
public class RESTFantasyMatchesManager {

    RESTFantasyMatchesApiClient fantasyMatchesClient;

    public RESTFantasyMatchesManager() {
        fantasyMatchesClient = RESTFantasyMatchesApiClient.getInstance();
    }

    /**
     * Get the fantasy matches for the specified matchday
     * @param tag The tag to identify the requests among the others
     * @param deferred the promise
     * @param matchdayId the unique identifier of the matchday from which to fetch
     * @param username the username for accessing the service
     * @param password the password for accessing the service
     */
    public void getFantasyMatchesForMatchDay(int tag, DeferredObject deferred, String matchdayId,
                                             String username, String password) {
        // Same header format as the other managers: username, one space, password.
        String authHeader = username + " " + password;
        this.fantasyMatchesClient.getFanasyMatchesForMatchDay(tag, deferred, matchdayId, authHeader);
    }

    /**
     * Get the squads of the fantasy match for the specified matchday
     * @param tag The tag to identify the requests among the others
     * @param deferred the promise
     * @param matchdayId the unique identifier of the matchday from which to fetch
     * @param username the username for accessing the service
     * @param password the password for accessing the service
     */
    public void getSquadsForFantasyMatch(int tag, DeferredObject deferred, String matchdayId,
                                         String username, String password) {
        String authHeader = username + " " + password;
        this.fantasyMatchesClient.getSquadsForFantasyMatch(tag, deferred, matchdayId, authHeader);
    }

    /**
     * Fetch the fantasy matches for the matchday, so get and store them
     * @param tag The tag to identify the requests among the others
     * @param deferred the promise
     * @param matchdayId the unique identifier of the matchday from which to fetch
     * @param username the username for accessing the service
     * @param password the password for accessing the service
     */
    public void fetchFantasyMatchesForMatchDay(int tag, DeferredObject deferred, String matchdayId,
                                               String username, String password) {
        DeferredObject<FantasyMatchesDTO, Object, Void> localDeferred = new DeferredObject<>();
        this.getFantasyMatchesForMatchDay(tag, localDeferred, matchdayId, username, password);
        localDeferred.promise().then(rsp -> {
            // The matchday must already exist locally. It is never created here, and save() is
            // called on it at the end whatever the response holds.
            MatchDay matchday = new Select().from(MatchDay.class)
                    .where("mid = ?", matchdayId)
                    .executeSingle();
            List<SingleFantasyMatchDTO> singleMatches = rsp.getFantasyMatches();
            // A null or empty list stores nothing, but the matchday is still saved and the caller
            // resolved.
            if (null != singleMatches && !singleMatches.isEmpty()) {
                for (SingleFantasyMatchDTO single : singleMatches) {
                    // Upsert keyed on fid, which takes the DTO's mid. Matches missing from this
                    // response are neither removed nor unlinked.
                    FantasyMatch fMatch = new Select().from(FantasyMatch.class)
                            .where("fid = ?", single.getMid())
                            .executeSingle();
                    if (null == fMatch) {
                        fMatch = new FantasyMatch();
                        fMatch.fid = single.getMid();
                    }
                    // Every field is overwritten on each fetch, so local changes to a stored match
                    // do not survive.
                    fMatch.type = single.getType();

                    // Team challenger
                    fMatch.teamChallengerId = single.getTeamChallenger().getTeamId();
                    fMatch.teamChallengerBadgeCode = single.getTeamChallenger().getBadgeCode();
                    fMatch.teamChallengerBadgePrimaryColor =
                            single.getTeamChallenger().getBadgePrimaryColor();
                    fMatch.teamChallengerBadgeSecondaryColor =
                            single.getTeamChallenger().getBadgeSecondaryColor();
                    // Picks the first non-null of large, medium and small; e.g. a null large and a
                    // set medium give medium. If all three are null, the field stays null. The
                    // image object itself must be non-null.
                    fMatch.teamChallengerImageUrl = single.getTeamChallenger().getImageUrl().getLarge();
                    fMatch.teamChallengerImageUrl = null == fMatch.teamChallengerImageUrl
                            ? single.getTeamChallenger().getImageUrl().getMedium()
                            : fMatch.teamChallengerImageUrl;
                    fMatch.teamChallengerImageUrl = null == fMatch.teamChallengerImageUrl
                            ? single.getTeamChallenger().getImageUrl().getSmall()
                            : fMatch.teamChallengerImageUrl;
                    fMatch.teamChallengerName = single.getTeamChallenger().getTeamName();
                    fMatch.teamChallengerOutcome = single.getTeamChallengerOutcome();
                    fMatch.teamChallengerScore = single.getTeamChallengerScored();

                    // Team challenged
                    fMatch.teamChallengedId = single.getTeamChallenged().getTeamId();
                    fMatch.teamChallengedBadgeCode = single.getTeamChallenged().getBadgeCode();
                    fMatch.teamChallengedBadgePrimaryColor =
                            single.getTeamChallenged().getBadgePrimaryColor();
                    fMatch.teamChallengedBadgeSecondaryColor =
                            single.getTeamChallenged().getBadgeSecondaryColor();
                    // Same large, medium, small fallback as for the challenger.
                    fMatch.teamChallengedImageUrl = single.getTeamChallenged().getImageUrl().getLarge();
                    fMatch.teamChallengedImageUrl = null == fMatch.teamChallengedImageUrl
                            ? single.getTeamChallenged().getImageUrl().getMedium()
                            : fMatch.teamChallengedImageUrl;
                    fMatch.teamChallengedImageUrl = null == fMatch.teamChallengedImageUrl
                            ? single.getTeamChallenged().getImageUrl().getSmall()
                            : fMatch.teamChallengedImageUrl;
                    fMatch.teamChallengedName = single.getTeamChallenged().getTeamName();
                    fMatch.teamChallengedOutcome = single.getTeamChallengedOutcome();
                    fMatch.teamChallengedScore = single.getTeamChallengedScored();

                    // matchday
                    fMatch.matchday = matchday;
                    fMatch.save();
                }
            }
            matchday.save();
            // Resolves with null; callers read the stored matches.
            deferred.resolve(null);
        }).fail(error -> deferred.reject(error));

    }
}
