/*
 * Declares Retrofit calls to search players and to fetch one player, plus the strings used to
 * build search queries. searchPlayer takes a map of query pairs: PlayerQueryField supplies the key
 * names, and the two enums supply value strings for team and position. Both enums override
 * toString to return each constant's SerializedName value, so the spelling is the same whether
 * Gson serializes a constant or code calls toString.
 */
package it.ixdevex.fantaseriea.networking.webservices;

import com.google.gson.annotations.SerializedName;

import it.ixdevex.fantaseriea.networking.dtos.PlayerDTO;
import it.ixdevex.fantaseriea.networking.dtos.PlayerDetailsDTO;
import it.ixdevex.fantaseriea.networking.dtos.PlayerSearchDTO;

import java.lang.annotation.Annotation;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * This interface describe the contract that all
 * API calls have to respect to use the RetroFit library
 * for making remote requests and parsing dataset based
 * on Gson library
 */
public interface IPlayersApis {

    /**
     * Each constant's SerializedName is the team name as the server spells it, e.g. CHIEVO maps to
     * "Chievo Verona" and INTER to "Internazionale".
     */
    enum PlayerTeamQueryValue {
        @SerializedName("Atalanta")
        ATALANTA,
        @SerializedName("Benevento")
        BENEVENTO,
        @SerializedName("Bologna")
        BOLOGNA,
        @SerializedName("Carpi")
        CARPI,
        @SerializedName("Cagliari")
        CAGLIARI,
        @SerializedName("Chievo Verona")
        CHIEVO,
        @SerializedName("Crotone")
        CROTONE,
        @SerializedName("Empoli")
        EMPOLI,
        @SerializedName("Fiorentina")
        FIORENTINA,
        @SerializedName("Frosinone")
        FROSINONE,
        @SerializedName("Genoa")
        GENOA,
        @SerializedName("Hellas Verona")
        HELLAS,
        @SerializedName("Internazionale")
        INTER,
        @SerializedName("Juventus")
        JUVENTUS,
        @SerializedName("Lazio")
        LAZIO,
        @SerializedName("Milan")
        MILAN,
        @SerializedName("Napoli")
        NAPOLI,
        @SerializedName("Palermo")
        PALERMO,
        @SerializedName("Parma")
        PARMA,
        @SerializedName("Pescara")
        PESCARA,
        @SerializedName("Roma")
        ROMA,
        @SerializedName("Sampdoria")
        SAMPDORIA,
        @SerializedName("Sassuolo")
        SASSUOLO,
        @SerializedName("SPAL")
        SPAL,
        @SerializedName("Torino")
        TORINO,
        @SerializedName("Udinese")
        UDINESE;

        /**
         * Finds this constant's public static field by name through reflection, then returns the
         * value of its SerializedName annotation. Every constant here carries one, so
         * super.toString(), the plain constant name, is reached only for a constant without the
         * annotation. Example: HELLAS.toString() returns "Hellas Verona".
         */
        @Override
        public String toString() {

            try {
                Annotation[] annotations = this.getClass().getField(name()).getAnnotations();
                for (Annotation annotation : annotations) {
                    if (annotation.annotationType() == SerializedName.class)
                        return ((SerializedName) annotation).value();
                }
            } catch (NoSuchFieldException e) {
                // The field named by name() exists on the enum class, so this wrap into an
                // unchecked exception only satisfies getField's checked signature.
                throw new RuntimeException(e);
            }
            return super.toString();
        }
    }

    /**
     * Positions use one-letter codes, e.g. DEFENDER.toString() returns "D"; toString resolves them
     * the same way as in PlayerTeamQueryValue.
     */
    enum PlayerPositionQueryValue {
        @SerializedName("G")
        GOALKEEPER,
        @SerializedName("D")
        DEFENDER,
        @SerializedName("M")
        MIDFIELDER,
        @SerializedName("F")
        FORWARD;

        @Override
        public String toString() {

            try {
                Annotation[] annotations = this.getClass().getField(name()).getAnnotations();
                for (Annotation annotation : annotations) {
                    if (annotation.annotationType() == SerializedName.class)
                        return ((SerializedName) annotation).value();
                }
            } catch (NoSuchFieldException e) {
                throw new RuntimeException(e);
            }
            return super.toString();
        }
    }

    /**
     * Key names for the searchPlayer query map. For example, {team: "Roma", position: "F"} becomes
     * players?team=Roma&position=F, and Retrofit URL-encodes values containing spaces, such as
     * "Chievo Verona".
     */
    class PlayerQueryField {
        public static String TEAM = "team";
        public static String POSITION = "position";
        public static String LAST_NAME = "lastname";
        public static String MINIMUM_PERFORMANCE_INDEX = "fromPerformance";
        public static String MAXIMUM_PERFORMANCE_INDEX = "toPerformance";
        public static String MINIMUM_PRICE = "fromPrice";
        public static String MAXIMUM_PRICE = "toPrice";
        public static String STARTING_PAGE = "page";
        public static String LAST_PAGE = "limit";
    }

    @GET("players")
    Call<PlayerSearchDTO> searchPlayer(@Header("Authorization") String authToken, @QueryMap Map<String, String> queryParams);

    /**
     * Same URL as getPlayerDetails; this variant adds query parameters from the map and parses the
     * answer as PlayerDTO instead of PlayerDetailsDTO.
     */
    @GET("players/{playerId}")
    Call<PlayerDTO> getPlayer(@Header("Authorization") String authToken, @Path("playerId") String playerId, @QueryMap HashMap<String, String> queryParams);

    @GET("players/{playerId}")
    Call<PlayerDetailsDTO> getPlayerDetails(@Header("Authorization") String authToken, @Path("playerId") String playerId);
}
