// Stand-in for Crystal Range Seekbar (com.crystal:crystalrangeseekbar), written for this project.
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;

/**
 * A horizontal bar with two thumbs that select a range of whole numbers between a minimum and a
 * maximum (0 and 100 unless set). Dragging moves the thumb nearest the touch; every change of the
 * selection is reported to the {@link OnRangeSeekbarChangeListener}. Values are returned as
 * {@link Long}.
 */
public class CrystalRangeSeekbar extends View {

    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mThumbRadius;
    private final float mBarHeight;

    private long mMinValue = 0;
    private long mMaxValue = 100;
    private long mSelectedMin = 0;
    private long mSelectedMax = 100;
    /** The thumb being dragged: -1 none, 0 minimum, 1 maximum. */
    private int mDraggedThumb = -1;
    private OnRangeSeekbarChangeListener mListener;

    public CrystalRangeSeekbar(Context context) {
        this(context, null);
    }

    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CrystalRangeSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mThumbRadius = 10 * density;
        mBarHeight = 4 * density;
        mBarPaint.setColor(Color.LTGRAY);
        mRangePaint.setColor(0xFF43A047);
        mThumbPaint.setColor(0xFF2E7D32);
    }

    /**
     * Sets the lowest value of the bar. A selected minimum that sat at the old lowest value follows
     * it; otherwise the selection is only moved inside the bar.
     */
    public CrystalRangeSeekbar setMinValue(float minValue) {
        boolean followsMin = mSelectedMin == mMinValue;
        mMinValue = Math.round(minValue);
        mMaxValue = Math.max(mMaxValue, mMinValue);
        select(followsMin ? mMinValue : mSelectedMin, mSelectedMax);
        invalidate();
        return this;
    }

    /**
     * Sets the highest value of the bar. A selected maximum that sat at the old highest value
     * follows it; otherwise the selection is only moved inside the bar.
     */
    public CrystalRangeSeekbar setMaxValue(float maxValue) {
        boolean followsMax = mSelectedMax == mMaxValue;
        mMaxValue = Math.round(maxValue);
        mMinValue = Math.min(mMinValue, mMaxValue);
        select(mSelectedMin, followsMax ? mMaxValue : mSelectedMax);
        invalidate();
        return this;
    }

    /** Sets the selected minimum (kept within the bar and not above the selected maximum). */
    public CrystalRangeSeekbar setMinStartValue(float value) {
        select(Math.round(value), mSelectedMax);
        return this;
    }

    /** Sets the selected maximum (kept within the bar and not below the selected minimum). */
    public CrystalRangeSeekbar setMaxStartValue(float value) {
        select(mSelectedMin, Math.round(value));
        return this;
    }

    public Number getSelectedMinValue() {
        return mSelectedMin;
    }

    public Number getSelectedMaxValue() {
        return mSelectedMax;
    }

    /**
     * Sets the listener and tells it the current selection at once.
     */
    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        mListener = listener;
        if (listener != null) {
            listener.valueChanged(getSelectedMinValue(), getSelectedMaxValue());
        }
    }

    /**
     * Clamps and stores the selection; redraws and notifies only if it changed.
     */
    private void select(long min, long max) {
        min = Math.max(mMinValue, Math.min(min, mMaxValue));
        max = Math.max(min, Math.min(max, mMaxValue));
        if (min == mSelectedMin && max == mSelectedMax) {
            return;
        }
        mSelectedMin = min;
        mSelectedMax = max;
        invalidate();
        if (mListener != null) {
            mListener.valueChanged(getSelectedMinValue(), getSelectedMaxValue());
        }
    }

    private float barStart() {
        return getPaddingLeft() + mThumbRadius;
    }

    private float barLength() {
        return Math.max(1f, getWidth() - getPaddingLeft() - getPaddingRight() - 2 * mThumbRadius);
    }

    private float valueToX(long value) {
        long span = mMaxValue - mMinValue;
        float fraction = span == 0 ? 0f : (float) (value - mMinValue) / span;
        return barStart() + fraction * barLength();
    }

    private long xToValue(float x) {
        float fraction = Math.max(0f, Math.min(1f, (x - barStart()) / barLength()));
        return mMinValue + Math.round(fraction * (mMaxValue - mMinValue));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredWidth = (int) (8 * mThumbRadius) + getPaddingLeft() + getPaddingRight();
        int desiredHeight = (int) Math.ceil(2 * mThumbRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec), resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float half = mBarHeight / 2;
        canvas.drawRect(barStart(), cy - half, barStart() + barLength(), cy + half, mBarPaint);
        float minX = valueToX(mSelectedMin);
        float maxX = valueToX(mSelectedMax);
        canvas.drawRect(minX, cy - half, maxX, cy + half, mRangePaint);
        canvas.drawCircle(minX, cy, mThumbRadius, mThumbPaint);
        canvas.drawCircle(maxX, cy, mThumbRadius, mThumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float toMin = Math.abs(x - valueToX(mSelectedMin));
                float toMax = Math.abs(x - valueToX(mSelectedMax));
                // With the thumbs on top of each other, the touch side decides which one moves.
                if (toMin == toMax) {
                    mDraggedThumb = x < valueToX(mSelectedMin) ? 0 : 1;
                } else {
                    mDraggedThumb = toMin < toMax ? 0 : 1;
                }
                // Keeps a scrolling parent (the player list) from taking the drag.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                moveDraggedThumb(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveDraggedThumb(x);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    moveDraggedThumb(x);
                }
                mDraggedThumb = -1;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveDraggedThumb(float x) {
        long value = xToValue(x);
        if (mDraggedThumb == 0) {
            select(Math.min(value, mSelectedMax), mSelectedMax);
        } else if (mDraggedThumb == 1) {
            select(mSelectedMin, Math.max(value, mSelectedMin));
        }
    }
}
