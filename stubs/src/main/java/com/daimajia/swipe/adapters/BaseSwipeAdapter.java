// Stand-in for AndroidSwipeLayout (com.daimajia.swipe), written for this project.
package com.daimajia.swipe.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daimajia.swipe.SwipeLayout;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A list adapter whose rows hold a {@link SwipeLayout}. Subclasses create a row in
 * {@link #generateView} and bind it in {@link #fillValues}; the row's SwipeLayout is found by
 * {@link #getSwipeLayoutResourceId}. The adapter remembers which positions are open, so a recycled
 * row shows the open state of the item it now holds rather than that of its previous item.
 */
public abstract class BaseSwipeAdapter extends BaseAdapter {

    /** Open positions and the edge each was opened from. */
    private final Map<Integer, SwipeLayout.DragEdge> mOpenPositions = new HashMap<>();
    /** The position each row's SwipeLayout currently shows. */
    private final Map<SwipeLayout, Integer> mRowPositions = new WeakHashMap<>();

    /** The id of the SwipeLayout inside the row for {@code position}. */
    public abstract int getSwipeLayoutResourceId(int position);

    /** Creates the row for {@code position}; data is set in {@link #fillValues}. */
    public abstract View generateView(int position, ViewGroup parent);

    /** Binds the data of {@code position} to a row made by {@link #generateView}. */
    public abstract void fillValues(int position, View convertView);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = generateView(position, parent);
            SwipeLayout created = v.findViewById(getSwipeLayoutResourceId(position));
            if (created != null) {
                created.addSwipeListener(new OpenStateTracker());
            }
        }
        SwipeLayout swipeLayout = v.findViewById(getSwipeLayoutResourceId(position));
        if (swipeLayout != null) {
            mRowPositions.put(swipeLayout, position);
            SwipeLayout.DragEdge openEdge = mOpenPositions.get(position);
            if (openEdge != null) {
                swipeLayout.open(false, false, openEdge);
            } else {
                swipeLayout.close(false, false);
            }
        }
        fillValues(position, v);
        return v;
    }

    /**
     * Records a row's opening and closing against the position it shows.
     */
    private class OpenStateTracker implements SwipeLayout.SwipeListener {

        @Override
        public void onStartOpen(SwipeLayout layout) {
        }

        @Override
        public void onOpen(SwipeLayout layout) {
            Integer position = mRowPositions.get(layout);
            if (position != null) {
                mOpenPositions.put(position, layout.getDragEdge());
            }
        }

        @Override
        public void onStartClose(SwipeLayout layout) {
        }

        @Override
        public void onClose(SwipeLayout layout) {
            Integer position = mRowPositions.get(layout);
            if (position != null) {
                mOpenPositions.remove(position);
            }
        }

        @Override
        public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
        }

        @Override
        public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
        }
    }
}
