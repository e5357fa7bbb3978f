/*
 * Pairs a call-to-action kind with a free-form string value; both are set in the constructor and
 * can be replaced through the setters.
 */
package it.ixdevex.fantaseriea.networking.dtos;

import com.google.gson.annotations.SerializedName;

public class CallToActionDTO {

    public enum CallToActionType{
        @SerializedName("SHARE_TEAM_ON_SOCIAL_CONNECTION_TWITTER")
        SHARE_TEAM_ON_TWITTER,
        @SerializedName("SHARE_TEAM_ON_SOCIAL_CONNECTION_FACEBOOK")
        SHARE_TEAM_ON_FACEBOOK,
        @SerializedName("INVITE_A_FRIEND")
        INVITE_A_FRIEND
    }

    private CallToActionType callToActionType;
    private String value;

    public CallToActionDTO(CallToActionType callToActionType, String value) {
        this.callToActionType = callToActionType;
        this.value = value;
    }

    public CallToActionType getCallToActionType() {
        return callToActionType;
    }

    public void setCallToActionType(CallToActionType callToActionType) {
        this.callToActionType = callToActionType;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
