/*
 * Pairs a survey with a count of its fillers for a statistics report; both start null, and Jackson
 * omits any that stay null. The count is a boxed Integer, so a missing count stays null rather
 * than becoming 0.
 */
package com.callaren.socialextender.commons.webservices.dtos.v1.event.statistics;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.callaren.socialextender.commons.webservices.dtos.v1.event.survey.ScxSurveyDTO;

@JsonInclude(JsonInclude.Include.NON_NULL)
@SuppressWarnings("unused")
public class ScxSurveyStatsReportDTO {

    private ScxSurveyDTO survey;

    private Integer totalSurveyFillers;

    public ScxSurveyDTO getSurvey() {
        return survey;
    }

    public void setSurvey(ScxSurveyDTO survey) {
        this.survey = survey;
    }

    public Integer getTotalSurveyFillers() {
        return totalSurveyFillers;
    }

    public void setTotalSurveyFillers(Integer totalSurveyFillers) {
        this.totalSurveyFillers = totalSurveyFillers;
    }
}
