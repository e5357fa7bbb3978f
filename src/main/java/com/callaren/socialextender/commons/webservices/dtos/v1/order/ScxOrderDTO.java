/*
 * Represents an order as a list of item DTOs, a status string and the user it is tied to; null
 * fields are dropped when Jackson serialises it. The item list is stored and returned by
 * reference, so changes made through getItems() show up in this object.
 */
package com.callaren.socialextender.commons.webservices.dtos.v1.order;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.callaren.socialextender.commons.webservices.dtos.v1.ScxBaseDTO;
import com.callaren.socialextender.commons.webservices.dtos.v1.account.ScxUserDTO;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@SuppressWarnings("unused")
public class ScxOrderDTO extends ScxBaseDTO {

      private List<ScxOrderItemDTO> items;

      private String status;

      private ScxUserDTO user;

      public List<ScxOrderItemDTO> getItems() {
            return items;
      }

      public void setItems(List<ScxOrderItemDTO> items) {
            this.items = items;
      }

      public String getStatus() {
            return status;
      }

      public void setStatus(String status) {
            this.status = status;
      }

      public ScxUserDTO getUser() {
            return user;
      }

      public void setUser(ScxUserDTO user) {
            this.user = user;
      }
}
