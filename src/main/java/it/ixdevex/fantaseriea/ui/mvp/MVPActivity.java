/*
 * Hosts the MVP vote screen: it reads a game id and a contest type from the launching intent, maps
 * the type string to the fragment's enum and places a vote fragment in the content frame. The
 * enter transition is held back until the first frame is about to draw, and the toolbar's up arrow
 * finishes with the reverse transition. Fragments can drive the toolbar spinner through
 * setToolbarProgressVisibility.
 */
package it.ixdevex.fantaseriea.ui.mvp;

import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.base.BaseAppCompatActivity;
import it.ixdevex.fantaseriea.ui.mvp.fragments.MVPVoteFragment;

public class MVPActivity extends BaseAppCompatActivity {
	public static final String GAME_ID_EXTRA = "it.ixdevex.fantaseriea.ui.mvp.GAME_ID_EXTRA";
	public static final String MVP_TYPE_EXTRA = "it.ixdevex.fantaseriea.ui.mvp.MVP_TYPE_EXTRA";
	public static final String EXTRA_TYPE_SINGLE_GAME = "it.ixdevex.fantaseriea.ui.mvp.EXTRA_TYPE_SINGLE_GAME";
	public static final String EXTRA_TYPE_MATCHDAY = "it.ixdevex.fantaseriea.ui.mvp.EXTRA_TYPE_MATCHDAY";

	@BindView(R.id.activity_mvp_content_frame)
	FrameLayout activityMvpContentFrame;

	@BindView(R.id.activity_mvp_toolbar)
	Toolbar toolbar;

	@BindView(R.id.activity_mvp_progressbar)
	ContentLoadingProgressBar toolbarProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_mvp);

		ButterKnife.bind(this);


		// Postponing on API 21+ and resuming in a one-shot pre-draw listener starts the enter
		// animation only once the layout is ready to draw.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			postponeEnterTransition();
		}
		final View decor = getWindow().getDecorView();
		decor.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						decor.getViewTreeObserver().removeOnPreDrawListener(this);
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
							startPostponedEnterTransition();
						}
						return true;
					}
				});

		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayShowTitleEnabled(false);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}


		// Missing extras stop the activity with an Error before any value is read.
		if (getIntent() == null || getIntent().getExtras() == null) {
			throw new Error("MVPActivity needs EXTRAS");
		}

		String matchIdString = getIntent().getStringExtra(GAME_ID_EXTRA);
		MVPVoteFragment.MVPType contestType = null;
		// A missing type extra makes this string switch throw NullPointerException; an unknown
		// value leaves contestType null for the fragment.
		switch (getIntent().getStringExtra(MVP_TYPE_EXTRA)) {
			case EXTRA_TYPE_SINGLE_GAME:
				contestType = MVPVoteFragment.MVPType.SINGLE_GAME;
				break;
			case EXTRA_TYPE_MATCHDAY:
				contestType = MVPVoteFragment.MVPType.MATCHDAY;
				break;
		}

		MVPVoteFragment mvpFragment = MVPVoteFragment.newInstance(contestType, matchIdString);

		// Replace rather than add, so a recreated activity swaps out the fragment already restored
		// in the frame.
		getSupportFragmentManager().beginTransaction().replace(R.id.activity_mvp_content_frame, mvpFragment, "it.ixdevex.fantaseriea.ui.mvp.fragments.MVPVoteFragment.TAG").commit();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			ActivityCompat.finishAfterTransition(this);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void setToolbarProgressVisibility(int visibility) {
		// Any value other than VISIBLE, such as GONE or INVISIBLE, hides the bar.
		if (visibility == View.VISIBLE) {
			toolbarProgress.show();
		} else {
			toolbarProgress.hide();
		}
	}

}
