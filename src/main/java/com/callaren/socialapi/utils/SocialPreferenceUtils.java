/*
 * Wraps one private SharedPreferences file that holds an app version, a server-token flag, a
 * registration expiry time and a YouTube account name. Setters write through one editor created in
 * the constructor and commit right away, except setYoutubeUsername, which applies asynchronously.
 * Getters return the stored value or a fixed default.
 */
package com.callaren.socialapi.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SocialPreferenceUtils {
    public static final String MAIN_SHARED_PREFS = "gcm_prefs";

    public static final String KEY_PREFS_YOUTUBE_ACCOUNTNAME = "youtube_account_name";
    public static final String KEY_PREFS_APP_VERSION = "app_version";
    public static final String KEY_PREFS_SENT_TOKEN_TO_SERVER = "send_token_to_server";
    public static final String KEY_PREFS_ON_SERVER_EXPIRATION_TIME = "onServerExpirationTimeMs";

    private SharedPreferences.Editor _prefsEditor;
    private SharedPreferences _sharedPrefs;

    public SocialPreferenceUtils(Context context) {
        _sharedPrefs = context.getSharedPreferences(MAIN_SHARED_PREFS, Context.MODE_PRIVATE);
        // This single editor is reused by every setter, and each commit or apply writes whatever
        // changes are pending on it.
        _prefsEditor = _sharedPrefs.edit();
        _prefsEditor.apply();
    }

    public void clear() {
        // Removes every key in this preferences file, including any not named by the constants
        // above.
        _prefsEditor.clear();
        _prefsEditor.commit();
    }

    public void setAppVersion(int appVersion) {
        _prefsEditor.putInt(KEY_PREFS_APP_VERSION, appVersion);
        _prefsEditor.commit();
    }

    public void setExpirationTime(long expirationTime) {
        _prefsEditor.putLong(KEY_PREFS_ON_SERVER_EXPIRATION_TIME, expirationTime);
        _prefsEditor.commit();
    }

    public int getAppVersion() {
        // Returns -1 when no version has been stored.
        return _sharedPrefs.getInt(KEY_PREFS_APP_VERSION, -1);
    }

    public boolean isRegistrationExpired() {
        // With no stored time the default of -1 makes this return true, so an unset registration
        // counts as expired.
        long expirationTime = _sharedPrefs.getLong(KEY_PREFS_ON_SERVER_EXPIRATION_TIME, -1);
        long currentTime = System.currentTimeMillis();
        return currentTime > expirationTime;
    }

    public void setSentTokenToServer(boolean flag) {
        _prefsEditor.putBoolean(KEY_PREFS_SENT_TOKEN_TO_SERVER, flag);
        _prefsEditor.commit();
    }

    public boolean isSentTokenToServer() {
        return _sharedPrefs.getBoolean(KEY_PREFS_SENT_TOKEN_TO_SERVER, false);
    }

    public void setYoutubeUsername(String accountName) {
        _prefsEditor.putString(KEY_PREFS_YOUTUBE_ACCOUNTNAME, accountName);
        _prefsEditor.apply();
    }

    public String getYoutubeUsername() {
        return _sharedPrefs.getString(KEY_PREFS_YOUTUBE_ACCOUNTNAME, null);
    }
}
