// Stand-in for androidx.renderscript (the RenderScript support library), written for this project.
package androidx.renderscript;

import android.content.Context;

/**
 * Context object for the blur stand-in. The support library's RenderScript was never published as a
 * Maven artifact and has no runtime under Robolectric, so the "script" here runs in plain Java and
 * this object only carries the application context.
 */
public class RenderScript {

    private final Context mContext;

    private RenderScript(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Creates a context; nothing is allocated beyond this object.
     */
    public static RenderScript create(Context context) {
        return new RenderScript(context);
    }

    /**
     * Frees the context. No native context or threads exist here, so nothing else is released.
     */
    public void destroy() {
    }
}
