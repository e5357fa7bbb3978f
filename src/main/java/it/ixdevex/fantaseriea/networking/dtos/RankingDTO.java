/*
 * Describes one ranking entry: the position as text, a trend symbol, the change as text and
 * integer points. Position and delta are strings, so ordering by them needs parsing, while points
 * is a primitive int that cannot hold null.
 */
package it.ixdevex.fantaseriea.networking.dtos;

import com.google.gson.annotations.SerializedName;

public class RankingDTO {

    private String position;
    private TeamTrend symbolType;
    private String delta;
    private int points;

    public RankingDTO(String position, TeamTrend symbolType, String delta, int points) {
        this.position = position;
        this.symbolType = symbolType;
        this.delta = delta;
        this.points = points;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public TeamTrend getSymbolType() {
        return symbolType;
    }

    public void setSymbolType(TeamTrend symbolType) {
        this.symbolType = symbolType;
    }

    public String getDelta() {
        return delta;
    }

    public void setDelta(String delta) {
        this.delta = delta;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    /**
     * JSON strings equal the constant names; Gson maps any other string to null, so callers
     * switching on symbolType need a null branch.
     */
    public enum TeamTrend {
        @SerializedName("UP")
        UP,
        @SerializedName("DOWN")
        DOWN,
        @SerializedName("STABLE")
        STABLE
    }
}
