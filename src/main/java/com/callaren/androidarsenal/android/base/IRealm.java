/*
 * Contract for components that expose a Realm instance along with clearAll and refresh operations.
 */
package com.callaren.androidarsenal.android.base;

import io.realm.Realm;

public interface IRealm {

    Realm getRealm();

    void clearAll();

    void refresh();
}
