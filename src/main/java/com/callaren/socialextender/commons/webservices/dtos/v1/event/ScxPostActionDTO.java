/*
 * A post action carrying only message text; its constructor passes the fixed type "post" to the
 * inherited setter.
 */
package com.callaren.socialextender.commons.webservices.dtos.v1.event;

import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class ScxPostActionDTO extends ScxActionDTO {
    private String message;

    public ScxPostActionDTO() {
        setType("post");
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
