/*
 * A photo action holding an optional message and an image; it tags itself with the type "photo"
 * when it is built.
 */
package com.callaren.socialextender.commons.webservices.dtos.v1.event;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.callaren.socialextender.commons.webservices.dtos.v1.common.ScxImageDTO;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class ScxPhotoActionDTO extends ScxActionDTO {
    private String message;
    private ScxImageDTO photo;

    /**
     * The type is set in the constructor, so it is in place before Jackson or a caller fills any
     * other property.
     */
    public ScxPhotoActionDTO() {
        setType("photo");
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ScxImageDTO getPhoto() {
        return photo;
    }

    public void setPhoto(ScxImageDTO photo) {
        this.photo = photo;
    }
}
