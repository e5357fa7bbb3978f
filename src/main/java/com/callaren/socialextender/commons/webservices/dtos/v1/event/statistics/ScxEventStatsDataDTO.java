/*
 * Holds one point of a statistics series: a numeric value with an interval time and a label, both
 * kept as raw strings.
 */
package com.callaren.socialextender.commons.webservices.dtos.v1.event.statistics;

import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class ScxEventStatsDataDTO {
    /**
     * As a primitive double, this value defaults to 0.0 and is always written to JSON. A null
     * intervalTime or label is omitted.
     */
    private double value;
    private String intervalTime;
    private String label;

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public String getIntervalTime() {
        return intervalTime;
    }

    public void setIntervalTime(String intervalTime) {
        this.intervalTime = intervalTime;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
