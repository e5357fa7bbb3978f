package com.callaren.androidarsenal.api.dto;

/**
 * The error body the backend sends with a failed call: a code and a message. Gson fills it from
 * the JSON keys "code" and "message"; APIErrorHandler builds one itself when the body can't be
 * read, and the app's ResponseBaseDTO extends it.
 */
public class ResponseDTO {

    /**
     * An Integer, not an int, so APIErrorHandler.parseErrorSync can tell a body without a code
     * (null) from one that carries a code.
     */
    private Integer code;
    private String message;

    public ResponseDTO() {
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
