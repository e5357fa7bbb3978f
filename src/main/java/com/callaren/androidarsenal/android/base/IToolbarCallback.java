/*
 * Contract for hosts that expose their Toolbar and let callers set its title and visibility.
 */
package com.callaren.androidarsenal.android.base;

import androidx.appcompat.widget.Toolbar;

public interface IToolbarCallback {

    void setTitle(String title);

    Toolbar getToolbar();

    void setToolbarVisibility(int visibility);
}
