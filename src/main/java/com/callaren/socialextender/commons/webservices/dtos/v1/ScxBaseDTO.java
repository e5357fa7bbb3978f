package com.callaren.socialextender.commons.webservices.dtos.v1;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Common base of the socialextender DTOs (tags, events, rooms, orders, ...). None of its
 * subclasses reads anything from it, so it holds no field yet.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ScxBaseDTO {
}
