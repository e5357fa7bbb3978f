package com.callaren.socialextender.commons.webservices.dtos.v1.event.survey.response;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * One form answer of a ScxSurveyResponseDTO. Its fields are read nowhere, so none are mapped.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ScxFormResponseDTO {
}
