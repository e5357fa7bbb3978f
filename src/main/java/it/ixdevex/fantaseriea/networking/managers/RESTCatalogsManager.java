/*
 * Fetches catalog data from the server and caches it locally in SQLite through ActiveAndroid and
 * in SharedPreferences. Each get method is a thin pass-through to the shared
 * RESTCatalogsApiClient. Each fetch method calls its get counterpart with its own typed
 * DeferredObject, stores the result when that resolves, and only then settles the caller's
 * deferred, so the cache is written before the caller sees success. On failure the error object is
 * passed on unchanged and nothing is written.
 */
package it.ixdevex.fantaseriea.networking.managers;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import it.ixdevex.fantaseriea.App;
import it.ixdevex.fantaseriea.networking.clients.RESTCatalogsApiClient;
import it.ixdevex.fantaseriea.networking.dtos.GroupGlobalScoreDTO;
import it.ixdevex.fantaseriea.networking.dtos.MatchDaysDTO;
import it.ixdevex.fantaseriea.networking.dtos.PowerUpDTO;
import it.ixdevex.fantaseriea.networking.dtos.RealTeamsDTO;
import it.ixdevex.fantaseriea.networking.dtos.SingleMatchDayDTO;
import it.ixdevex.fantaseriea.networking.dtos.SinglePowerUpDTO;
import it.ixdevex.fantaseriea.networking.dtos.SingleRealTeamDTO;
import it.ixdevex.fantaseriea.persistence.DreamTeam;
import it.ixdevex.fantaseriea.persistence.MatchDay;
import it.ixdevex.fantaseriea.persistence.PowerUps;

import java.util.ArrayList;
import java.util.List;

import org.jdeferred.impl.DeferredObject;

public class RESTCatalogsManager {

    private RESTCatalogsApiClient catalogsClient;

    public RESTCatalogsManager() {
        catalogsClient = RESTCatalogsApiClient.getInstance();
    }

    public void getAvailableDreamTeams(int requestId, final DeferredObject deferredObject, String championship, String tokenType, String accessToken) {
        String authorizationToken = tokenType + " " + accessToken;
        catalogsClient.getAvailableDreamTeams(requestId, deferredObject, championship, authorizationToken);
    }

    public void getBadgeShopItems(int requestId, final DeferredObject deferredObject) {
        catalogsClient.getBadgeShopItems(requestId, deferredObject);
    }

    /**
     * Passes the request straight to the client without caching; fetchMatchDays is the variant
     * that also stores the result.
     */
    public void getMatchDays(int requestId, final DeferredObject deferredObject, String championship) {
        catalogsClient.getMatchdays(requestId, deferredObject, championship);
    }

    public void getPowerUpTypes(int requestId, final DeferredObject deferredObject) {
        catalogsClient.getPowerUpTypes(requestId, deferredObject);
    }

    public void getGroupsGlobalScore(int requestId, final DeferredObject deferredObject) {
        catalogsClient.getGroupsGlobalScore(requestId, deferredObject);
    }

    /**
     * Replaces the whole local dream-team table with the server list and resolves the caller's
     * deferred with the saved DreamTeam objects.
     */
    public void fetchAvailableDreamTeams(int requestId, final DeferredObject deferredObject, String championship, String tokenType, String accessToken) {
        // A separate typed deferred lets the result be stored before the caller's untyped deferred
        // is resolved.
        DeferredObject<RealTeamsDTO, Object, Object> dtAvailDeferred = new DeferredObject<>();
        getAvailableDreamTeams(requestId, dtAvailDeferred, championship, tokenType, accessToken);
        dtAvailDeferred.promise().then( dreamTeamsDTO -> {
            //get now dreamteams array if exist
            new Select().from(DreamTeam.class).execute();
            List<SingleRealTeamDTO> dreamTeamDTOList = dreamTeamsDTO.getRealTeams();
            //get last update value
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(App.getContext());
            sp.getString("com.tim.fantaseriea.utils.SharedPref.DREAM_TEAMS_LAST_UPDATE", null);
            // Every existing row is deleted before inserting, so teams missing from the new
            // response disappear; this happens only after a successful response.
            new Delete().from(DreamTeam.class).execute();
            //serialize json
            List<DreamTeam> dreamTeams = new ArrayList<>();
            // Each team's code becomes its tid and is saved one row at a time.
            for (SingleRealTeamDTO teamDTO : dreamTeamDTOList) {
                DreamTeam team = new DreamTeam();
                team.tid = teamDTO.getCode();
                team.name = teamDTO.getTeamName();
                team.save();
                dreamTeams.add(team);
            }
            // The server's last-update value is written only after all rows are saved; apply()
            // writes it to disk in the background.
            sp.edit().putString("com.tim.fantaseriea.utils.SharedPref.DREAM_TEAMS_LAST_UPDATE", dreamTeamsDTO.getLastUpdate()).apply();
                deferredObject.resolve(dreamTeams);
            }).fail(errorDTO -> {
                deferredObject.reject(errorDTO);
        });
    }

