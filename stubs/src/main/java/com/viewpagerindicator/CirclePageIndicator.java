// Stand-in for ViewPagerIndicator's CirclePageIndicator (com.viewpagerindicator), written for this project.
package com.viewpagerindicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of circles, one per page of a {@link ViewPager}, with the current page's circle filled and
 * the others outlined. It follows the pager's page changes and its adapter's page count.
 */
public class CirclePageIndicator extends View {

    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private ViewPager mViewPager;
    private PagerAdapter mAdapter;
    private int mCurrentPage;

    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // The fill jumps only when a page is selected here, while ViewPagerIndicator also
            // slides it with the scroll offset.
            mCurrentPage = position;
            invalidate();
        }
    };

    private final DataSetObserver mAdapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
            invalidate();
        }
    };

    private final ViewPager.OnAdapterChangeListener mAdapterChangeListener = new ViewPager.OnAdapterChangeListener() {
        @Override
        public void onAdapterChanged(ViewPager viewPager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
            watchAdapter(newAdapter);
        }
    };

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Unlike ViewPagerIndicator, which reads radius, colours and stroke width from XML attributes,
     * this stub ignores attrs and always draws white 4dp-radius circles with 1dp outlines.
     */
    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mRadius = 4 * density;
        mFillPaint.setStyle(Paint.Style.FILL);
        mFillPaint.setColor(Color.WHITE);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setStrokeWidth(density);
        mStrokePaint.setColor(Color.WHITE);
    }

    /**
     * Follows {@code viewPager}: one circle per page of its adapter, the selected one filled.
     */
    public void setViewPager(ViewPager viewPager) {
        // ViewPagerIndicator throws IllegalStateException for a pager with no adapter and replaces
        // the pager's page-change listener, while this stub accepts a null or adapterless pager
        // and adds its listeners beside any others.
        if (mViewPager == viewPager) {
            return;
        }
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageListener);
            mViewPager.removeOnAdapterChangeListener(mAdapterChangeListener);
        }
        mViewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(mPageListener);
            viewPager.addOnAdapterChangeListener(mAdapterChangeListener);
            mCurrentPage = viewPager.getCurrentItem();
        }
        watchAdapter(viewPager == null ? null : viewPager.getAdapter());
    }

    private void watchAdapter(PagerAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mAdapterObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mAdapterObserver);
        }
        requestLayout();
        invalidate();
    }

    private int pageCount() {
        return mAdapter == null ? 0 : mAdapter.getCount();
    }

    /** Distance between the centres of neighbouring circles. */
    private float spacing() {
        return 3 * mRadius;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = pageCount();
        int rowWidth = count == 0 ? 0 : (int) Math.ceil(2 * mRadius + (count - 1) * spacing() + 2);
        int desiredWidth = rowWidth + getPaddingLeft() + getPaddingRight();
        int desiredHeight = (int) Math.ceil(2 * mRadius + 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec), resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = pageCount();
        if (count == 0) {
            return;
        }
        float innerWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float rowWidth = 2 * mRadius + (count - 1) * spacing();
        float x = getPaddingLeft() + (innerWidth - rowWidth) / 2 + mRadius;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(x, cy, mRadius, i == mCurrentPage ? mFillPaint : mStrokePaint);
            x += spacing();
        }
    }
}
