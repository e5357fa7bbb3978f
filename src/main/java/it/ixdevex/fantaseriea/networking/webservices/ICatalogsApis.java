package it.ixdevex.fantaseriea.networking.webservices;

import it.ixdevex.fantaseriea.networking.dtos.BadgeShopItemsDTO;
import it.ixdevex.fantaseriea.networking.dtos.FormationDTO;
import it.ixdevex.fantaseriea.networking.dtos.GroupGlobalScoreDTO;
import it.ixdevex.fantaseriea.networking.dtos.MatchDaysDTO;
import it.ixdevex.fantaseriea.networking.dtos.PowerUpDTO;
import it.ixdevex.fantaseriea.networking.dtos.RealTeamsDTO;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

/**
 * This interface describe the contract that all
 * API calls have to respect to use the RetroFit library
 * for making remote requests and parsing dataset based
 * on Gson library
 */
public interface ICatalogsApis {

    /**
     * Value that can be passed as the championship id in the paths below in place of a concrete
     * id.
     */
    class Championship {
        public static final String CURRENT = "current";
    }

    /**
     * Power-up types, match days, badge items and scores are fetched without an Authorization
     * header. Formations and teams need one.
     */
    @GET("catalogs/poweruptypes")
    Call<PowerUpDTO> getPowerUpTypes();

    @GET("catalogs/formations")
    Call<FormationDTO> getAvailableFormations(@Header("Authorization") String authToken);

    /**
     * Retrofit URL-encodes the id into the path and throws when the call is built if the id is
     * null.
     */
    @GET("catalogs/matchdays/championship/{championshipId}")
    Call<MatchDaysDTO> getMatchDays(@Path("championshipId") String championshipResId);

    @GET("catalogs/teams/championship/{resId}")
    Call<RealTeamsDTO> getRealTeamsForChampionship(@Header("Authorization") String authToken, @Path("resId") String championshipResId);

    @GET("catalogs/badges/extras")
    Call<BadgeShopItemsDTO> getBadgeShopItems();

    @GET("catalogs/scores")
    Call<GroupGlobalScoreDTO> getGroupGlobalScores();
}
