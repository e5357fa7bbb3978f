/*
 * Frame layout that implements Checkable, keeping a checked flag and exposing it as the
 * state_checked drawable state so state-list drawables can show the selection.
 */
package it.ixdevex.fantaseriea.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.FrameLayout;

public class CheckableFrameLayout extends FrameLayout implements Checkable
{
    private static final int[] CheckedStateSet = {
            android.R.attr.state_checked
    };
    protected boolean mChecked;

    public CheckableFrameLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public CheckableFrameLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CheckableFrameLayout(Context context)
    {
        super(context);
    }

    @Override
    public boolean isChecked()
    {
        return mChecked;
    }

    @Override
    public void setChecked(boolean checked)
    {
        setChecked(checked, true);
    }

    public void setChecked(boolean checked, boolean animate)
    {
        mChecked = checked;
        // Rebuilds the drawable state through onCreateDrawableState so backgrounds reflect the new
        // flag at once.
        refreshDrawableState();
    }

    @Override
    public void toggle()
    {
        // Goes through the one-argument setter, so toggling also refreshes the drawable state.
        setChecked(!mChecked);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace)
    {
        // reserve one extra slot for the checked state
        int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        // mergeDrawableStates writes state_checked into the spare slot reserved above; without the
        // +1 the array could have no room for it.
        if (isChecked()) {
            mergeDrawableStates(drawableState, CheckedStateSet);
        }
        return drawableState;
    }
}
