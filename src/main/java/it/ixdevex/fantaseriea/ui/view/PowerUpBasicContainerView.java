/*
 * Lays out PowerUpListItem entries as rows of PowerUpBasicView tiles, three per row, inside the
 * inflated container layout. setDataset rebuilds every row from the list on each call. A click on
 * the container is forwarded to the registered PowerUpLayoutClickListener.
 */
package it.ixdevex.fantaseriea.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.ui.home.datamodel.PowerUpListItem;
import it.ixdevex.fantaseriea.ui.view.listeners.PowerUpLayoutClickListener;

import java.util.List;

public class PowerUpBasicContainerView extends RelativeLayout {

    /**
     * Number of tiles per row; setDataset starts a new row whenever the index is a multiple of
     * this value.
     */
    private static final int ELEMENTS_PER_ROW = 3;

    private LinearLayout containerLayout;

    private PowerUpLayoutClickListener mListener;

    public PowerUpBasicContainerView(Context context) {
        super(context);
        init();
    }

    public PowerUpBasicContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public PowerUpBasicContainerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PowerUpBasicContainerView(Context context, AttributeSet attrs, int defStyle, int themeResId) {
        super(context, attrs, defStyle, themeResId);
        init(attrs);
    }

    public void init() {
        View.inflate(getContext(), R.layout.view_power_up_basic_container, this);
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        containerLayout = (LinearLayout) findViewById(R.id.view_power_up_basic_container_layout);

        // The listener sits on the container, not on the tiles. It reports a click with a null
        // item, so the receiver learns only that the area was tapped.
        containerLayout.setOnClickListener(new PowerUpsClickListener());
    }

    public void init(AttributeSet attrs) {
        this.init();

    }

    // fill the layout with rows of PowerUpBasicViews, ELEMENTS_PER_ROW per row
    public void setDataset(List<PowerUpListItem> powerUpsDataset) {
        // Old rows are dropped so repeated calls do not stack rows. An empty list leaves the
        // container empty.
        containerLayout.removeAllViews();

        LinearLayout currentLayout = null;
        for (int i = 0; i < powerUpsDataset.size(); i++) {
            // Example: seven items start rows at indexes 0, 3 and 6, giving rows of 3, 3 and 1
            // tiles. Index 0 always opens a row, so currentLayout is set before the first tile is
            // added.
            if (i % ELEMENTS_PER_ROW == 0) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                currentLayout = new LinearLayout(getContext());
                currentLayout.setOrientation(LinearLayout.HORIZONTAL);
                // Converts 5dp horizontal and 12dp vertical padding to pixels, truncating the
                // result; at density 2.0 this gives 10px and 24px.
                int paddingMargins = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
                int paddingMarginsVertical = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
                currentLayout.setPadding(paddingMargins, paddingMarginsVertical, paddingMargins, paddingMarginsVertical);
                currentLayout.setGravity(Gravity.CENTER);
                currentLayout.setLayoutParams(lp);
                containerLayout.addView(currentLayout);
            }

            PowerUpBasicView viewToAdd = new PowerUpBasicView(getContext());
            viewToAdd.setPowerUp(powerUpsDataset.get(i));
            if(currentLayout != null)
                currentLayout.addView(viewToAdd);

        }
    }

    public void setOnPowerUpLayoutClickListener(PowerUpLayoutClickListener listener) {
        mListener = listener;
    }

    private class PowerUpsClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // Clicks are ignored when no listener is registered.
            if(mListener != null)
                mListener.onPowerUpLayoutClick(null);
        }
    }
}
