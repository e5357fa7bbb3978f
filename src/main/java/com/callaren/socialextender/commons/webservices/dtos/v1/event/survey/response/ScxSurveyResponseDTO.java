/*
 * Holds one survey response: the reservation and survey ids it refers to, a start time kept as a
 * plain string, an Integer duration and a list of per-form responses. This class itself declares
 * no NON_NULL rule, unlike its sibling DTOs.
 */
package com.callaren.socialextender.commons.webservices.dtos.v1.event.survey.response;

import com.callaren.socialextender.commons.webservices.dtos.v1.ScxBaseDTO;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class ScxSurveyResponseDTO extends ScxBaseDTO {

    private String reservationId;

    private String surveyId;

    private String startTime;

    private Integer duration;

    /**
     * Typed as ArrayList rather than List, so callers must supply that concrete class; the getter
     * returns the stored list itself, so edits made through it change this object.
     */
    private ArrayList<ScxFormResponseDTO> forms;

    public String getReservationId() {
        return reservationId;
    }

    public void setReservationId(String reservationId) {
        this.reservationId = reservationId;
    }

    public String getSurveyId() {
        return surveyId;
    }

    public void setSurveyId(String surveyId) {
        this.surveyId = surveyId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public ArrayList<ScxFormResponseDTO> getForms() {
        return forms;
    }

    public void setForms(ArrayList<ScxFormResponseDTO> forms) {
        this.forms = forms;
    }
}
