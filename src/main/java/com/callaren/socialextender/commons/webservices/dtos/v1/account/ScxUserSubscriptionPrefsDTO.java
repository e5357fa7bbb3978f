/*
 * Holds a user's subscription preferences for a transactional and a marketing channel, plus a
 * marketing frequency string. Each channel has a flag and a text field. It only stores what its
 * setters are given, for Jackson to serialize.
 */
package com.callaren.socialextender.commons.webservices.dtos.v1.account;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.callaren.socialextender.commons.webservices.dtos.v1.ScxBaseDTO;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class ScxUserSubscriptionPrefsDTO extends ScxBaseDTO {

    /**
     * Wrapper Booleans allow three states. With NON_NULL inclusion a null flag is left out of the
     * JSON entirely, which a reader can tell apart from an explicit false.
     */
    private Boolean transactional;
    private String transactionalBlockedSurvey;
    private Boolean marketing;
    private String marketingBlockedSurvey;
    private String marketingFrequency;


    public Boolean getTransactional() {
        return transactional;
    }

    public void setTransactional(Boolean transactional) {
        this.transactional = transactional;
    }

    public String getTransactionalBlockedSurvey() {
        return transactionalBlockedSurvey;
    }

    public void setTransactionalBlockedSurvey(String transactionalBlockedSurvey) {
        this.transactionalBlockedSurvey = transactionalBlockedSurvey;
    }

    public Boolean getMarketing() {
        return marketing;
    }

    public void setMarketing(Boolean marketing) {
        this.marketing = marketing;
    }

    public String getMarketingBlockedSurvey() {
        return marketingBlockedSurvey;
    }

    public void setMarketingBlockedSurvey(String marketingBlockedSurvey) {
        this.marketingBlockedSurvey = marketingBlockedSurvey;
    }

    public String getMarketingFrequency() {
        return marketingFrequency;
    }

    public void setMarketingFrequency(String marketingFrequency) {
        this.marketingFrequency = marketingFrequency;
    }
}
