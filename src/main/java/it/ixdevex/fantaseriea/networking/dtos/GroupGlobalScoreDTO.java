/*
 * Response carrying a single integer score for a group besides the status, message and code passed
 * to ResponseBaseDTO.
 */
package it.ixdevex.fantaseriea.networking.dtos;

public class GroupGlobalScoreDTO extends ResponseBaseDTO{

    /**
     * Boxed, so it is null when no score was given, and unboxing it then throws
     * NullPointerException.
     */
    private Integer groupGlobalScore;

    public GroupGlobalScoreDTO(String status, String message, Integer code, Integer groupGlobalScore) {
        super(status, message, code);
        this.groupGlobalScore = groupGlobalScore;
    }

    public Integer getGroupGlobalScore() {
        return groupGlobalScore;
    }

    public void setGroupGlobalScore(Integer groupGlobalScore) {
        this.groupGlobalScore = groupGlobalScore;
    }
}
