/*
 * Wraps the private "main_prefs" preference file in a lazily created singleton that holds one
 * reader and one shared editor. Getters read directly with fixed defaults: null for the token,
 * false for the push flag and -1 for the participant count. Each setter writes one key and commits
 * synchronously. clear() empties this file only, not the default preferences.
 */
package it.ixdevex.fantaseriea.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class MainPreferenceUtils {

    public static final String MAIN_SHARED_PREFS = "main_prefs";

    public static final String KEY_PREFS_ACCESS_TOKEN = "access_token";
    public static final String KEY_PREFS_PARTICIPANTS_COUNT = "participants_count";
    public static final String KEY_PREFS_FROM_PUSH = "from_push";

    private SharedPreferences _sharedPrefs;
    private SharedPreferences.Editor _prefsEditor;

    private static MainPreferenceUtils instance;

    /**
     * The first Context passed creates the instance. Contexts passed in later calls are ignored.
     */
    public static MainPreferenceUtils getInstance(Context context){
        if(instance == null){
            instance = new MainPreferenceUtils(context);
        }
        return instance;
    }

    private MainPreferenceUtils(Context context){
        this._sharedPrefs = context.getSharedPreferences(MAIN_SHARED_PREFS, Context.MODE_PRIVATE);
        this._prefsEditor = this._sharedPrefs.edit();
        // Applying a freshly opened editor has no pending changes to write.
        this._prefsEditor.apply();
    }

    public void clear(){
        this._prefsEditor.clear();
        // commit writes to disk before returning, and its success flag is ignored, as it is in
        // every setter.
        this._prefsEditor.commit();
    }

    public String getBearerAccessToken() {
        // The token is appended after the "Bearer " prefix exactly as it is stored.
        return "Bearer " + getAccessToken();
    }

    public String getAccessToken() {
        return this._sharedPrefs.getString(KEY_PREFS_ACCESS_TOKEN, null);
    }

    public Boolean isFromPush() {
        return this._sharedPrefs.getBoolean(KEY_PREFS_FROM_PUSH,false);
    }

    public void setAccessToken(String token){
        this._prefsEditor.putString(KEY_PREFS_ACCESS_TOKEN,token);
        this._prefsEditor.commit();
    }

    public void setParticipantCount(int count){
        this._prefsEditor.putInt(KEY_PREFS_PARTICIPANTS_COUNT,count);
        this._prefsEditor.commit();
    }

    public void setFromPush(Boolean fromPush){
        this._prefsEditor.putBoolean(KEY_PREFS_FROM_PUSH,fromPush);
        this._prefsEditor.commit();
    }

    public Integer getParticipantsCount(){

        return this._sharedPrefs.getInt(KEY_PREFS_PARTICIPANTS_COUNT,-1);
    }

}
