package it.ixdevex.fantaseriea.ui.challenge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.activeandroid.query.Select;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.base.BaseAppCompatActivity;
import it.ixdevex.fantaseriea.networking.dtos.ResponseBaseDTO;
import it.ixdevex.fantaseriea.networking.dtos.challengemaker.ChallengeBundleDTO;
import it.ixdevex.fantaseriea.networking.dtos.challengemaker.ChallengeDTO;
import it.ixdevex.fantaseriea.networking.dtos.challengemaker.UserBundleDTO;
import it.ixdevex.fantaseriea.networking.dtos.challengemaker.UserContentDTO;
import it.ixdevex.fantaseriea.networking.managers.RESTChallengeManager;
import it.ixdevex.fantaseriea.networking.managers.RESTUserManager;
import it.ixdevex.fantaseriea.persistence.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jdeferred.impl.DeferredObject;

/**
 * The challenge maker. It has two modes, chosen by the launching intent:
 * <ul>
 * <li>Challenge (default; from the Challenges tab menu and the fixtures button): lists the user's
 * challenges grouped as received, waiting for an answer and accepted ({@link ChallengeAdapter},
 * whose accept/reject buttons call {@link #getChallenges()} again), and lets the user search other
 * users' teams from the toolbar and challenge one of them after a confirmation.</li>
 * <li>Add friend ({@link #ADD_FRIEND_TO_GROUP_EXTRA} true; from the private league options): only
 * the search is shown; tapping a team finishes the screen with RESULT_OK and the chosen
 * {@link UserContentDTO} under {@link #RESULT_ADDED_FRIEND_DTO}. The teams listed in
 * {@link #EXCLUDE_TEAM_IDS_EXTRA} (already in the league) are left out of the results.</li>
 * </ul>
 * The user's own team never appears among the search results.
 */
public class ChallengeMakerActivity extends BaseAppCompatActivity {

    /**
     * Boolean: true opens the screen as the friend picker of a private league.
     */
    public static final String ADD_FRIEND_TO_GROUP_EXTRA = "it.ixdevex.fantaseriea.ui.challenge.ChallengeMakerActivity.ADD_FRIEND_TO_GROUP_EXTRA";
    /**
     * ArrayList of String team ids that the friend picker must not offer.
     */
    public static final String EXCLUDE_TEAM_IDS_EXTRA = "it.ixdevex.fantaseriea.ui.challenge.ChallengeMakerActivity.EXCLUDE_TEAM_IDS_EXTRA";
    /**
     * Result extra of the friend picker: the chosen user, a {@link UserContentDTO}.
     */
    public static final String RESULT_ADDED_FRIEND_DTO = "it.ixdevex.fantaseriea.ui.challenge.ChallengeMakerActivity.RESULT_ADDED_FRIEND_DTO";

    /**
     * How many users one search asks for (the first page only).
     */
    private static final int SEARCH_PAGE_SIZE = 30;

