package it.ixdevex.fantaseriea.networking.managers;

import com.activeandroid.query.Select;

import it.ixdevex.fantaseriea.networking.clients.RESTFantasySquadApiClient;
import it.ixdevex.fantaseriea.networking.dtos.PlayerDTO;
import it.ixdevex.fantaseriea.networking.dtos.SquadDTO;
import it.ixdevex.fantaseriea.networking.dtos.TeamRecommendationDTO;
import it.ixdevex.fantaseriea.networking.dtos.challengemaker.SubstitutionDTO;
import it.ixdevex.fantaseriea.persistence.MatchDay;
import it.ixdevex.fantaseriea.persistence.Player;
import it.ixdevex.fantaseriea.persistence.Substitution;
import it.ixdevex.fantaseriea.persistence.User;
import it.ixdevex.fantaseriea.ui.view.FormationView;
import it.ixdevex.fantaseriea.utils.GeneralUtilityClasses;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jdeferred.impl.DeferredObject;

/**
 * Wraps the shared fantasy-squad client. It deploys a line-up, fetches squads and suggestions, and
 * stores a submitted squad with its substitutions.
 */
public class RESTFantasySquadManager {

    private RESTFantasySquadApiClient fantasySquadClient;

    public RESTFantasySquadManager() {
        this.fantasySquadClient = RESTFantasySquadApiClient.getInstance();
    }

    /**
     * Deploy a users fantasy squad for a specific matchday, all players selected are valid and of
     * the users team, of course
     * @param tag The tag to identify the requests among the others
     * @param deferred the promise
     * @param teamName uniquely identify the team for which to deploy
     * @param formation The formation selected by the user
     * @param goalkeeperId The goalkeeper id
     * @param paramDefenders the defenders id
     * @param paramMidfielders the midfielders id
     * @param paramForwards the forwards id
     * @param username the username for accessing the service
     * @param password the password for accessing the service
     */
    public void deploySquadForMatchDay(final int tag, DeferredObject deferred, String teamName,
                                       FormationView.TeamFormation formation, String goalkeeperId,
                                       final List<String> paramDefenders,
                                       final List<String> paramMidfielders,
                                       final List<String> paramForwards,
                                       String username, String password) {

        // goalkeeper
        PlayerDTO goalkeeper = new PlayerDTO(goalkeeperId, null, null, null, null, null, null,
                null, null, null, null, null, null,
                null, null);

        // defenders
        List<PlayerDTO> defenders = new ArrayList<>();
        // Players are sent by id only; every other PlayerDTO field is null. The three lists must
        // be non-null. An empty one is sent as an empty list, and list order is kept.
        for (String id: paramDefenders) {
            PlayerDTO player = new PlayerDTO(id, null, null, null, null, null, null,
                    null, null, null, null, null, null,
                    null, null);
            defenders.add(player);
        }

        // midfielders
        List<PlayerDTO> midfielders = new ArrayList<>();
        for (String id : paramMidfielders) {
            PlayerDTO player = new PlayerDTO(id, null, null, null, null, null, null,
                    null, null, null, null, null, null,
                    null, null);
            midfielders.add(player);
        }

        // forwards
        List<PlayerDTO> forwards = new ArrayList<>();
        for (String id : paramForwards) {
            PlayerDTO player = new PlayerDTO(id, null, null, null, null, null, null,
                    null, null, null, null, null, null,
                    null, null);
            forwards.add(player);
        }

        // schema
        SquadDTO.Schema schema = GeneralUtilityClasses.FormationUtilities.getSchemaFromFormation(formation);
        // The squad carries the team name, the players and the schema derived from the formation.
        // All remaining fields go as null.
        SquadDTO squadDTO = new SquadDTO(teamName, goalkeeper, defenders, midfielders, forwards,
                schema, null, null, null, null,
                null, null, null);
        // Same header format as the other calls: username, one space, password.
        String authHeader = username + " " + password;
        this.fantasySquadClient.deploySquadForMatchDay(tag, deferred, squadDTO, authHeader);
    }

    /**
     * Get the users fantasy squad for a specific matchday
     * @param tag The tag to identify the requests among the others
     * @param deferred the promise
     * @param teamId the user's team identification
     * @param matchdayId the matchday id
     * @param username the username for accessing the service
     * @param password the password for accessing the service
     */
    public void getFantasySquad(int tag, DeferredObject deferred, String teamId, String matchdayId,
                                String username, String password) {
        String authHeader = username + " " + password;
        // The team id goes to the client in a map under the key "teamId", separate from the
        // matchday id.
        HashMap<String, String> params = new HashMap<>();
        params.put("teamId", teamId);
        this.fantasySquadClient.getFantasySquadForMatchDay(tag, deferred, matchdayId, params, authHeader);
    }

