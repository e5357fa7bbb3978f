package com.callaren.socialextender.commons.webservices.dtos.v1.event;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Common base of the actions a user takes in an event (like, photo, post, video). The type names
 * which action it is; the photo, post and video actions set it in their constructors.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ScxActionDTO {

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