    @BindView(R.id.activity_challengemaker_toolbar) Toolbar toolbar;
    @BindView(R.id.activity_challengemaker_progressbar) ProgressBar progressBar;
    @BindView(R.id.activity_challenge_maker_expandable_list) ExpandableListView expandableListView;
    @BindView(R.id.activity_challenge_maker_search_list) ListView searchList;
    @BindView(R.id.activity_challengemaker_app_bar) AppBarLayout activityChallengemakerAppBar;
    @BindView(R.id.activity_challenge_maker_swiperefresh) SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.search_view) MaterialSearchView searchView;

    private TextView mEmptyTextView;

    private ChallengeAdapter mChallengeAdapter;
    private TeamSearchAdapter mTeamSearchAdapter;

    private RESTChallengeManager mChallengeManager;
    private RESTUserManager mUserManager;

    private User mMeUser;
    private boolean mAddFriendMode;
    private final Set<String> mExcludedTeamIds = new HashSet<>();
    /**
     * Requests in flight; the toolbar progress shows while it is above zero.
     */
    private int mPendingRequests;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_challenge_maker);
        ButterKnife.bind(this);
        mEmptyTextView = findViewById(R.id.d_challenge_maker_empty_text);

        mChallengeManager = new RESTChallengeManager();
        mUserManager = new RESTUserManager();
        mMeUser = new Select().from(User.class).where("is_me = ?", true).executeSingle();

        mAddFriendMode = getIntent().getBooleanExtra(ADD_FRIEND_TO_GROUP_EXTRA, false);
        Serializable excluded = getIntent().getSerializableExtra(EXCLUDE_TEAM_IDS_EXTRA);
        if (excluded instanceof List) {
            for (Object teamId : (List<?>) excluded) {
                if (teamId != null) {
                    mExcludedTeamIds.add(teamId.toString());
                }
            }
        }
        if (mMeUser != null && mMeUser.team != null && mMeUser.team.tid != null) {
            mExcludedTeamIds.add(mMeUser.team.tid);
        }

        toolbar.setTitle(mAddFriendMode ? R.string.d_challenge_maker_add_friend_title : R.string.d_challenge_maker_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        mTeamSearchAdapter = new TeamSearchAdapter(this);
        searchList.setAdapter(mTeamSearchAdapter);
        searchList.setOnItemClickListener(new SearchResultClickListener());

        searchView.setOnQueryTextListener(new SearchQueryListener());

        if (mAddFriendMode) {
            // The friend picker has nothing but the search.
            swipeRefreshLayout.setVisibility(View.GONE);
            showSearchResults(true);
            searchView.showSearch();
        } else {
            mChallengeAdapter = new ChallengeAdapter(this, mMeUser);
            expandableListView.setAdapter(mChallengeAdapter);
            swipeRefreshLayout.setOnRefreshListener(new RefreshRequestListener());
            showSearchResults(false);
            getChallenges();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.d_menu_challenge_maker, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.d_action_challenge_maker_search) {
            showSearchResults(true);
            searchView.showSearch();
            return true;
        } else if (id == android.R.id.home) {
            ActivityCompat.finishAfterTransition(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back first closes an open search (in challenge mode the challenge list comes back), then
     * leaves the screen, which gives the caller RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        if (!mAddFriendMode && searchView.getVisibility() == View.VISIBLE) {
            searchView.closeSearch();
            showSearchResults(false);
        } else {
            ActivityCompat.finishAfterTransition(this);
        }
    }

    @Override
    public void setToolbarProgressVisibility(int visibility) {
        progressBar.setVisibility(visibility);
    }

    /**
     * Loads the user's challenges and shows them grouped in the expandable list: received (to
     * accept or reject) first, then those waiting for the other user's answer, then the accepted
     * ones. Empty groups are left out, since the adapter reads each group's state from its first
     * challenge; rejected challenges are not listed.
     */
    public void getChallenges() {
        if (mMeUser == null || mChallengeAdapter == null) {
            return;
        }
        // The manager joins its last two arguments into the Authorization header value.
        DeferredObject<ChallengeBundleDTO, ResponseBaseDTO, Void> deferred = new DeferredObject<>();
        startRequest();
        mChallengeManager.getChallenge(1, deferred, "Bearer", mMeUser.accessToken);
        deferred.promise().then(bundle -> {
            List<ChallengeDTO> received = new ArrayList<>();
            List<ChallengeDTO> launched = new ArrayList<>();
            List<ChallengeDTO> accepted = new ArrayList<>();
            if (bundle != null && bundle.getContent() != null) {
                for (ChallengeDTO challenge : bundle.getContent()) {
                    String status = mChallengeAdapter.getStatus(challenge);
                    if (UserChallengeSquadActivity.CHALLENGE_RECEIVED.equals(status)) {
                        received.add(challenge);
                    } else if (UserChallengeSquadActivity.CHALLENGE_LAUNCHED.equals(status)) {
                        launched.add(challenge);
                    } else if (UserChallengeSquadActivity.CHALLENGE_ACCEPTED.equals(status)) {
                        accepted.add(challenge);
                    }
                }
            }
            HashMap<Integer, List<ChallengeDTO>> groups = new HashMap<>();
            for (List<ChallengeDTO> group : Arrays.asList(received, launched, accepted)) {
                if (!group.isEmpty()) {
                    groups.put(groups.size(), group);
                }
            }
            mChallengeAdapter.setDatasource(groups);
            mChallengeAdapter.notifyDataSetChanged();
            for (int i = 0; i < groups.size(); i++) {
                expandableListView.expandGroup(i);
            }
            if (searchList.getVisibility() != View.VISIBLE) {
                mEmptyTextView.setText(R.string.d_challenge_maker_no_challenges);
                mEmptyTextView.setVisibility(groups.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }).always((state, resolved, rejected) -> {
            swipeRefreshLayout.setRefreshing(false);
            stopRequest();
        });
    }

    /**
     * Asks the server for the users whose name matches the query and lists their teams, less the
     * excluded ones.
     */
    private void searchUsers(String query) {
        if (mMeUser == null) {
            return;
        }
        DeferredObject<UserBundleDTO, ResponseBaseDTO, Void> deferred = new DeferredObject<>();
        startRequest();
        mUserManager.searchUsers(deferred, query, SEARCH_PAGE_SIZE, 0, "Bearer", mMeUser.accessToken);
        deferred.promise().then(bundle -> {
            List<UserContentDTO> results = new ArrayList<>();
            if (bundle != null && bundle.getContent() != null) {
                for (UserContentDTO user : bundle.getContent()) {
                    if (user.getTeamId() == null || !mExcludedTeamIds.contains(user.getTeamId())) {
                        results.add(user);
                    }
                }
            }
            mTeamSearchAdapter.setDatasource(results);
            mTeamSearchAdapter.notifyDataSetChanged();
            if (searchList.getVisibility() == View.VISIBLE) {
                mEmptyTextView.setText(R.string.d_challenge_maker_no_results);
                mEmptyTextView.setVisibility(results.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }).always((state, resolved, rejected) -> stopRequest());
    }

    /**
     * Sends a challenge to the user, then reloads the challenge list so that it shows up among the
     * challenges waiting for an answer.
     */
    private void challengeUser(final UserContentDTO user) {
        DeferredObject<ResponseBaseDTO, ResponseBaseDTO, Void> deferred = new DeferredObject<>();
        startRequest();
        mChallengeManager.createChallenge(1, deferred, user.getUsername(), "Bearer", mMeUser.accessToken);
        deferred.promise().then(response -> {
            searchView.closeSearch();
            showSearchResults(false);
            showSnackbar(getString(R.string.d_challenge_maker_challenge_sent, user.getUsername()),
                    Snackbar.LENGTH_LONG, null, null);
            getChallenges();
        }).always((state, resolved, rejected) -> stopRequest());
    }

    /**
     * Swaps the challenge list for the search results (true) or back (false).
     */
    private void showSearchResults(boolean show) {
        searchList.setVisibility(show ? View.VISIBLE : View.GONE);
        if (!mAddFriendMode) {
            swipeRefreshLayout.setVisibility(show ? View.GONE : View.VISIBLE);
        }
        if (show) {
            mEmptyTextView.setText(R.string.d_challenge_maker_search_hint);
            mEmptyTextView.setVisibility(mTeamSearchAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        } else {
            mEmptyTextView.setText(R.string.d_challenge_maker_no_challenges);
            mEmptyTextView.setVisibility(mChallengeAdapter != null && mChallengeAdapter.getGroupCount() == 0
                    ? View.VISIBLE : View.GONE);
        }
    }

    private void startRequest() {
        mPendingRequests++;
        setToolbarProgressVisibility(View.VISIBLE);
    }

    private void stopRequest() {
        mPendingRequests = Math.max(0, mPendingRequests - 1);
        if (mPendingRequests == 0) {
            setToolbarProgressVisibility(View.GONE);
        }
    }

    // ===========================================================
    // Listeners
    // ===========================================================

    /**
     * A submitted query runs the search and keeps the bar open; clearing the text clears the
     * results.
     */
    private class SearchQueryListener implements MaterialSearchView.OnQueryTextListener {
        @Override
        public boolean onQueryTextSubmit(String query) {
            String trimmed = query.trim();
            if (!trimmed.isEmpty()) {
                showSearchResults(true);
                searchUsers(trimmed);
            }
            return true;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            if (newText.trim().isEmpty()) {
                mTeamSearchAdapter.setDatasource(new ArrayList<>());
                mTeamSearchAdapter.notifyDataSetChanged();
                showSearchResults(true);
            }
            return true;
        }
    }

    /**
     * In the friend picker a tap returns the user to the caller; otherwise it asks whether to
     * challenge the user.
     */
    private class SearchResultClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            final UserContentDTO user = mTeamSearchAdapter.getItem(position);
            if (mAddFriendMode) {
                Intent result = new Intent();
                result.putExtra(RESULT_ADDED_FRIEND_DTO, user);
                setResult(Activity.RESULT_OK, result);
                finish();
            } else {
                new MaterialDialog.Builder(ChallengeMakerActivity.this)
                        .title(R.string.d_challenge_maker_title)
                        .content(getString(R.string.d_challenge_maker_confirm, user.getUsername(), user.getTeamName()))
                        .positiveText(R.string.d_challenge_maker_confirm_positive)
                        .negativeText(android.R.string.cancel)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                challengeUser(user);
                            }
                        })
                        .show();
            }
        }
    }

    private class RefreshRequestListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            getChallenges();
        }
    }
}
