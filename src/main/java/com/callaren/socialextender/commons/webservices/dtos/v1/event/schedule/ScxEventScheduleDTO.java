package com.callaren.socialextender.commons.webservices.dtos.v1.event.schedule;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * One schedule of a ScxEventDTO. Its fields are read nowhere, so none are mapped.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ScxEventScheduleDTO {
}
