/*
 * Builds the two power-up columns of the match footer. setPowerUpResults passes each team's map to
 * fillColumn. fillColumn clears its column and shows a grey placeholder when the map is null or
 * empty. Otherwise it sorts the entries by title, ignoring case, and adds one row per entry: a
 * PowerUpBasicView, then a points label coloured by the sign of its value.
 */
package it.ixdevex.fantaseriea.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.ui.home.datamodel.PowerUpListItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The power-up footer of the match screen: two columns, the left team's power-ups and the right
 * team's, each row showing the power-up (icon and name, as {@link PowerUpBasicView}) and the points
 * it added to or took from the team.
 */
public class PowerUpDetailContainerView extends RelativeLayout {

    private LinearLayout leftColumn;
    private LinearLayout rightColumn;

    public PowerUpDetailContainerView(Context context) {
        super(context);
        init();
    }

    public PowerUpDetailContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PowerUpDetailContainerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PowerUpDetailContainerView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.e_view_power_up_detail_container, this);
        // Blocks focus for every descendant, including the rows built later in fillColumn, so
        // focus stops at this container.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);

        // Both ids must exist in the inflated layout; otherwise the field stays null and
        // fillColumn fails on it.
        leftColumn = (LinearLayout) findViewById(R.id.e_power_up_detail_left_column);
        rightColumn = (LinearLayout) findViewById(R.id.e_power_up_detail_right_column);
    }

    /**
     * Replaces both columns. Each map goes from the power-up to the points the server reported for
     * it (a null value shows as "-"); the rows are sorted by power-up name.
     */
    public void setPowerUpResults(Map<PowerUpListItem, Float> leftPowerUps, Map<PowerUpListItem, Float> rightPowerUps) {
        fillColumn(leftColumn, leftPowerUps);
        fillColumn(rightColumn, rightPowerUps);
    }

    private void fillColumn(LinearLayout column, Map<PowerUpListItem, Float> powerUps) {
        // Clearing first makes each call to setPowerUpResults replace the column instead of
        // appending to it.
        column.removeAllViews();

        // A null map and an empty one give the same result: a single centred grey placeholder row
        // and nothing else.
        if (powerUps == null || powerUps.isEmpty()) {
            TextView emptyText = new TextView(getContext());
            emptyText.setText(R.string.e_power_up_detail_none);
            emptyText.setTextColor(ContextCompat.getColor(getContext(), R.color.fanta_gray));
            emptyText.setGravity(Gravity.CENTER);
            column.addView(emptyText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return;
        }

        // The map has no order to sort, so its entries are copied into a list first.
        List<Map.Entry<PowerUpListItem, Float>> entries = new ArrayList<>(powerUps.entrySet());
        Collections.sort(entries, new Comparator<Map.Entry<PowerUpListItem, Float>>() {
            @Override
            public int compare(Map.Entry<PowerUpListItem, Float> a, Map.Entry<PowerUpListItem, Float> b) {
                // A null title sorts as "", ahead of any named power-up. Titles "bonus" and
                // "Capitano" sort in that order despite the case. Collections.sort is stable, so
                // equal titles keep the map's iteration order.
                String first = a.getKey().getTitle() != null ? a.getKey().getTitle() : "";
                String second = b.getKey().getTitle() != null ? b.getKey().getTitle() : "";
                return first.compareToIgnoreCase(second);
            }
        });

        for (Map.Entry<PowerUpListItem, Float> entry : entries) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);

            PowerUpBasicView powerUpView = new PowerUpBasicView(getContext());
            powerUpView.setPowerUp(entry.getKey());
            row.addView(powerUpView);

            TextView incrementText = new TextView(getContext());
            // The size is in sp, the default unit of setTextSize(float).
            incrementText.setTextSize(16);
            Float increment = entry.getValue();
            // A power-up with no reported points shows a grey "-" instead of a number.
            if (increment == null) {
                incrementText.setText("-");
                incrementText.setTextColor(ContextCompat.getColor(getContext(), R.color.fanta_gray));
            } else {
                incrementText.setText(getResources().getString(R.string.e_power_up_detail_increment, increment));
                // Only negative values are red; zero and positive values are green, e.g. -1.5 is
                // red and 0.0 is green.
                incrementText.setTextColor(ContextCompat.getColor(getContext(),
                        increment < 0 ? R.color.fanta_red : R.color.fanta_green));
            }
            row.addView(incrementText);

            column.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
