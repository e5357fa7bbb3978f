/*
 * Carries the parameters of a request for an event statistics report as four optional fields, each
 * null until its setter is called. force is a boxed Boolean, so it can be true, false or absent.
 * The class-level annotation makes Jackson drop every null field when writing, so an unset value
 * never appears in the JSON.
 */
package com.callaren.socialextender.commons.webservices.dtos.v1.event.statistics;

import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_NULL)
@SuppressWarnings("unused")
public class ScxEventStatsReportRequestDTO {

      private Boolean force;

      private String eventId;

      private String when;

      private String sendNotificationTo;

      public Boolean getForce() {
            return force;
      }

      public void setForce(Boolean force) {
            this.force = force;
      }

      public String getEventId() {
            return eventId;
      }

      public void setEventId(String eventId) {
            this.eventId = eventId;
      }

      public String getWhen() {
            return when;
      }

      public void setWhen(String when) {
            this.when = when;
      }

      public String getSendNotificationTo() {
            return sendNotificationTo;
      }

      public void setSendNotificationTo(String sendNotificationTo) {
            this.sendNotificationTo = sendNotificationTo;
      }
}
