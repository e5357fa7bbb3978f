/*
 * Shows the power-ups offered for the current matchday as icon tabs over a pager, inside a window
 * sized like a dialog. onCreate reads the optional clicked power-up type, loads the matchday's
 * power-ups from the local database, and feeds that one list both to the pager adapter and to the
 * tab icon loop, so tab i shows entry i. Each tab's icon is loaded by Picasso into a
 * TabIconTarget, and targetList holds those targets for the life of the activity. Fragments in the
 * pager reach the shop through requestShowShop.
 */
package it.ixdevex.fantaseriea.ui.home.dialogs;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.activeandroid.query.Select;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.base.BaseAppCompatActivity;
import it.ixdevex.fantaseriea.datamodel.MatchdayWrapper;
import it.ixdevex.fantaseriea.networking.dtos.SinglePowerUpDTO;
import it.ixdevex.fantaseriea.persistence.MatchDay;
import it.ixdevex.fantaseriea.persistence.MatchDayPowerUps;
import it.ixdevex.fantaseriea.ui.home.dialogs.adapters.PowerUpPagerAdapter;
import it.ixdevex.fantaseriea.ui.home.dialogs.interfaces.BlankFragmentInteractionListener;
import it.ixdevex.fantaseriea.ui.home.iab.IABActivity;
import it.ixdevex.fantaseriea.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class PowerUpNewDialogActivity extends BaseAppCompatActivity implements BlankFragmentInteractionListener {

    /**
     * Thickness of the selected-tab underline, in dp, converted to pixels in onCreate.
     */
    private static final int TAB_INDICATOR_HEIGHT_DP = 3;
    public static final String EXTRA_CLICKED_POWERUP_TYPE = "it.ixdevex.fantaseriea.ui.home.dialogs.EXTRA_CLICKED_POWERUP_TYPE";

    @BindView(R.id.activity_dashboard_toolbar) Toolbar activityDashboardToolbar;
    @BindView(R.id.activity_dialog_powerup_app_bar) AppBarLayout activityDialogPowerupAppBar;
    @BindView(R.id.activity_dialog_viewpager) ViewPager viewPager;
    @BindView(R.id.activity_dialog_sliding_tabs) TabLayout tabLayout;
    @BindView(R.id.activity_dialog_close_image) ImageView closeImage;

    /**
     * Picasso holds Target objects only by weak reference, so this list keeps each TabIconTarget
     * reachable until its icon load finishes.
     */
    private List<TabIconTarget> targetList;

    private SinglePowerUpDTO.PowerUpType clickedPowerUpType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_power_up_new_dialog);
        ButterKnife.bind(this);

        /* Dimension */
        int width = LinearLayout.LayoutParams.MATCH_PARENT;
        int height = LinearLayout.LayoutParams.WRAP_CONTENT;
        // The window fills the screen width, and its height follows the content.
        getWindow().setLayout(width, height);
        // Touching outside does not close the window, so the close image is the on-screen way out.
        setFinishOnTouchOutside(false);

        /* Clicked power-up */
        if(getIntent() != null && getIntent().getExtras() != null && getIntent().getSerializableExtra(EXTRA_CLICKED_POWERUP_TYPE) != null) {
            clickedPowerUpType = (SinglePowerUpDTO.PowerUpType) getIntent().getSerializableExtra(EXTRA_CLICKED_POWERUP_TYPE);
        }

        /* Extract proper data */
        //The current matchday
        MatchdayWrapper matchdayWrapper = DateUtils.getCurrentMatchdayWrapper();
        MatchDay currentMatchDay;
        List<MatchDayPowerUps> matchDayPowerUpsList = new ArrayList<>();
        if(matchdayWrapper != null) {
            currentMatchDay = new Select()
                    .from(MatchDay.class)
                    .where("mid = ?", matchdayWrapper.getMatchday().mid)
                    .executeSingle();
            // Copies the query result into the list that is shared by the adapter and the icon
            // loop.
            for(MatchDayPowerUps matchDayPowerUps: currentMatchDay.matchDayPowerUps()) {
                matchDayPowerUpsList.add(matchDayPowerUps);
            }
        }


        /* Settings viewpager */
        PowerUpPagerAdapter adapter = new PowerUpPagerAdapter(getSupportFragmentManager(), matchDayPowerUpsList);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        /* Tab layout dimension */
        int tabIndicatorHeight = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, TAB_INDICATOR_HEIGHT_DP, getResources().getDisplayMetrics()));
        tabLayout.setSelectedTabIndicatorHeight(tabIndicatorHeight);

        targetList = new ArrayList<>();
        // Runs over the same list the adapter was built from, so index i names both the tab and
        // its power-up.
        for (int i = 0; i < matchDayPowerUpsList.size(); i++) {
            targetList.add(new TabIconTarget(tabLayout.getTabAt(i)));
            if(tabLayout != null && tabLayout.getTabAt(i) != null) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                // The gray circle is used both as the placeholder while loading and as the error
                // image, so a tab never stays without an icon.
                Picasso.with(this)
                        .load(matchDayPowerUpsList.get(i).powerUp.iconUrl)
                        .placeholder(R.drawable.gray_circle_bordered)
                        .error(R.drawable.gray_circle_bordered)
                        .into(targetList.get(i));
                // Selects the tab whose power-up type matches the one that was clicked. If several
                // match, the last one wins; if none match, the pager keeps its current page.
                if(clickedPowerUpType != null && clickedPowerUpType.equals(matchDayPowerUpsList.get(i).powerUp.type)) {
                    tab.select();
                }
            }
        }

        /* Set listeners */
        closeImage.setOnClickListener(view -> finish());
    }

    @Override
    public void requestShowShop() {
        // Opens the in-app purchase screen when a pager fragment asks for the shop.
        startActivity(new Intent(this, IABActivity.class));
    }

    @Override
    public void setToolbarProgressVisibility(int visibility) {

    }



    /**
     * Private, inner class used to load the image in the Tab programmatically.
     */
    private class TabIconTarget implements Target {

        private TabLayout.Tab currentTab;

        /**
         * The tab passed in is the one whose icon every callback of this target replaces.
         */
        TabIconTarget(TabLayout.Tab tab) {
            currentTab = tab;
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            Drawable iconDrawable = null;
            // Wraps the bitmap with the activity's resources so the drawable is scaled for the
            // screen density.
            iconDrawable = new BitmapDrawable(getResources(), bitmap);
            currentTab.setIcon(iconDrawable);
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            // Receives the error drawable given to Picasso, the gray circle.
            currentTab.setIcon(errorDrawable);
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            // Receives the placeholder drawable, shown until the real icon arrives.
            currentTab.setIcon(placeHolderDrawable);
        }
    }


}
