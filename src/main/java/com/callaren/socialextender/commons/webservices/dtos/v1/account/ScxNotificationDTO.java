package com.callaren.socialextender.commons.webservices.dtos.v1.account;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * One notification of a communication (ScxCommunicationDTO's list). Its fields are read nowhere,
 * so none are mapped.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ScxNotificationDTO {
}
