package com.callaren.socialextender.commons.webservices.dtos.v1.account;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * A user as it appears in an event (owner, admins), a room or an order. Its fields are read
 * nowhere, so none are mapped.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ScxUserDTO {
}
