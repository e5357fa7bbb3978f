/*
 * Turns a tap anywhere on this layout, including on its children, into a click on the layout
 * itself, and a held press into a long click. onInterceptTouchEvent passes every event to a
 * GestureDetector without taking it, so children still receive their touches. The detector's
 * listener clears a long-press flag on each new down and sets it when a long press fires. An
 * ACTION_UP that arrives while the flag is clear calls callOnClick.
 */
package it.ixdevex.fantaseriea.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class InterceptTouchRelativeLayout extends RelativeLayout {

    private GestureDetector mGestureDetector;
    private boolean mLongClicked;

    public InterceptTouchRelativeLayout(Context context) {
        super(context);
        init();
    }

    public InterceptTouchRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InterceptTouchRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @TargetApi(21)
    public InterceptTouchRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {

            public boolean onDown(MotionEvent e) {
                // Cleared at the start of every gesture, so a long press in an earlier gesture
                // cannot stop the click for the next tap.
                mLongClicked = false;
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                mLongClicked = true;
                performLongClick();
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        mGestureDetector.onTouchEvent(ev);

        // If a long press already fired, releasing the finger does not also produce a click.
        if (ev.getAction() == MotionEvent.ACTION_UP && !mLongClicked) {
            callOnClick();
        }
        // Always returning false means the layout never claims the event stream, so its children
        // keep handling touches.
        return false;
    }
}