    /**
     * Get the list of suggested players for the formation
     * @param tag The tag to identify the requests among the others
     * @param deferred the promise
     * @param formation The formation selected by the user
     * @param username the username for accessing the service
     * @param password the password for accessing the service
     */
    public void getSquadSuggestionForModule(int tag, DeferredObject deferred, FormationView.TeamFormation formation,
                                            String username, String password) {
        String authHeader = username + " " + password;
        // Uses the same formation-to-schema mapping as deploySquadForMatchDay, so both calls agree
        // on the schema.
        SquadDTO.Schema schema = GeneralUtilityClasses.FormationUtilities.getSchemaFromFormation(formation);
        this.fantasySquadClient.getSuggestedLineUp(tag, deferred, schema, authHeader);
    }

    /**
     * Get the squad submitted for the matchday
     * @param tag The tag to identify the requests among the others
     * @param deferred the promise
     * @param matchdayId the requested matchday id
     * @param username the username for accessing the service
     * @param password the password for accessing the service
     */
    public void getSubmittedSquadForMatchDay(int tag, DeferredObject deferred, String matchdayId,
                                             String username, String password) {
        String authHeader = username + " " + password;
        this.fantasySquadClient.getSubmittedSquadForMatchDay(tag, deferred, matchdayId, authHeader);
    }

