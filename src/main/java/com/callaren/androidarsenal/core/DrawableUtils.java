/*
 * Loads a drawable resource and tints it, taking the colour either as a colour resource or as a
 * raw ARGB int. The result is null only when AppCompatResources returns no drawable.
 */
package com.callaren.androidarsenal.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

public class DrawableUtils {

    @Nullable
    public static Drawable getTintedDrawableRes(@NonNull Context context, @DrawableRes int resId, @ColorRes int colorId){
        // colorId here is a resource id; it is resolved to an ARGB int before delegating, because
        // the other method's colorId parameter is the colour value itself.
        return getTintedDrawable(context, resId, ContextCompat.getColor(context, colorId));
    }

    @Nullable
    public static Drawable getTintedDrawable(@NonNull Context context, @DrawableRes int resId, @ColorInt int colorId){
        Drawable drawable = AppCompatResources.getDrawable(context, resId);
        if (drawable != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            drawable = DrawableCompat.wrap(drawable).mutate();
        if (drawable != null) {
            DrawableCompat.setTint(drawable, colorId);
        }
        return drawable;
    }
}
