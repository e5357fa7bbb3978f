/*
 * Reads values from this app's own manifest meta-data and reduces a dotted class path to its last
 * segment. The Context given at construction is kept and used for every meta-data lookup.
 */
package com.callaren.androidarsenal.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class MetaUtils {

    private Context context;

    public MetaUtils(Context context)
    {
        this.context = context;
    }

    /**
     * Only String and Float meta-data values are turned into text, a Float by string
     * concatenation, so 1.5f gives "1.5". Missing keys, other value types, an absent meta-data
     * bundle, or a failed package lookup all return null.
     */
    public String getMetaDataFromKey(String Key)
    {
        String value = null;
        try {
            String pkg_name = context.getPackageName();
            ApplicationInfo app = context.getPackageManager().getApplicationInfo(pkg_name, PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
            if(bundle == null) return value;
            Object key_value = bundle.get(Key);
            if(key_value instanceof String)
            {
                value = ""+bundle.getString(Key);
            }
            else if (key_value instanceof Float){
                value = ""+bundle.getFloat(Key);
            }
        } catch (PackageManager.NameNotFoundException e) {
           e.printStackTrace();
        }

        return value;
    }

    /**
     * Keeps whatever follows the last dot, so "a.b.HomeFragment" gives "HomeFragment". A path with
     * no dot comes back unchanged, and a trailing dot gives "".
     */
    public String getFragmentClassName(String classPath)
    {
        String finalClassPath = classPath;

        if(classPath.lastIndexOf(".") != -1)
        {
            finalClassPath = classPath.substring(classPath.lastIndexOf(".") + 1);
        }

        return finalClassPath;
    }
}
