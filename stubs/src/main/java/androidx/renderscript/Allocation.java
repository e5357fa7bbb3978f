// Stand-in for androidx.renderscript (the RenderScript support library), written for this project.
package androidx.renderscript;

import android.graphics.Bitmap;

/**
 * A pixel buffer the size of a bitmap. It holds the bitmap's pixels as ARGB ints, which the
 * Java blur in {@link ScriptIntrinsicBlur} reads and writes; {@link #copyTo(Bitmap)} puts them back.
 */
public class Allocation {

    final int mWidth;
    final int mHeight;
    final int[] mPixels;

    private Allocation(int width, int height) {
        mWidth = width;
        mHeight = height;
        mPixels = new int[width * height];
    }

    /**
     * Copies the bitmap's current pixels into a new allocation of the same size.
     */
    public static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap) {
        Allocation allocation = new Allocation(bitmap.getWidth(), bitmap.getHeight());
        bitmap.getPixels(allocation.mPixels, 0, allocation.mWidth, 0, 0, allocation.mWidth, allocation.mHeight);
        return allocation;
    }

    /**
     * Writes this allocation's pixels into the bitmap, which must be mutable and of the same size.
     */
    public void copyTo(Bitmap bitmap) {
        if (bitmap.getWidth() != mWidth || bitmap.getHeight() != mHeight) {
            throw new IllegalArgumentException("Bitmap size " + bitmap.getWidth() + "x" + bitmap.getHeight()
                    + " does not match allocation " + mWidth + "x" + mHeight);
        }
        bitmap.setPixels(mPixels, 0, mWidth, 0, 0, mWidth, mHeight);
    }

    /**
     * Frees the allocation. Its pixels are plain Java memory here, so nothing else is released.
     */
    public void destroy() {
    }
}
