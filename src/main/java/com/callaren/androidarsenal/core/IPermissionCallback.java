/*
 * Listener with two no-argument callbacks, one for an accepted outcome and one for a rejected
 * outcome.
 */
package com.callaren.androidarsenal.core;

public interface IPermissionCallback {
	void onAccept();
	void onReject();
}
