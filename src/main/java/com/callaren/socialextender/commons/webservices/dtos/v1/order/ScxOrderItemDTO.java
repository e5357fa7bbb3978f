package com.callaren.socialextender.commons.webservices.dtos.v1.order;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * One item of a ScxOrderDTO. Its fields are read nowhere, so none are mapped.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ScxOrderItemDTO {
}
