// Stand-in for AndroidSwipeLayout (com.daimajia.swipe), written for this project.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * A row whose surface slides aside to uncover hidden "bottom" views. The last child is the surface;
 * each other child is made a bottom view for an edge with {@link #addDrag(DragEdge, View)}. The row
 * opens and closes in code ({@link #open(boolean, boolean, DragEdge)}, {@link #close()}), at once
 * and without a drag gesture or animation; each change moves the status, lays the children out again
 * and tells the {@link SwipeListener}s, as a finished swipe would.
 */
public class SwipeLayout extends FrameLayout {

    /** How the bottom view appears: pulled in beside the surface, or lying under it. */
    public enum ShowMode {
        LayDown,
        PullOut
    }

    /** The side of the row a bottom view is uncovered from. */
    public enum DragEdge {
        Left,
        Top,
        Right,
        Bottom
    }

    /** Where the row is: fully open, fully closed, or in between (during a drag). */
    public enum Status {
        Middle,
        Open,
        Close
    }

    /** Events of opening and closing, in the order a swipe produces them. */
    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        /** The surface moved; offsets are its distance from the closed position. */
        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        /** The user let go of a drag, with the release velocity. */
        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    /** Called after each layout of the row. */
    public interface OnLayout {
        void onLayout(SwipeLayout v);
    }

    private final Map<DragEdge, View> mBottomViews = new EnumMap<>(DragEdge.class);
    private final List<SwipeListener> mSwipeListeners = new ArrayList<>();
    private final List<OnLayout> mOnLayoutListeners = new ArrayList<>();
    private ShowMode mShowMode = ShowMode.PullOut;
    private DragEdge mCurrentDragEdge = DragEdge.Right;
    private boolean mOpen;

    public SwipeLayout(Context context) {
        super(context);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setShowMode(ShowMode mode) {
        mShowMode = mode;
        requestLayout();
    }

    /**
     * Makes {@code child}, a direct child of this layout, the bottom view uncovered from {@code edge}.
     * The first edge added is the one {@link #open()} uses.
     */
    public void addDrag(DragEdge edge, View child) {
        if (child == null || child.getParent() != this) {
            throw new IllegalArgumentException("The bottom view must be a direct child of the SwipeLayout");
        }
        if (mBottomViews.isEmpty()) {
            mCurrentDragEdge = edge;
        }
        mBottomViews.put(edge, child);
        requestLayout();
    }

    /**
     * The surface: the child drawn on top, which is the last one.
     */
    public View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    /**
     * The edge the row is open from, or was last opened from (the first added edge before that).
     * {@link com.daimajia.swipe.adapters.BaseSwipeAdapter} reads it to restore recycled rows.
     */
    public DragEdge getDragEdge() {
        return mCurrentDragEdge;
    }

    public Status getOpenStatus() {
        return mOpen ? Status.Open : Status.Close;
    }

    public void addSwipeListener(SwipeListener l) {
        mSwipeListeners.add(l);
    }

    public void addOnLayoutListener(OnLayout l) {
        mOnLayoutListeners.add(l);
    }

    public void removeSwipeListener(SwipeListener l) {
        mSwipeListeners.remove(l);
    }

    public void removeOnLayoutListener(OnLayout l) {
        mOnLayoutListeners.remove(l);
    }

    /** Opens from the current edge. */
    public void open() {
        open(true, true, mCurrentDragEdge);
    }

    /**
     * Opens from {@code edge}; a row open from another edge closes first.
     *
     * @param smooth accepted for the API; the move is always immediate
     * @param notify whether the swipe listeners hear of it
     */
    public void open(boolean smooth, boolean notify, DragEdge edge) {
        if (mOpen && edge == mCurrentDragEdge) {
            return;
        }
        if (mOpen) {
            close(smooth, notify);
        }
        mCurrentDragEdge = edge;
        if (notify) {
            for (SwipeListener l : new ArrayList<>(mSwipeListeners)) {
                l.onStartOpen(this);
            }
        }
        mOpen = true;
        moved(notify);
        if (notify) {
            for (SwipeListener l : new ArrayList<>(mSwipeListeners)) {
                l.onOpen(this);
            }
        }
    }

    public void close() {
        close(true, true);
    }

    /**
     * @param smooth accepted for the API; the move is always immediate
     * @param notify whether the swipe listeners hear of it
     */
    public void close(boolean smooth, boolean notify) {
        if (!mOpen) {
            return;
        }
        if (notify) {
            for (SwipeListener l : new ArrayList<>(mSwipeListeners)) {
                l.onStartClose(this);
            }
        }
        mOpen = false;
        moved(notify);
        if (notify) {
            for (SwipeListener l : new ArrayList<>(mSwipeListeners)) {
                l.onClose(this);
            }
        }
    }

    private void moved(boolean notify) {
        requestLayout();
        invalidate();
        if (notify) {
            int dx = surfaceOffsetX();
            int dy = surfaceOffsetY();
            for (SwipeListener l : new ArrayList<>(mSwipeListeners)) {
                l.onUpdate(this, dx, dy);
            }
        }
    }

    private int openSize(boolean horizontal) {
        View bottom = mBottomViews.get(mCurrentDragEdge);
        if (!mOpen || bottom == null) {
            return 0;
        }
        return horizontal ? bottom.getMeasuredWidth() : bottom.getMeasuredHeight();
    }

    private int surfaceOffsetX() {
        if (mCurrentDragEdge == DragEdge.Left) return openSize(true);
        if (mCurrentDragEdge == DragEdge.Right) return -openSize(true);
        return 0;
    }

    private int surfaceOffsetY() {
        if (mCurrentDragEdge == DragEdge.Top) return openSize(false);
        if (mCurrentDragEdge == DragEdge.Bottom) return -openSize(false);
        return 0;
    }

    /**
     * Lays out as a FrameLayout, then shifts the surface by the open bottom view's size and puts
     * each bottom view beside the surface (PullOut, out of sight when closed) or at its edge under
     * the surface (LayDown).
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View surface = getSurfaceView();
        if (surface != null) {
            int dx = surfaceOffsetX();
            int dy = surfaceOffsetY();
            surface.layout(surface.getLeft() + dx, surface.getTop() + dy, surface.getRight() + dx, surface.getBottom() + dy);
            int width = right - left;
            int height = bottom - top;
            for (Map.Entry<DragEdge, View> entry : mBottomViews.entrySet()) {
                View v = entry.getValue();
                if (v == surface || v.getParent() != this || v.getVisibility() == GONE) {
                    continue;
                }
                int w = v.getMeasuredWidth();
                int h = v.getMeasuredHeight();
                int l = v.getLeft();
                int t = v.getTop();
                boolean pullOut = mShowMode == ShowMode.PullOut;
                switch (entry.getKey()) {
                    case Left:
                        l = pullOut ? surface.getLeft() - w : getPaddingLeft();
                        break;
                    case Right:
                        l = pullOut ? surface.getRight() : width - getPaddingRight() - w;
                        break;
                    case Top:
                        t = pullOut ? surface.getTop() - h : getPaddingTop();
                        break;
                    case Bottom:
                        t = pullOut ? surface.getBottom() : height - getPaddingBottom() - h;
                        break;
                }
                v.layout(l, t, l + w, t + h);
            }
        }
        for (OnLayout l : new ArrayList<>(mOnLayoutListeners)) {
            l.onLayout(this);
        }
    }
}
