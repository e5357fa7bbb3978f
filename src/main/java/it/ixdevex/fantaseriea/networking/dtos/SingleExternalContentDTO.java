/*
 * Pairs a kind of external content with its URL string; the nested enum lists every kind the JSON
 * may name.
 */
package it.ixdevex.fantaseriea.networking.dtos;

import com.google.gson.annotations.SerializedName;

public class SingleExternalContentDTO {

    private ExternalContentType type;
    private String url;

    public SingleExternalContentDTO(ExternalContentType type, String url) {
        this.type = type;
        this.url = url;
    }

    public ExternalContentType getType() {
        return type;
    }

    public void setType(ExternalContentType type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Most constants share their JSON string, but two differ, so code that compares raw JSON must
     * use the annotation values; Gson maps a string outside this list to null.
     */
    public enum ExternalContentType {
        @SerializedName("TERMS_AND_CONDITIONS")
        TERMS_AND_CONDITIONS,
        @SerializedName("PRIVACY")
        PRIVACY,
        @SerializedName("RULES")
        RULES,
        @SerializedName("PRIZES")
        PRIZES,
        @SerializedName("SUPPORT")
        SUPPORT,
        /**
         * Reads and writes the JSON string "SYSTEM_STATE", not the constant name.
         */
        @SerializedName("SYSTEM_STATE")
        SYSTEM_STATUS,
        @SerializedName("TIMSTADIUM_LIVE")
        TIMSTADIUM_LIVE,
        @SerializedName("TEAM_BACKGROUND")
        TEAM_BACKGROUND,
        /**
         * Reads and writes the JSON string "PLAYER_STATISTICS", not the constant name.
         */
        @SerializedName("PLAYER_STATISTICS")
        PLAYERS_STATS,
        @SerializedName("IOS_QUICK_GUIDE")
        IOS_QUICK_GUIDE,
        @SerializedName("ANDROID_QUICK_GUIDE")
        ANDROID_QUICK_GUIDE,
        @SerializedName("FANTASY_MATCH")
        FANTASY_MATCH,
        @SerializedName("FANTASY_TEAM")
        FANTASY_TEAM,
        @SerializedName("YOUTUBE_PREROLL_MOBILE")
        YOUTUBE_PREROLL_MOBILE,
        @SerializedName("YOUTUBE_PREROLL_WIDE")
        YOUTUBE_PREROLL_WIDE

    }
}
