/*
 * Carries one notification through the event bus: an action, a category, an optional UI message
 * and an int error mode taken from ErrorMode. APIErrorHandler creates these for network and HTTP
 * failures and overwrites the message and mode after construction.
 */
package com.callaren.androidarsenal.api;

public class ApiEvent {

    public enum ACTION {
        UI, NETWORK, FLOW
    }

    public enum CATEGORY {
        GENERIC_ERROR,
        NETWORK_ERROR,
        SERVER_ERROR, // 500 Internal server error

        BAD_REQUEST, // 400
        UNAUTHORIZED, // 401
        FORBIDDEN, // 403
        NOT_FOUND, // 404

        SHOW_TOOLBAR_PROGRESS,
        HIDE_TOOLBAR_PROGRESS,
        GOOGLE_ERROR_DIALOG,

        CUSTOM
    }

    // Specific
    private ACTION action;
    // Generic or Network or Action
    private CATEGORY category;
    // Message for UI in case its necessary
    private String msg;
    // ErrorMode defined in ErrorMode
    private int errorMode;


    public ApiEvent(ACTION action, CATEGORY category) {
        this.action = action;
        this.category = category;

        // Every constructor passes through here, so an event defaults to SNACKBAR unless the
        // four-argument constructor or setErrorMode changes it.
        this.errorMode = ErrorMode.SNACKBAR;
    }

    public ApiEvent(ACTION action, CATEGORY category, String msg) {
        this(action, category);

        this.msg = msg;
    }

    /**
     * The errorMode is assigned after the chained constructors run, so it replaces the SNACKBAR
     * default.
     */
    public ApiEvent(ACTION action, CATEGORY category, String msg, int errorMode) {
        this(action, category, msg);

        this.errorMode = errorMode;
    }

    public ACTION getAction() {
        return action;
    }

    public void setAction(ACTION action) {
        this.action = action;
    }

    public CATEGORY getCategory() {
        return category;
    }

    public void setCategory(CATEGORY category) {
        this.category = category;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getErrorMode() {
        return errorMode;
    }

    public void setErrorMode(int errorMode) {
        this.errorMode = errorMode;
    }
}
