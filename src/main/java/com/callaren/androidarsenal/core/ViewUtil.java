package com.callaren.androidarsenal.core;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewConfiguration;
import android.view.WindowManager;

/**
 * Questions about the device's navigation bar, which BaseActivity asks when it decides whether a
 * translucent navigation bar really covers the bottom of the window.
 */
public class ViewUtil {

    private ViewUtil() {
    }

    /**
     * True when the screen shows on-screen keys: the real display is larger than the area given
     * to apps, the difference being taken by the navigation bar.
     */
    public static boolean hasSoftKey(WindowManager windowManager) {
        Display display = windowManager.getDefaultDisplay();

        DisplayMetrics realMetrics = new DisplayMetrics();
        display.getRealMetrics(realMetrics);

        DisplayMetrics appMetrics = new DisplayMetrics();
        display.getMetrics(appMetrics);

        return (realMetrics.widthPixels - appMetrics.widthPixels) > 0
                || (realMetrics.heightPixels - appMetrics.heightPixels) > 0;
    }

    /**
     * True when the system says it shows a navigation bar; where it doesn't say, a device without
     * a permanent menu key is taken to have one.
     */
    public static boolean hasNavBar(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            return resources.getBoolean(id);
        }
        return !ViewConfiguration.get(context).hasPermanentMenuKey();
    }
}
