/*
 * Contract for showing and dismissing an indeterminate progress dialog; BaseActivity implements
 * it.
 */
package com.callaren.androidarsenal.android.base;

public interface IDialogCallback {
    void showIndeterminate(String title, String message);

    void dismissIndeterminate();
}