    /**
     * Fetch the squad submitted for the matchday and store its players and substitutions locally
     * @param tag The tag to identify the requests among the others
     * @param deferred the promise
     * @param matchdayId the requested matchday id
     * @param username the username for accessing the service
     * @param password the password for accessing the service
     */
    public void fetchSubmittedSquadForMatchDay(int tag, DeferredObject deferred, String matchdayId,
                                               String username, String password) {
        // A private deferred lets the squad be stored before the caller's deferred is settled.
        // Request failures pass through unchanged.
        DeferredObject<TeamRecommendationDTO, Object, Void> localDeferred = new DeferredObject<>();
        this.getSubmittedSquadForMatchDay(tag, localDeferred, matchdayId, username, password);
        localDeferred.promise().then(rsp -> {
            SquadDTO squad = rsp.getSquadDTO();
            // Nothing is stored when the squad is missing, there is no local user or team, or the
            // matchday is not stored locally. The caller is still resolved.
            if (null != squad) {
                User user = new Select().from(User.class).where("is_me = ?", true).executeSingle();
                if (null != user && null != user.team) {
                    // delete the players already stored for the matchday
                    MatchDay matchDay = new Select().from(MatchDay.class).where("mid = ?", matchdayId).executeSingle();
                    if (null != matchDay) {
                        // Stored players are deleted first, so a repeated fetch replaces the
                        // line-up instead of adding duplicates.
                        for (Player p : matchDay.players()) {
                            p.delete();
                        }
                        // This save runs before deployed and schema are set. Those two are
                        // persisted by the save at the end.
                        matchDay.save();
                        // deploy the team
                        matchDay.deployed = true;

                        // set the schema
                        matchDay.schema = squad.getFormation();

                        // now associate all the players to the matchday
                        List<PlayerDTO> allPlayers = new ArrayList<>();
                        // The order is goalkeeper, defenders, midfielders, forwards. The
                        // goalkeeper and the three lists must be non-null.
                        allPlayers.add(squad.getGk());
                        allPlayers.addAll(squad.getDefenders());
                        allPlayers.addAll(squad.getMidfielders());
                        allPlayers.addAll(squad.getForwards());

                        for (PlayerDTO playerDTO : allPlayers) {
                            // A new row is created for each player and linked to both this
                            // matchday and the user's team.
                            Player player = new Player();
                            player.matchday = matchDay;
                            player.team = user.team;
                            player.position = playerDTO.getPosition();
                            // Takes the first non-null of large, medium and small; the image
                            // object must be non-null.
                            player.imageUrl = playerDTO.getImageUrl().getLarge();
                            player.imageUrl = null == player.imageUrl
                                    ? playerDTO.getImageUrl().getMedium() : player.imageUrl;
                            player.imageUrl = null == player.imageUrl
                                    ? playerDTO.getImageUrl().getSmall() : player.imageUrl;
                            // Unlike the outgoing player below, incoming values have no fallback.
                            // A non-integer string throws NumberFormatException out of the
                            // callback, after the earlier deletes and saves have already happened.
                            player.fantabits = Integer.parseInt(playerDTO.getFantabits());
                            player.injured = playerDTO.isInjured();
                            player.suspended = playerDTO.isSuspended();
                            player.lastname = playerDTO.getLastName();
                            player.name = playerDTO.getName();
                            player.originalTeam = playerDTO.getOriginalTeam();
                            player.performanceScore = playerDTO.getPerformanceScore();
                            player.pid = playerDTO.getPid();
                            player.playerAgeCategory = playerDTO.getAgeCategory();
                            player.save();
                        }

                        // Substitutions are optional. Entries with a null or empty happenedAt are
                        // skipped.
                        if (null != squad.getSubstitutions()) {
                            for(SubstitutionDTO subs : squad.getSubstitutions()) {
                                String happenedAt = subs.getHappenedAt();
                                if (null != happenedAt && !happenedAt.isEmpty()) {
                                    // Matched by happenedAt alone. An existing row with the same
                                    // value is overwritten and relinked to this team and matchday.
                                    Substitution sub = new Select().from(Substitution.class)
                                            .where("happenedAt = ?", happenedAt)
                                            .executeSingle();
                                    if (null == sub) {
                                        sub = new Substitution();
                                        sub.happenedAt = happenedAt;
                                    }
                                    // The incoming player is read without guards, so getIn() and
                                    // its image object must be non-null.
                                    sub.inid = subs.getIn().getPid();
                                    sub.inFantabits = Integer.parseInt(subs.getIn().getFantabits());
                                    sub.inImageUrl = subs.getIn().getImageUrl().getLarge();
                                    sub.inImageUrl = null == sub.inImageUrl
                                            ? subs.getIn().getImageUrl().getMedium()
                                            : sub.inImageUrl;
                                    sub.inImageUrl = null == sub.inImageUrl
                                            ? subs.getIn().getImageUrl().getSmall()
                                            : sub.inImageUrl;
                                    sub.inInjured = subs.getIn().getInjured();
                                    sub.inLastName = subs.getIn().getLastName();
                                    sub.inName = subs.getIn().getName();
                                    sub.inOriginalTeam = subs.getIn().getOriginalTeam();
                                    sub.inPerformanceScore = subs.getIn().getPerformanceScore();
                                    sub.inPosition = subs.getIn().getPosition();
                                    sub.inSuspended = subs.getIn().getSuspended();
                                    sub.inAgeCategory = subs.getIn().getAgeCategory();

                                    // Fall back to defaults where the outgoing player data can't be read
                                    sub.outtid = subs.getOut().getPid();
                                    // parseInt throws NumberFormatException for null or
                                    // non-numeric text such as "abc", which gives 0.
                                    try {
                                        sub.outFantabits = Integer.parseInt(subs.getOut().getFantabits());
                                    } catch (Exception ex) {
                                        sub.outFantabits = 0;
                                    }
                                    try {
                                        // The catch covers only a missing image object. If the
                                        // object exists but all three sizes are null, outImageUrl
                                        // stays null rather than empty.
                                        sub.outImageUrl = subs.getOut().getImageUrl().getLarge();
                                        sub.outImageUrl = null == sub.outImageUrl
                                                ? subs.getOut().getImageUrl().getMedium()
                                                : sub.outImageUrl;
                                        sub.outImageUrl = null == sub.outImageUrl
                                                ? subs.getOut().getImageUrl().getSmall()
                                                : sub.outImageUrl;
                                    } catch (Exception ex) {
                                        sub.outImageUrl = "";
                                    }
                                    try {
                                        // Each guarded getter falls back on any exception: injured
                                        // and suspended to false, position to DEFENDER, age
                                        // category to NONE.
                                        sub.outInjured = subs.getOut().getInjured();
                                    } catch (Exception ex) {
                                        sub.outInjured = false;
                                    }
                                    // These reads are unguarded, like the pid read above, so the
                                    // outgoing player itself must be non-null even though some of
                                    // its fields fall back.
                                    sub.outLastName = subs.getOut().getLastName();
                                    sub.outName = subs.getOut().getName();
                                    sub.outOriginalTeam = subs.getOut().getOriginalTeam();
                                    sub.outPerformanceScore = subs.getOut().getPerformanceScore();
                                    try {
                                        sub.outPosition = subs.getOut().getPosition();
                                    } catch (Exception ex) {
                                        sub.outPosition = GeneralUtilityClasses.PlayerUtilities.PlayerPosition.DEFENDER;
                                    }
                                    try {
                                        sub.outSuspended = subs.getOut().getSuspended();
                                    } catch (Exception ex) {
                                        sub.outSuspended = false;
                                    }
                                    try {
                                        sub.outAgeCategory = subs.getOut().getAgeCategory();
                                    } catch (Exception ex) {
                                        sub.outAgeCategory = PlayerDTO.PlayerAgeCategory.NONE;
                                    }

                                    sub.team = user.team;
                                    sub.matchDay = matchDay;
                                    sub.save();
                                }
                            }
                        }

                        // Team, matchday and user are saved last, after every player and
                        // substitution row. This save persists deployed and the schema.
                        user.team.save();
                        matchDay.save();
                        user.save();
                    }
                }
            }
            // Resolves with null on every path, including when nothing was stored, so callers
            // cannot tell the two apart from the result.
            deferred.resolve(null);
        }).fail(error -> deferred.reject(error));
    }
}
