package com.callaren.socialextender.commons.webservices.dtos.v1.event.schedule;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * A block of an event's schedule, the target of a ScxLikeActionDTO. Its fields are read nowhere,
 * so none are mapped.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ScxEventBlockDTO {
}
