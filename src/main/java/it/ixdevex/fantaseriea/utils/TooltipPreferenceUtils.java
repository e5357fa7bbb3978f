/*
 * Stores and reads strings in the private "tooltip_prefs" file through a lazily created singleton
 * that shares one editor. setTooltip stores the given string under itself as the key, getTooltip
 * returns the stored string or null if there is none, and clear() empties the file, each write
 * being committed synchronously.
 */
package it.ixdevex.fantaseriea.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class TooltipPreferenceUtils {

    public static final String TOOLTIP_SHARED_PREFS = "tooltip_prefs";

    private SharedPreferences _sharedPrefs;
    private SharedPreferences.Editor _prefsEditor;

    private static TooltipPreferenceUtils instance;

    /**
     * The first Context passed creates the instance. Contexts passed in later calls are ignored.
     */
    public static TooltipPreferenceUtils getInstance(Context context){
        if(instance == null){
            instance = new TooltipPreferenceUtils(context);
        }
        return instance;
    }

    private TooltipPreferenceUtils(Context context){
        this._sharedPrefs = context.getSharedPreferences(TOOLTIP_SHARED_PREFS, Context.MODE_PRIVATE);
        this._prefsEditor = this._sharedPrefs.edit();
        this._prefsEditor.apply();
    }

    public void clear(){
        this._prefsEditor.clear();
        this._prefsEditor.commit();
    }

    public String getTooltip(String key) {
        return this._sharedPrefs.getString(key, null);
    }

    public void setTooltip(String value){
        this._prefsEditor.putString(value,value);
        this._prefsEditor.commit();
    }


}
