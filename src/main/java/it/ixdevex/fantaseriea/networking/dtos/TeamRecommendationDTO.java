/*
 * Holds up to three SquadDTO values on top of the base response fields: squadDTO, which the
 * constructor sets, and the challenger and challenged squads, which only their setters or
 * deserialization fill.
 */
package it.ixdevex.fantaseriea.networking.dtos;

public class TeamRecommendationDTO extends ResponseBaseDTO{

    private SquadDTO challengedSquad;
    private SquadDTO challengerSquad;
    /**
     * Its JSON key is literally "squadDTO" unless Gson uses a different naming policy.
     */
    private SquadDTO squadDTO;

    public TeamRecommendationDTO(String status, String message, Integer code, SquadDTO squadDTO) {
        super(status, message, code);
        this.squadDTO = squadDTO;
    }

    public SquadDTO getSquadDTO() {
        return squadDTO;
    }

    public void setSquadDTO(SquadDTO squadDTO) {
        this.squadDTO = squadDTO;
    }

    public SquadDTO getChallengerSquad() {
        return challengerSquad;
    }

    public void setChallengerSquad(SquadDTO challengerSquad) {
        this.challengerSquad = challengerSquad;
    }

    public SquadDTO getChallengedSquad() {
        return challengedSquad;
    }

    public void setChallengedSquad(SquadDTO challengedSquad) {
        this.challengedSquad = challengedSquad;
    }
}
