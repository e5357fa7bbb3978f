// Stand-in for androidx.renderscript (the RenderScript support library), written for this project.
package androidx.renderscript;

/**
 * Gaussian-like blur of an RGBA {@link Allocation}, done in plain Java. Three passes of a separable
 * box blur approximate a Gaussian; the radius (0 &lt; radius &lt;= 25, as on Android) sets its spread.
 */
public class ScriptIntrinsicBlur {

    private static final int PASSES = 3;

    private float mRadius = 5f;
    private Allocation mInput;

    private ScriptIntrinsicBlur() {
    }

    public static ScriptIntrinsicBlur create(RenderScript rs, Element e) {
        return new ScriptIntrinsicBlur();
    }

    /**
     * @param radius blur radius in pixels, greater than 0 and at most 25
     */
    public void setRadius(float radius) {
        if (radius <= 0f || radius > 25f) {
            throw new IllegalArgumentException("Radius out of range (0 < r <= 25): " + radius);
        }
        mRadius = radius;
    }

    public void setInput(Allocation input) {
        mInput = input;
    }

    /**
     * Blurs the input into {@code out}, which must have the input's size.
     */
    public void forEach(Allocation out) {
        if (mInput == null) {
            throw new IllegalStateException("setInput was not called");
        }
        if (out.mWidth != mInput.mWidth || out.mHeight != mInput.mHeight) {
            throw new IllegalArgumentException("Input and output allocations differ in size");
        }
        int w = out.mWidth;
        int h = out.mHeight;
        // A Gaussian of this sigma has the variance of PASSES box blurs of width 2r+1:
        // PASSES * ((2r+1)^2 - 1) / 12 = sigma^2.
        double sigma = 0.4 * mRadius + 0.6;
        int boxRadius = (int) Math.round((Math.sqrt(12.0 * sigma * sigma / PASSES + 1) - 1) / 2);
        boxRadius = Math.max(1, boxRadius);

        int[] a = mInput.mPixels.clone();
        int[] b = new int[a.length];
        for (int pass = 0; pass < PASSES; pass++) {
            boxBlur(a, b, w, h, 1, w, boxRadius);   // rows
            boxBlur(b, a, h, w, w, 1, boxRadius);   // columns
        }
        System.arraycopy(a, 0, out.mPixels, 0, a.length);
    }

    /**
     * One box-blur pass along lines of {@code length} pixels, clamping at the edges. A line starts at
     * {@code line * lineStep} and its pixels are {@code step} apart, so the same loop does rows and
     * columns. Keeps a running sum per channel, so the cost does not grow with the radius.
     */
    private static void boxBlur(int[] src, int[] dst, int length, int lines, int step, int lineStep, int r) {
        int window = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            int sa = 0, sr = 0, sg = 0, sb = 0;
            for (int i = -r; i <= r; i++) {
                int p = src[base + clamp(i, length) * step];
                sa += p >>> 24;
                sr += (p >> 16) & 0xFF;
                sg += (p >> 8) & 0xFF;
                sb += p & 0xFF;
            }
            for (int i = 0; i < length; i++) {
                dst[base + i * step] = ((sa / window) << 24) | ((sr / window) << 16) | ((sg / window) << 8) | (sb / window);
                int in = src[base + clamp(i + r + 1, length) * step];
                int outP = src[base + clamp(i - r, length) * step];
                sa += (in >>> 24) - (outP >>> 24);
                sr += ((in >> 16) & 0xFF) - ((outP >> 16) & 0xFF);
                sg += ((in >> 8) & 0xFF) - ((outP >> 8) & 0xFF);
                sb += (in & 0xFF) - (outP & 0xFF);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }

    /**
     * Frees the script. It holds no native resources here, so nothing else is released.
     */
    public void destroy() {
        mInput = null;
    }
}
