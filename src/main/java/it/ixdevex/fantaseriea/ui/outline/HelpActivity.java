/*
 * Decides at launch whether to show the help pages or skip them. If the local database holds the
 * current user with an access token, it hands off to AccessActivity in signed-in mode and
 * finishes. Otherwise it inflates the layout and binds the views. It then holds the window's enter
 * transition until the first frame is ready, fills the pager with help fragments linked to a
 * circle indicator, and sends the two buttons to AccessActivity in sign-up or sign-in mode.
 */
package it.ixdevex.fantaseriea.ui.outline;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.activeandroid.query.Select;
import com.viewpagerindicator.CirclePageIndicator;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.base.BaseAppCompatActivity;
import it.ixdevex.fantaseriea.persistence.User;
import it.ixdevex.fantaseriea.ui.authentication.AccessActivity;

/**
 * Help pages in a swipeable pager with a circle indicator, plus two buttons that open
 * AccessActivity for sign-in or sign-up. The app's launcher: a signed-in user is sent on at once.
 */
public class HelpActivity extends BaseAppCompatActivity {
    // Layout components
    @BindView(R.id.help_activity_button_bar)
    LinearLayout helpActivityButtonBar;
    /**
     * These view fields stay null until ButterKnife.bind runs in onCreate, and they are never
     * bound on the signed-in path that finishes early.
     */
    @BindView(R.id.help_activity_viewpager)
    ViewPager helpPager;
    @BindView(R.id.help_activity_viewpager_circles)
    CirclePageIndicator mCirclePageIndicator;
    @BindView(R.id.help_activity_sign_in_button)
    Button signInButton;
    @BindView(R.id.help_activity_sign_up_button)
    Button signUpButton;

    /**
     * Supplies the help fragments to the pager; it is created once per onCreate from the support
     * fragment manager.
     */
    private FragmentPagerAdapter mPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A user who is already signed in goes on as after a sign-in.
        if (new Select().from(User.class).where("is_me = ? AND access_token IS NOT NULL", true).executeSingle() != null) {
            Intent signedInIntent = new Intent(this, AccessActivity.class);
            signedInIntent.putExtra(AccessActivity.ACCESS_TYPE_EXTRA, AccessActivity.EXTRA_TYPE_SIGNED_IN);
            startActivity(signedInIntent);
            finish();
            // Returning before setContentView matters: no views are bound yet, so carrying on
            // would use null fields.
            return;
        }

        setContentView(R.layout.activity_help);
        ButterKnife.bind(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Postpone behind entry animation until UI is ready.
            postponeEnterTransition();

            final View decor = getWindow().getDecorView();

            // The listener removes itself on its first call so the transition starts only once,
            // and it returns true so that first frame is still drawn.
            decor.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    decor.getViewTreeObserver().removeOnPreDrawListener(this);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        startPostponedEnterTransition();
                    }

                    return true;
                }
            });
        }

        mPagerAdapter = new HelpPagerAdapter(getSupportFragmentManager());
        helpPager.setAdapter(mPagerAdapter);
        // The indicator takes its page count from the pager's adapter, so the adapter has to be
        // set first.
        mCirclePageIndicator.setViewPager(helpPager);


        // Each button gets its own listener instance, and the shared class tells them apart by
        // view id.
        signUpButton.setOnClickListener(new OnSignButtonClickListener());
        signInButton.setOnClickListener(new OnSignButtonClickListener());
    }

    @Override
    public void setToolbarProgressVisibility(int visible) {
        // this activity has no toolbar
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Finishes with the reverse of the enter transition where the platform supports
                // it, and finishes plainly otherwise.
                ActivityCompat.finishAfterTransition(this);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    /**
     * Turns a click into an AccessActivity launch whose mode depends on which button was pressed;
     * any other view id does nothing.
     */
    private class OnSignButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.help_activity_sign_up_button:
                    Intent signUpIntent = new Intent(HelpActivity.this, AccessActivity.class);
                    // The key and value are literal strings rather than the AccessActivity
                    // constants used on the signed-in path, so they must match what AccessActivity
                    // reads.
                    signUpIntent.putExtra("com.tim.fantaseriea.AccessActivity.ACCESS_TYPE_EXTRA",
                            "com.tim.fantaseriea.AccessActivity.EXTRA_TYPE_SIGN_UP");
                    HelpActivity.this.startActivity(signUpIntent);
                    break;
                case R.id.help_activity_sign_in_button:
                    Intent signInIntent = new Intent(HelpActivity.this, AccessActivity.class);
                    signInIntent.putExtra("com.tim.fantaseriea.AccessActivity.ACCESS_TYPE_EXTRA",
                            "com.tim.fantaseriea.AccessActivity.EXTRA_TYPE_SIGN_IN");
                    HelpActivity.this.startActivity(signInIntent);
                    break;
            }
        }
    }
}
