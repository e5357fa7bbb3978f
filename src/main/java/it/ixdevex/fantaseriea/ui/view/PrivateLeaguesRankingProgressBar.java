/*
 * Draws one ranking bar. onMeasure uses 6dp plus vertical padding as the height and takes the
 * offered width. onDraw paints the rounded track over the padded area, then the fill and the
 * average mark, each scaled against the larger of the two values. Each setter calls invalidate, so
 * a new value is redrawn on the next frame.
 */
package it.ixdevex.fantaseriea.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import it.ixdevex.fantaseriea.R;

/**
 * The bar of a league ranking row: a rounded track filled in proportion to the team's points, with
 * a thin mark at its average points. The larger of the two values fills the whole track, so the
 * bar compares the two numbers of its own row. With both at zero only the track shows.
 */
public class PrivateLeaguesRankingProgressBar extends View {

    /**
     * Height the bar takes when its layout says wrap_content.
     */
    private static final float DEFAULT_HEIGHT_DP = 6f;

    /**
     * The full width of the average mark; onDraw centres it on the average's position.
     */
    private static final float AVERAGE_MARK_WIDTH_DP = 2f;

    /**
     * A negative value draws neither a fill nor a mark, and it never becomes the scale.
     */
    private long points;
    private long averagePoints;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint averagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public PrivateLeaguesRankingProgressBar(Context context) {
        super(context);
        init();
    }

    public PrivateLeaguesRankingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PrivateLeaguesRankingProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        trackPaint.setColor(ContextCompat.getColor(getContext(), R.color.e_ranking_bar_track));
        fillPaint.setColor(ContextCompat.getColor(getContext(), R.color.e_ranking_bar_fill));
        averagePaint.setColor(ContextCompat.getColor(getContext(), R.color.e_ranking_bar_average));
    }

    public void setPoints(long points) {
        this.points = points;
        invalidate();
    }

    public void setAveragePoints(long averagePoints) {
        this.averagePoints = averagePoints;
        invalidate();
    }

    public long getPoints() {
        return points;
    }

    public long getAveragePoints() {
        return averagePoints;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize uses the spec size for EXACTLY, the smaller of the spec size and 6dp plus
        // padding for AT_MOST, and the desired height for UNSPECIFIED.
        int desiredHeight = Math.round(dp(DEFAULT_HEIGHT_DP)) + getPaddingTop() + getPaddingBottom();
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = resolveSize(desiredHeight, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        // When the padding leaves no width or height, nothing is drawn, not even the track.
        if (right <= left || bottom <= top) {
            return;
        }
        // A radius of half the height gives round ends to both the track and the fill.
        float radius = (bottom - top) / 2f;

        rect.set(left, top, right, bottom);
        canvas.drawRoundRect(rect, radius, radius, trackPaint);

        // Scale example: with points 80, average 60 and a 200px track, the fill covers all 200px
        // and the mark sits at 150px. The third argument, 0, keeps a negative maximum out of the
        // scale.
        long scale = Math.max(Math.max(points, averagePoints), 0);
        if (scale == 0) {
            return;
        }

        float width = right - left;
        if (points > 0) {
            // width * points is evaluated first, as a float, so the division by scale does not
            // truncate the way long division would.
            rect.set(left, top, left + width * points / scale, bottom);
            canvas.drawRoundRect(rect, radius, radius, fillPaint);
        }
        if (averagePoints > 0) {
            float markHalfWidth = dp(AVERAGE_MARK_WIDTH_DP) / 2f;
            float x = left + width * averagePoints / scale;
            // The clamp keeps the whole mark inside the track. An average equal to the scale gives
            // x = right, which the clamp moves to right minus 1dp.
            x = Math.min(Math.max(x, left + markHalfWidth), right - markHalfWidth);
            canvas.drawRect(x - markHalfWidth, top, x + markHalfWidth, bottom, averagePaint);
        }
    }

    /**
     * Converts dp to pixels with the display density; at density 2, 6dp becomes 12px.
     */
    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
