package it.ixdevex.fantaseriea.networking.dtos;

import it.ixdevex.fantaseriea.utils.GeneralUtilityClasses;

import java.util.List;

/**
 * Same as PlayerDTO, plus measures passed in the constructor. injured and suspended are primitives
 * here, so instances built this way never hold null for them. The measures are PlayerDTO's own
 * field: Gson refuses a class that declares a JSON name twice.
 */
public class PlayerDetailsDTO extends PlayerDTO {

    public PlayerDetailsDTO(String pid, String message, Integer msgCode, GeneralUtilityClasses.PlayerUtilities.PlayerPosition position, String name, String lastName, String originalTeam, String performanceScore, String fantabits, boolean injured, boolean suspended, PlayerScoringTrend scoringTrend, ImageUrlDTO imageUrl, String deltaScore, List<MeasureDTO> measures, PlayerAgeCategory ageCategory) {
        super(pid, message, msgCode, position, name, lastName, originalTeam, performanceScore, fantabits, injured, suspended, scoringTrend, imageUrl, deltaScore, ageCategory);
        setMeasures(measures);
    }
}
