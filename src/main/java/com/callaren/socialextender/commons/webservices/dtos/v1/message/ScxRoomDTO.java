/*
 * Describes a messaging room with a name, a status string and its participants, held both as a
 * list of ids and as a list of user objects. Jackson omits null fields, so a payload can carry
 * only the ids, only the users, or both.
 */
package com.callaren.socialextender.commons.webservices.dtos.v1.message;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.callaren.socialextender.commons.webservices.dtos.v1.ScxBaseDTO;
import com.callaren.socialextender.commons.webservices.dtos.v1.account.ScxUserDTO;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@SuppressWarnings("unused")
public class ScxRoomDTO extends ScxBaseDTO {

      private String name;

      /**
       * Nothing links this list to partecipants: setting one leaves the other as it was, so
       * callers that send both must keep them in step.
       */
      private List<String> partecipantsIds;

      private List<ScxUserDTO> partecipants;

      private String status;

      public String getName() {
            return name;
      }

      public void setName(String name) {
            this.name = name;
      }

      public List<String> getPartecipantsIds() {
            return partecipantsIds;
      }

      public void setPartecipantsIds(List<String> partecipantsIds) {
            this.partecipantsIds = partecipantsIds;
      }

      public List<ScxUserDTO> getPartecipants() {
            return partecipants;
      }

      public void setPartecipants(List<ScxUserDTO> partecipants) {
            this.partecipants = partecipants;
      }

      public String getStatus() {
            return status;
      }

      public void setStatus(String status) {
            this.status = status;
      }
}
