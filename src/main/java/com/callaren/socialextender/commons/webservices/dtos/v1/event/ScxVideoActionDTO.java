/*
 * A video action bundling a message, a video and a separate thumbnail image, tagged with the type
 * "video" when it is built.
 */
package com.callaren.socialextender.commons.webservices.dtos.v1.event;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.callaren.socialextender.commons.webservices.dtos.v1.common.ScxImageDTO;
import com.callaren.socialextender.commons.webservices.dtos.v1.common.ScxVideoDTO;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class ScxVideoActionDTO extends ScxActionDTO {
    private String message;
    /**
     * Thumbnail and video are independent references, and neither is derived from the other.
     * Either one is omitted from the JSON when it is null.
     */
    private ScxImageDTO thumbnail;
    private ScxVideoDTO video;

    public ScxImageDTO getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(ScxImageDTO thumbnail) {
        this.thumbnail = thumbnail;
    }

    /**
     * Passes the fixed type "video" to the inherited setter before any other property is filled.
     */
    public ScxVideoActionDTO() {
        setType("video");
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ScxVideoDTO getVideo() {
        return video;
    }

    public void setVideo(ScxVideoDTO video) {
        this.video = video;
    }
}
