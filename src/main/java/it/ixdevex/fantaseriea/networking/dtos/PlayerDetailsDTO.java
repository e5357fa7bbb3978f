package it.ixdevex.fantaseriea.networking.dtos;

import it.ixdevex.fantaseriea.utils.GeneralUtilityClasses;

import java.util.List;

/**
 * Same as PlayerDTO, plus measures passed in the constructor. injured and suspended are primitives
 * here, so instances built this way never hold null for them.
 */
public class PlayerDetailsDTO extends PlayerDTO {

    /**
     * Hides PlayerDTO.measures. The overridden accessors below use only this field, so the
     * parent's field stays null.
     */
    private List<MeasureDTO> measures;

    public PlayerDetailsDTO(String pid, String message, Integer msgCode, GeneralUtilityClasses.PlayerUtilities.PlayerPosition position, String name, String lastName, String originalTeam, String performanceScore, String fantabits, boolean injured, boolean suspended, PlayerScoringTrend scoringTrend, ImageUrlDTO imageUrl, String deltaScore, List<MeasureDTO> measures, PlayerAgeCategory ageCategory) {
        super(pid, message, msgCode, position, name, lastName, originalTeam, performanceScore, fantabits, injured, suspended, scoringTrend, imageUrl, deltaScore, ageCategory);
        this.measures = measures;
    }

    @Override
    public List<MeasureDTO> getMeasures() {
        return measures;
    }

    @Override
    public void setMeasures(List<MeasureDTO> measures) {
        this.measures = measures;
    }
}
