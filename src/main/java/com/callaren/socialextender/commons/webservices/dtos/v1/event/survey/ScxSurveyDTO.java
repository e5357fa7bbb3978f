package com.callaren.socialextender.commons.webservices.dtos.v1.event.survey;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * The survey a ScxSurveyStatsReportDTO reports on. Its fields are read nowhere, so none are
 * mapped.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ScxSurveyDTO {
}
