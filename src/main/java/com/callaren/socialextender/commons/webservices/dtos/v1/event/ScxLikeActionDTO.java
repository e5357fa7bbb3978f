/*
 * Describes a like action that points at a schedule block or a block performer, either as an
 * embedded object or as a plain id string, together with a free-form like type string.
 */
package com.callaren.socialextender.commons.webservices.dtos.v1.event;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.callaren.socialextender.commons.webservices.dtos.v1.event.schedule.ScxEventBlockDTO;
import com.callaren.socialextender.commons.webservices.dtos.v1.event.schedule.ScxEventBlockPerformerDTO;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class ScxLikeActionDTO extends ScxActionDTO {
    /**
     * Each object field has its own id field, and the setters do not keep them in step: setting
     * eventBlock leaves eventBlockId unchanged. Any member left null in either form is omitted
     * from the JSON.
     */
    private ScxEventBlockDTO eventBlock;
    private String eventBlockId;
    private ScxEventBlockPerformerDTO eventBlockPerformer;
    private String eventBlockPerformerId;
    private String likeType;

    public ScxEventBlockDTO getEventBlock() {
        return eventBlock;
    }

    public void setEventBlock(ScxEventBlockDTO eventBlock) {
        this.eventBlock = eventBlock;
    }

    public ScxEventBlockPerformerDTO getEventBlockPerformer() {
        return eventBlockPerformer;
    }

    public void setEventBlockPerformer(ScxEventBlockPerformerDTO eventBlockPerformer) {
        this.eventBlockPerformer = eventBlockPerformer;
    }

    public String getLikeType() {
        return likeType;
    }

    public void setLikeType(String likeType) {
        this.likeType = likeType;
    }

    public String getEventBlockId() {
        return eventBlockId;
    }

    public void setEventBlockId(String eventBlockId) {
        this.eventBlockId = eventBlockId;
    }

    public String getEventBlockPerformerId() {
        return eventBlockPerformerId;
    }

    public void setEventBlockPerformerId(String eventBlockPerformerId) {
        this.eventBlockPerformerId = eventBlockPerformerId;
    }
}
