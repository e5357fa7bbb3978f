package com.callaren.socialextender.commons.webservices.dtos.v1.common;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * The video of a ScxVideoActionDTO. Its fields are read nowhere, so none are mapped.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ScxVideoDTO {
}
