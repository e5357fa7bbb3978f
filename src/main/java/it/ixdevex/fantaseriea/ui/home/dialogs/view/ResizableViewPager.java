/*
 * A ViewPager that, when its height is wrap-content, sizes itself to the height of its first child
 * instead of filling the space it is offered. It is used in place of a plain ViewPager wherever
 * the pager's height should follow its content.
 */
package it.ixdevex.fantaseriea.ui.home.dialogs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ResizableViewPager extends ViewPager {

    /**
     * Constructor method
     *
     * @param context given context
     */
    public ResizableViewPager(Context context) {
        super(context);
    }

    /**
     * Constructor method
     *
     * @param context given context
     * @param attrs attributes defined in the layout xml file
     */
    public ResizableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** {@inheritDoc} */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first, normal pass sets the measured width and the largest allowed height that the
        // second pass starts from.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only AT_MOST, the wrap-content case, is resized. With EXACTLY or UNSPECIFIED the result
        // of the first pass is kept.
        boolean wrapHeight = View.MeasureSpec.getMode(heightMeasureSpec)
                == View.MeasureSpec.AT_MOST;
        if (wrapHeight) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            int widthMeasureMode = View.MeasureSpec.EXACTLY;
            // The child is measured at exactly the pager's width so its height matches the width
            // it will really be laid out at.
            int widthMeasureSpec_new = View.MeasureSpec.makeMeasureSpec(width, widthMeasureMode);
            int child;
            if (getChildCount() > 0) {
                View view = getChildAt(0);
                // Only the first attached child is measured, capped at the pager's measured
                // height. Its height then becomes the height of the whole pager.
                view.measure(widthMeasureSpec_new, View.MeasureSpec
                        .makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
                child = view.getMeasuredHeight();
            } else {
                // With no children the pager keeps the height from the first pass.
                child = height;
            }
            int heightMeasureMode = View.MeasureSpec.EXACTLY;
            // The pager is measured again with an exact height. For example, if the parent allows
            // at most 800px and the child measures 300px, the pager ends up exactly 300px tall.
            super.onMeasure(widthMeasureSpec_new, View.MeasureSpec
                    .makeMeasureSpec(child, heightMeasureMode));
        }
    }
}
