/*
 * Callback pair that reports an untyped result on success or a fallback value on error.
 */
package com.callaren.androidarsenal.android.base;

public interface ICallback {
    void onSuccess(Object result);
    void onError(Object defaultReturn);
}
