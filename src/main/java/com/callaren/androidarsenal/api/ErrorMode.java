package com.callaren.androidarsenal.api;

/**
 * Plain int constants stored in ApiEvent.errorMode. Nothing limits that field to these four
 * values.
 */
public class ErrorMode {

    // Nothing
    public static final int NONE = 0;
    // Show a Snackbar
    public static final int SNACKBAR = 1;
    // Show a Toast
    public static final int TOAST = 2;
    // Show a dialog
    public static final int DIALOG = 3;

}
