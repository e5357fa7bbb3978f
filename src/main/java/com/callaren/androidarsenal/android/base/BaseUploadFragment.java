/*
 * Abstract fragment base for screens that track pictures by index. Subclasses set each picture's
 * url, upload progress and progress visibility, and can blur a bitmap with the RenderScript blur
 * intrinsic.
 */
package com.callaren.androidarsenal.android.base;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.renderscript.Allocation;
import androidx.renderscript.Element;
import androidx.renderscript.RenderScript;
import androidx.renderscript.ScriptIntrinsicBlur;

public abstract class BaseUploadFragment extends BaseFragment {

    public abstract void setPictureUrl(int index, String url);

    public abstract void updatePictureProgress(int index, int progress);

    public abstract void setPictureProgressVisibility(int index, int visibility);

    /**
     * Suggested arguments for blur: scale the image to 40% and use a blur radius of 20.
     */
    protected static final float BITMAP_SCALE = 0.4f;
    protected static final float BLUR_RADIUS = 20f;

    /**
     * Downscales before blurring, and the result keeps the reduced size. For example, 1000x500 at
     * scale 0.4 becomes 400x200. ScriptIntrinsicBlur accepts radii above 0 and up to 25.
     */
    protected Bitmap blur(Context context, Bitmap bitmap, float scale, float radius) {

        int width = Math.round(bitmap.getWidth() * scale);
        int height = Math.round(bitmap.getHeight() * scale);

        bitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);

        Bitmap outputBitmap = Bitmap.createBitmap(bitmap);

        RenderScript rs = RenderScript.create(context);
        //noinspection deprecation
        final ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        final Allocation tmpIn = Allocation.createFromBitmap(rs, bitmap);
        final Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
        theIntrinsic.setRadius(radius);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        // The blurred pixels exist only in the output allocation until they are copied back. After
        // that, every RenderScript object is destroyed to release it.
        tmpOut.copyTo(outputBitmap);
        tmpIn.destroy();
        tmpOut.destroy();
        theIntrinsic.destroy();
        rs.destroy();

        return outputBitmap;
    }
}
