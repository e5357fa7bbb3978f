/*
 * Sizes the image view so its height follows the measured width in the drawable's own proportions,
 * keeping the picture undistorted when the layout fixes only the width.
 */
package it.ixdevex.fantaseriea.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView
{

    public AspectRatioImageView(Context context)
    {
        super(context);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // keep the drawable's aspect ratio for the measured width
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // For example, a 300 px width and a 200x100 drawable give 300*100/200 = 150 px of height;
        // integer division drops any fraction.
        int height = width * getDrawable().getIntrinsicHeight() / getDrawable().getIntrinsicWidth();
        setMeasuredDimension(width, height);
    }
}