    /**
     * Stores the current championship id in preferences and inserts or updates one MatchDay row
     * per match day from the server, then resolves the caller's deferred with null.
     */
    public void fetchMatchDays(int requestId, final DeferredObject deferredObject, String championship) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.getContext());
        SharedPreferences.Editor editor = preferences.edit();
        DeferredObject<MatchDaysDTO, Object, Object> mdDeferred = new DeferredObject<>();
        getMatchDays(requestId, mdDeferred, championship);
        mdDeferred.promise().then(matchDaysDTO -> {
            List<SingleMatchDayDTO> matchDayDTOList = matchDaysDTO.getMatchDays();
            // Stays empty when the list is null or empty; in that case no rows are written and the
            // preference is left untouched.
            String championshipId = "";
            if (matchDayDTOList != null && !matchDayDTOList.isEmpty()) {
                SingleMatchDayDTO matchday = matchDayDTOList.get(0);
                // The championship is taken from the first match day's id by cutting off its last
                // dash segment: "A-B-7" gives "A-B". That id must contain a dash.
                int lastIndexOfDash = matchday.getMatchDayId().lastIndexOf("-");
                championshipId = matchday.getMatchDayId().substring(0, lastIndexOfDash);
                //set the CURRENT CHAMPIONSHIP INTO SHARED PREFERENCES
                String oldChampionshipId = preferences.getString("it.ixdevex.fantaseriea.utils.SharedPref.CURRENT_CHAMPIONSHIP", null);
                // Writes only when the value changed; commit() writes synchronously, before the
                // rows below are saved.
                if (!championshipId.equals(oldChampionshipId))
                    editor.putString("it.ixdevex.fantaseriea.utils.SharedPref.CURRENT_CHAMPIONSHIP", championshipId).commit();
            }
            // ADD MATCHDAYS
            if (matchDayDTOList != null) {
                for(SingleMatchDayDTO dto : matchDayDTOList) {
                    // Looks up an existing row by mid so that repeated fetches update rows instead
                    // of adding duplicates.
                    MatchDay mday = new Select().from(MatchDay.class)
                            .where("mid = ?", dto.getMatchDayId())
                            .executeSingle();
                    if (mday == null) {
                        mday = new MatchDay();
                        mday.mid = dto.getMatchDayId();
                    }
                    // The last dash segment is the day number: "A-B-7" gives day 7. It must be an
                    // integer, or Integer.parseInt throws.
                    String[] matchdIdentifiers = dto.getMatchDayId().split("-");
                    mday.day = Integer.parseInt(matchdIdentifiers[matchdIdentifiers.length-1]);
                    // Every row gets the championship taken from the first match day, not from its
                    // own id.
                    mday.championship = championshipId;
                    mday.save();
                }
            }
            deferredObject.resolve(null);
        }).fail( errorDTO -> {
            deferredObject.reject(errorDTO);
        });
    }

    /**
     * Inserts or updates one PowerUps row per power-up type from the server, keyed by type, then
     * resolves the caller's deferred with null.
     */
    public void fetchPowerUpTypes(int requestId, final DeferredObject deferredObject) {
        DeferredObject<PowerUpDTO, Object, Object> puTypesDeferred = new DeferredObject<>();
        getPowerUpTypes(requestId, puTypesDeferred);
        puTypesDeferred.promise().then( pUpDTO -> {
            List<SinglePowerUpDTO> powerUpDTOList = pUpDTO.getPowerUps();
            //now that i have retrieved available powerup types i store to SQLite
            for(SinglePowerUpDTO dto : powerUpDTOList) {
                // Rows are matched on type; types no longer returned by the server stay in the
                // table because nothing is deleted.
                PowerUps puType = new Select().from(PowerUps.class)
                        .where("type = ?", dto.getType())
                        .executeSingle();
                if (puType == null) {
                    puType = new PowerUps();
                    puType.type = dto.getType();
                }
                // Every descriptive field is overwritten on each fetch, so the server values
                // always replace what was stored.
                puType.iconUrl = dto.getIconUrl();
                puType.name = dto.getName();
                puType.description = dto.getDescription();
                // The server's fulfilled and unfulfilled percentages are stored as the bonus and
                // malus columns.
                puType.positiveBonus = dto.getOnFulfilledPercent();
                puType.negativeMalus = dto.getOnUnfulfilledPercent();
                puType.shortDescription = dto.getShortDescription();
                puType.deactivatedIconUrl = dto.getDeactivatedIconUrl();
                puType.greyscaleIconUrl = dto.getGreyscaleIconUrl();
                puType.save();
            }
            deferredObject.resolve(null);
        }).fail( errorDTO -> {
            deferredObject.reject(errorDTO);
        });
    }

    /**
     * Caches the groups' global score in preferences and resolves the caller's deferred with null.
     */
    public void fetchGroupsGlobalScore(int requestId, final DeferredObject deferredObject) {
        DeferredObject<GroupGlobalScoreDTO, Object, Object> workingDeferred = new DeferredObject<>();
        getGroupsGlobalScore(requestId, workingDeferred);
        workingDeferred.promise().then( gtDTO -> {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(App.getContext());
            SharedPreferences.Editor editor = sp.edit();
            // A missing score is stored as 1000, so later reads of the preference always find a
            // value after a successful fetch.
            if (gtDTO.getGroupGlobalScore() != null)
                editor.putInt("it.ixdevex.fantaseriea.utils.SharedPref.GROUPS_GLOBAL_SCORE", gtDTO.getGroupGlobalScore());
            else
                editor.putInt("it.ixdevex.fantaseriea.utils.SharedPref.GROUPS_GLOBAL_SCORE", 1000);
            editor.apply();
            deferredObject.resolve(null);
        }).fail( errorDTO -> {
            deferredObject.reject(errorDTO);
        });
    }
}
