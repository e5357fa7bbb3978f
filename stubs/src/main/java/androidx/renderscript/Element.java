// Stand-in for androidx.renderscript (the RenderScript support library), written for this project.
package androidx.renderscript;

/**
 * Describes the type of one cell of an {@link Allocation}. Only RGBA with 8 bits per channel is
 * needed here, which is what {@link Allocation#createFromBitmap} holds.
 */
public class Element {

    private Element() {
    }

    /**
     * Four unsigned 8-bit channels per pixel (RGBA).
     */
    public static Element U8_4(RenderScript rs) {
        return new Element();
    }
}
