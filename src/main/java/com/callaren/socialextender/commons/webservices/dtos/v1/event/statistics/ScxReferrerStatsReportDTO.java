package com.callaren.socialextender.commons.webservices.dtos.v1.event.statistics;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * The statistics of one referrer in a ScxEventStatsReportDTO. Its fields are read nowhere, so
 * none are mapped.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ScxReferrerStatsReportDTO {
}
