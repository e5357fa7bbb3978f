/*
 * Screen for a single challenge that shows tabbed pages in a ViewPager under a toolbar. The pager
 * adapter gets its tab titles from a string array and a flag from the launching intent. A
 * substitution click from a formation fragment opens SubstitutionActivity with a shared-element
 * scene transition, and Up leaves through finishAfterTransition so the transition can reverse.
 * Several listener callbacks have empty bodies.
 */
package it.ixdevex.fantaseriea.ui.home;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.base.BaseAppCompatActivity;
import it.ixdevex.fantaseriea.networking.dtos.SinglePowerUpDTO;
import it.ixdevex.fantaseriea.ui.home.adapters.SingleChallengePagerAdapter;
import it.ixdevex.fantaseriea.ui.home.interfaces.FormationFragmentInteractionListener;
import it.ixdevex.fantaseriea.ui.view.FormationView;

import java.util.ArrayList;
import java.util.List;

public class SingleChallengeActivity extends BaseAppCompatActivity implements FormationFragmentInteractionListener {

    /**
     * Request code used when SubstitutionActivity is started for a result.
     */
    public static final int SUBSTITUTION_REQUEST_CODE = 1;
    /**
     * Boolean extra read in onCreate and passed to the pager adapter; it defaults to false when
     * absent.
     */
    public static final String CHALLENGE_IN_PROGRESS_EXTRA = "SingleChallengeActivity.CHALLENGE_STATUS_EXTRA";

    /**
     * These fields are filled by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.activity_single_challenge_toolbar)   Toolbar mToolbar;
    @BindView(R.id.activity_single_challenge_viewpager) ViewPager mPager;
    @BindView(R.id.activity_single_challenge_sliding_tabs) TabLayout mTabs;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_single_challenge);
        ButterKnife.bind(this);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            // The enter transition is held back until the first layout pass, so shared elements
            // have their final positions when it starts.
            postponeEnterTransition();

            final View decor = getWindow().getDecorView();
            // A pre-draw listener fires after layout and just before the first frame is drawn.
            decor.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
            {
                @Override
                public boolean onPreDraw()
                {
                    // Removing the listener right away makes it run only once instead of on every
                    // frame.
                    decor.getViewTreeObserver().removeOnPreDrawListener(this);

                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        startPostponedEnterTransition();

                    // Returning true lets the current frame draw.
                    return true;
                }
            });
        }

        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // A missing intent leaves the flag false.
        boolean isAnsweredChallenge = false;
        if(getIntent() != null)
            isAnsweredChallenge = getIntent().getBooleanExtra(CHALLENGE_IN_PROGRESS_EXTRA, false);

        // The tab titles come from a resource array, so the number of tabs depends on that array
        // and on the adapter.
        SingleChallengePagerAdapter viewPagerAdapter = new SingleChallengePagerAdapter(getSupportFragmentManager(),
                                                                                       getResources().getStringArray(R.array.activity_single_challenge_tabs),
                                                                                       isAnsweredChallenge);
        mPager.setAdapter(viewPagerAdapter);
        mTabs.setupWithViewPager(mPager);
    }

    @Override
    public void setToolbarProgressVisibility(int visibility)
    {

    }

    @Override
    public void OnPlayerClick(PlayerActionType actionType, FormationView.PlayerRole playerRole, boolean isPlayerSet, String playerLastName, String playerFantabits, String playerId, String playerImageUrl, String playerTeam)
    {
        // Only TYPE_SUBSTITUTION has a case; deployment and details-only clicks do nothing here.
        switch (actionType)
        {
            case TYPE_SUBSTITUTION:
            {
                Intent substitutionIntent = new Intent(this, SubstitutionActivity.class);

                // The system bar backgrounds may not exist on every device or API level, so each
                // view is added only when findViewById returns it.
                View statusBar = findViewById(android.R.id.statusBarBackground);
                View navBar = findViewById(android.R.id.navigationBarBackground);
                View toolBar = findViewById(R.id.activity_single_challenge_app_bar);

                List<Pair<View, String>> list = new ArrayList<>();

                if (statusBar != null)
                    list.add(Pair.create(statusBar, Window.STATUS_BAR_BACKGROUND_TRANSITION_NAME));

                if (navBar != null)
                    list.add(Pair.create(navBar, Window.NAVIGATION_BAR_BACKGROUND_TRANSITION_NAME));

                // The app bar is shared under the name "appbar", which the target screen must use
                // for the transition to match.
                if (toolBar != null)
                    list.add(Pair.create(toolBar, "appbar"));

                // The list is converted to an array because makeSceneTransitionAnimation takes
                // varargs of pairs.
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, list.toArray(new Pair[list.size()]));
                Bundle transitonBundle = options.toBundle();

                // The compat helper starts the activity with the transition bundle for
                // SUBSTITUTION_REQUEST_CODE.
                ActivityCompat.startActivityForResult(this, substitutionIntent, SUBSTITUTION_REQUEST_CODE, transitonBundle);

                break;
            }
        }
    }

    @Override
    public void OnSuggestSquadButtonClick(FormationView.TeamFormation formation)
    {

    }

    @Override
    public void OnSquadSubmit(FormationView.TeamFormation formation)
    {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {

    }

    @Override
    public void onBalanceHeaderClick()
    {

    }

    @Override
    public void onPowerUpsLayoutClick(SinglePowerUpDTO.PowerUpType type)
    {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                // finishAfterTransition plays the reverse scene transition where supported,
                // instead of closing at once.
                ActivityCompat.finishAfterTransition(this);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Kinds of player interaction reported through OnPlayerClick.
     */
    public enum PlayerActionType
    {
        TYPE_DEPLOYMENT,
        TYPE_SUBSTITUTION,
        TYPE_DETAILS_ONLY
    }
}
