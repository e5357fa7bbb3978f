/*
 * Grid view that, when its height is wrap_content, measures tall enough to show all of its rows
 * rather than limiting itself to the height offered by its parent.
 */
package it.ixdevex.fantaseriea.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

public class DGridView extends GridView
{

    public DGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DGridView(Context context) {
        super(context);
    }

    public DGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int newHeightMeasureSpec = heightMeasureSpec;

        ViewGroup.LayoutParams params = getLayoutParams();

        // with wrap_content let the grid expand to show all of its rows
        if (params.height == LayoutParams.WRAP_CONTENT)
        {
            // Integer.MAX_VALUE >> 2 is a very large size that still fits in the spec's size bits
            // without touching the mode bits; AT_MOST with it lets the grid take its full content
            // height.
            newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
    }
}
