/*
 * Describes a squad line-up for a match day in the form exchanged with the server through Gson:
 * one goalkeeper and three lists of outfield players, a formation, scores before and after
 * power-ups with the power-up results, the team, a challenge and its substitutions. The Schema
 * enum lists eight formations, and its toString returns the underscored JSON form taken from each
 * constant's SerializedName. Fields are plain nullable references with getters and setters, and
 * nothing ties the player lists to the chosen formation.
 */
package it.ixdevex.fantaseriea.networking.dtos;

import com.google.gson.annotations.SerializedName;

import it.ixdevex.fantaseriea.networking.dtos.challengemaker.ChallengeDTO;

import java.lang.annotation.Annotation;
import java.util.List;

public class SquadDTO {

    /**
     * Java identifiers drop the underscores (F442) while the JSON text keeps them (F_4_4_2), so
     * the annotation is what lets Gson match each one.
     */
    public enum Schema {
        @SerializedName("F_4_4_2") F442,
        @SerializedName("F_4_3_3") F433,
        @SerializedName("F_3_5_2") F352,
        @SerializedName("F_6_3_1") F631,
        @SerializedName("F_4_5_1") F451,
        @SerializedName("F_5_4_1") F541,
        @SerializedName("F_5_3_2") F532,
        @SerializedName("F_3_4_3") F343
        ;

        @Override
        public String toString() {
            // Reflection looks up the public static field named after this constant and returns
            // its SerializedName value, so F433.toString() gives "F_4_3_3" rather than "F433"; any
            // text built from a Schema therefore carries the JSON form.
            try {
                for (Annotation annotation : getClass().getField(name()).getAnnotations()){
                    if (annotation.annotationType() == SerializedName.class){
                        SerializedName serializedName = (SerializedName) annotation;
                        return serializedName.value();
                    }
                }
            } catch (NoSuchFieldException e) {
                // Cannot happen for a declared constant, since name() always matches a field; it
                // is wrapped because toString cannot throw a checked exception.
                throw new RuntimeException(e);
            }

            // Used only if a constant lacks SerializedName, and then returns the Java name.
            return super.toString();
        }
    }

    private String matchDayId;
    /**
     * A single goalkeeper, while the other roles are lists whose sizes are never compared with
     * formation.
     */
    private PlayerDTO gk;
    private List<PlayerDTO> defenders;
    private List<PlayerDTO> midfielders;
    private List<PlayerDTO> forwards;
    private Schema formation;
    /**
     * Float wrappers, so either score may be null; squadScore below is a String kept apart from
     * these two.
     */
    private Float squadScoreBeforePowerUps;
    private Float squadScoreAfterPowerUps;
    private List<PowerUpResultDTO> powerUpResults;
    private TeamDTO team;
    private String squadScore;
    private ChallengeDTO challenge;
    /**
     * Fully qualified because this package has its own SubstitutionDTO, which the simple name
     * would resolve to instead of the challengemaker class.
     */
    private List<it.ixdevex.fantaseriea.networking.dtos.challengemaker.SubstitutionDTO> substitutions;

    /**
     * Stores each argument as given; lists are kept by reference, so later changes the caller
     * makes to them show through the getters.
     */
    public SquadDTO(String matchDayId,
                    PlayerDTO gk,
                    List<PlayerDTO> defenders,
                    List<PlayerDTO> midfielders,
                    List<PlayerDTO> forwards,
                    Schema formation,
                    Float squadScoreBeforePowerUps,
                    Float squadScoreAfterPowerUps,
                    List<PowerUpResultDTO> powerUpResults,
                    TeamDTO team,
                    String squadScore,
                    ChallengeDTO challenge,
                    List<it.ixdevex.fantaseriea.networking.dtos.challengemaker.SubstitutionDTO> substitutions) {
        this.matchDayId = matchDayId;
        this.gk = gk;
        this.defenders = defenders;
        this.midfielders = midfielders;
        this.forwards = forwards;
        this.formation = formation;
        this.squadScoreBeforePowerUps = squadScoreBeforePowerUps;
        this.squadScoreAfterPowerUps = squadScoreAfterPowerUps;
        this.powerUpResults = powerUpResults;
        this.team = team;
        this.squadScore = squadScore;
        this.challenge = challenge;
        this.substitutions = substitutions;
    }

    public String getMatchDayId() {
        return matchDayId;
    }

    public void setMatchDayId(String matchDayId) {
        this.matchDayId = matchDayId;
    }

    public PlayerDTO getGk() {
        return gk;
    }

    public void setGk(PlayerDTO gk) {
        this.gk = gk;
    }

    public List<PlayerDTO> getDefenders() {
        return defenders;
    }

    public void setDefenders(List<PlayerDTO> defenders) {
        this.defenders = defenders;
    }

    public List<PlayerDTO> getMidfielders() {
        return midfielders;
    }

    public void setMidfielders(List<PlayerDTO> midfielders) {
        this.midfielders = midfielders;
    }

    public List<PlayerDTO> getForwards() {
        return forwards;
    }

    public void setForwards(List<PlayerDTO> forwards) {
        this.forwards = forwards;
    }

    public Schema getFormation() {
        return formation;
    }

    public void setFormation(Schema formation) {
        this.formation = formation;
    }

    public Float getSquadScoreBeforePowerUps() {
        return squadScoreBeforePowerUps;
    }

    public void setSquadScoreBeforePowerUps(Float squadScoreBeforePowerUps) {
        this.squadScoreBeforePowerUps = squadScoreBeforePowerUps;
    }

    public Float getSquadScoreAfterPowerUps() {
        return squadScoreAfterPowerUps;
    }

    public void setSquadScoreAfterPowerUps(Float squadScoreAfterPowerUps) {
        this.squadScoreAfterPowerUps = squadScoreAfterPowerUps;
    }

    public List<PowerUpResultDTO> getPowerUpResults() {
        return powerUpResults;
    }

    public void setPowerUpResults(List<PowerUpResultDTO> powerUpResults) {
        this.powerUpResults = powerUpResults;
    }

    public TeamDTO getTeam() {
        return team;
    }

    public void setTeam(TeamDTO team) {
        this.team = team;
    }

    public String getSquadScore() {
        return squadScore;
    }

    public void setSquadScore(String squadScore) {
        this.squadScore = squadScore;
    }

    public ChallengeDTO getChallenge() {
        return challenge;
    }

    public void setChallenge(ChallengeDTO challenge) {
        this.challenge = challenge;
    }

    public List<it.ixdevex.fantaseriea.networking.dtos.challengemaker.SubstitutionDTO> getSubstitutions() {
        return substitutions;
    }

    public void setSubstitutions(List<it.ixdevex.fantaseriea.networking.dtos.challengemaker.SubstitutionDTO> substitutions) {
        this.substitutions = substitutions;
    }
}
