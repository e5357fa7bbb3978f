/*
 * Shows one external web page chosen by an intent extra. The extra's string maps to a number, the
 * number picks a SharedPreferences key, and the URL stored under that key goes to an
 * ExternalContentsFragment placed in the content frame. The toolbar serves as action bar with an
 * up arrow and no title, and the enter transition waits for the first frame. A missing, empty or
 * unknown content type stops onCreate by throwing Error.
 */
package it.ixdevex.fantaseriea.ui.settings.external_contents;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.base.BaseAppCompatActivity;

/**
 * Launcher activity for real time full screen view for external url web pages contents
 */

public class ExternalContentsActivity extends BaseAppCompatActivity {

    // Extra tags
    public static final String EXTRA_CONTENT_TYPE = "ExternalContentsActivity.EXTRA_CONTENT_TYPE";

    // Extra tag values
    public static final String CONTENT_TYPE_PRIVACY_EXTRA = "ExternalContentsActivity.CONTENT_TYPE_PRIVACY_EXTRA";
    /**
     * These are the accepted values of EXTRA_CONTENT_TYPE; any other string reaches the default
     * branch of the second switch in onCreate.
     */
    public static final String CONTENT_TYPE_TERMS_AND_CONDITIONS_EXTRA = "ExternalContentsActivity.CONTENT_TYPE_TERMS_AND_CONDITIONS_EXTRA";
    public static final String CONTENT_TYPE_SYSTEM_STATUS_EXTRA = "ExternalContentsActivity.CONTENT_TYPE_SYSTEM_STATUS_EXTRA";
    public static final String CONTENT_TYPE_PRIZES_EXTRA = "ExternalContentsActivity.CONTENT_TYPE_PRIZES_EXTRA";
    public static final String CONTENT_TYPE_REGULATIONS_EXTRA = "ExternalContentsActivity.CONTENT_TYPE_REGULATIONS_EXTRA";
    public static final String CONTENT_TYPE_SUPPORT_EXTRA = "ExternalContentsActivity.CONTENT_TYPE_SUPPORT_EXTRA";
    public static final String CONTENT_TYPE_QUICK_GUIDE_EXTRA = "ExternalContentsActivity.CONTENT_TYPE_QUICK_GUIDE_EXTRA";


    // Layout components
    @BindView(R.id.activity_external_contents_toolbar)
    Toolbar mToolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_external_contents);
        ButterKnife.bind(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Postpone behind entry animation until UI is ready.
            postponeEnterTransition();

            final View decor = getWindow().getDecorView();

            // Runs once: it removes itself, starts the held transition, and returns true so the
            // frame is drawn.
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

        // Setup Action Bar
        this.setSupportActionBar(mToolbar);

        // The up arrow enabled here is handled in onOptionsItemSelected as android.R.id.home.
        if (getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // Retrieve intent extras
        if (getIntent() == null || getIntent().getExtras() == null) {
            // Error, not an exception, is thrown, so handlers that catch Exception will not catch
            // it.
            throw new Error("Error: missing required content type extra");
        }

        if (getIntent().getStringExtra(EXTRA_CONTENT_TYPE) == null ||
                getIntent().getStringExtra(EXTRA_CONTENT_TYPE).isEmpty()) {
            throw new Error("Error: invalid content type requested");
        }

        // Retrieve SharedPreferences data
        SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        // Left unassigned here: every case of the second switch either assigns it or throws, which
        // satisfies definite assignment.
        String url;

        // Stays -1 when the extra matches none of the constants. The numbers do not follow
        // declaration order: regulations is 0 and privacy is 1.
        int contentType = -1;

        switch(getIntent().getStringExtra(EXTRA_CONTENT_TYPE)) {
            case CONTENT_TYPE_PRIVACY_EXTRA:
                contentType = 1;
                break;
            case CONTENT_TYPE_TERMS_AND_CONDITIONS_EXTRA:
                contentType = 2;
                break;
            case CONTENT_TYPE_SYSTEM_STATUS_EXTRA:
                contentType = 3;
                break;
            case CONTENT_TYPE_PRIZES_EXTRA:
                contentType = 4;
                break;
            case CONTENT_TYPE_REGULATIONS_EXTRA:
                contentType = 0;
                break;
            case CONTENT_TYPE_SUPPORT_EXTRA:
                contentType = 5;
                break;
            case CONTENT_TYPE_QUICK_GUIDE_EXTRA:
                contentType = 6;
        }

        // Example: CONTENT_TYPE_PRIZES_EXTRA gives 4, which reads the key ending in PRIZES_URL.
        // getString returns null when nothing was stored under the key, and that null goes to the
        // fragment unchanged.
        switch (contentType) {
            case 0:
                url = mPreferences.getString("com.tim.fantaseriea.utils.SharedPref.EXTERNAL_CONTENT_REGULATIONS_URL", null);
                break;
            case 1:
                url = mPreferences.getString("com.tim.fantaseriea.utils.SharedPref.EXTERNAL_CONTENT_PRIVACY_URL", null);
                break;
            case 2:
                url = mPreferences.getString("com.tim.fantaseriea.utils.SharedPref.EXTERNAL_CONTENT_TERMS_AND_CONDITIONS_URL", null);
                break;
            case 3:
                url = mPreferences.getString("com.tim.fantaseriea.utils.SharedPref.EXTERNAL_CONTENT_SYSTEM_STATUS_URL", null);
                break;
            case 4:
                url = mPreferences.getString("com.tim.fantaseriea.utils.SharedPref.EXTERNAL_CONTENT_PRIZES_URL", null);
                break;
            case 5:
                url = mPreferences.getString("com.tim.fantaseriea.utils.SharedPref.EXTERNAL_CONTENT_SUPPORT_URL", null);
                break;
            case 6:
                url = mPreferences.getString("com.tim.fantaseriea.utils.SharedPref.EXTERNAL_CONTENT_ANDROID_QUICK_GUIDE_URL", null);
                break;
            default:
                throw new Error("Error: unsuppported content type");
        }

        // Create fragment instance
        ExternalContentsFragment contentsFragment = ExternalContentsFragment.newInstance(url);

        // replace runs on every onCreate, recreation included, and swaps whatever fragment is in
        // the frame for the new one.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.activity_external_contents_content_frame, contentsFragment,
                        "ExternalContentsFragment.TAG").commit();
    }

    /**
     * Ignores every value passed, so no progress indicator is shown from here.
     */
    @Override
    public void setToolbarProgressVisibility(int visible) {}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                ActivityCompat.finishAfterTransition(this);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }
}
