/*
 * Caches Typefaces loaded from assets/fonts by file name, so a successfully loaded font is created
 * once per process. The lock on cache serializes every lookup and load.
 */
package com.callaren.androidarsenal.core;

import android.content.Context;
import android.graphics.Typeface;

import androidx.collection.SimpleArrayMap;

public class FontUtils {

    private static final SimpleArrayMap<String, Typeface> cache = new SimpleArrayMap<>();

    public static Typeface get(Context context, String fileName) {
        synchronized (cache) {
            if (!cache.containsKey(fileName)) {
                try {
                    Typeface t = Typeface.createFromAsset(context.getAssets(), String.format("fonts/%s", fileName));
                    cache.put(fileName, t);
                } catch (RuntimeException e) {
                    // A failed load is not cached, so it returns null and is retried on the next
                    // call.
                    return null;
                }

            }
            return cache.get(fileName);
        }
    }
}
