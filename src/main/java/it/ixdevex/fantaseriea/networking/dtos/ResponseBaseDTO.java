/*
 * Extends the library ResponseDTO with an id and a numeric code; the message is stored through the
 * inherited setMessage, not a local field.
 */
package it.ixdevex.fantaseriea.networking.dtos;

import com.callaren.androidarsenal.api.dto.ResponseDTO;

public class ResponseBaseDTO extends ResponseDTO {

    private String id;
    private Integer msgCode;

    public ResponseBaseDTO(String id, String message, Integer msgCode) {
        this.id = id;
        this.msgCode = msgCode;
        setMessage(message);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Unboxes msgCode, so a null code throws NullPointerException here.
     */
    public int getMsgCode() {
        return msgCode;
    }

    public void setMsgCode(int msgCode) {
        this.msgCode = msgCode;
    }

}
