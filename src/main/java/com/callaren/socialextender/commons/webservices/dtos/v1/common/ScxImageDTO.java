package com.callaren.socialextender.commons.webservices.dtos.v1.common;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * An image attached to a tag, an event (cover, preview, images) or a photo/video action. Its
 * fields are read nowhere, so none are mapped.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ScxImageDTO {
}
