/*
 * Carries tag data for JSON exchange on top of the shared base DTO fields, as nullable properties
 * with plain getters and setters and no logic. The one status field is exposed through two
 * property pairs, status and userStatus, so writing through either changes what both return.
 */
package com.callaren.socialextender.commons.webservices.dtos.v1.account;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.callaren.socialextender.commons.webservices.dtos.v1.ScxBaseDTO;
import com.callaren.socialextender.commons.webservices.dtos.v1.common.ScxImageDTO;

/**
 * Jackson leaves null properties out of the serialized output, so a field that was never set is
 * absent from the JSON rather than sent as null.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ScxTagDTO extends ScxBaseDTO {

    /**
     * Backs both getStatus/setStatus and getUserStatus/setUserStatus. Jackson finds both getters,
     * so a non-null value is written under both names.
     */
    private String status;

    private ScxImageDTO image;
    private String type;

    /**
     * The counter and last-use values are held as text, and nothing here parses or checks them.
     */
    private String usageCounter;

    private String secretId;
    private String blockReason;
    private String blockReasonOther;
    private String lastUse;
    private String poolTagId;
    private String poolExtId;
    private String referrerId;

    public String getReferrerId() {
        return referrerId;
    }

    public void setReferrerId(String referrerId) {
        this.referrerId = referrerId;
    }

    public String getPoolTagId() {
        return poolTagId;
    }

    public void setPoolTagId(String poolTagId) {
        this.poolTagId = poolTagId;
    }

    public String getPoolExtId() {
        return poolExtId;
    }

    public void setPoolExtId(String poolExtId) {
        this.poolExtId = poolExtId;
    }
    
    public String getSecretId() {
        return secretId;
    }

    public void setSecretId(String secretId) {
        this.secretId = secretId;
    }

    public ScxImageDTO getImage() {
        return image;
    }

    public void setImage(ScxImageDTO image) {
        this.image = image;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Reads the same field as getStatus; there is no separate user status value.
     */
    public String getUserStatus() {
        return status;
    }

    public void setUserStatus(String status) {
        this.status = status;
    }

    public String getBlockReason() {
        return blockReason;
    }

    public void setBlockReason(String blockReason) {
        this.blockReason = blockReason;
    }

    public String getBlockReasonOther() {
        return blockReasonOther;
    }

    public void setBlockReasonOther(String blockReasonOther) {
        this.blockReasonOther = blockReasonOther;
    }

    public String getUsageCounter() {
        return usageCounter;
    }

    public void setUsageCounter(String usageCounter) {
        this.usageCounter = usageCounter;
    }

    public String getLastUse() {
        return lastUse;
    }

    public void setLastUse(String lastUse) {
        this.lastUse = lastUse;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
