/*
 * Drives the screen where the user picks a player for one formation role, inspects that player and
 * then confirms either a pre-match purchase or a live substitution. onCreate reads the intent and
 * either loads one player straight into a detail view or shows a searchable list. The list
 * fragment calls back OnFieldChange to run searches and OnPlayerSelected to fetch one player,
 * whose result is cached in retrievedPlayer. The detail and confirmation fragments then call the
 * button handlers, which read that cached player and so do nothing until a fetch has succeeded.
 * OnPurchaseConfirm ends the flow: before the matchday it returns the choice as result extras, and
 * during a live matchday it posts a delayed substitution request. All screens share one content
 * frame, and the fragment back stack decides whether the toolbar's up button goes back a screen or
 * closes the activity.
 */
package it.ixdevex.fantaseriea.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.activeandroid.query.Select;
import com.afollestad.materialdialogs.MaterialDialog;
import com.callaren.androidarsenal.android.widgets.TextUtils;
import com.callaren.androidarsenal.api.dto.ResponseDTO;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.base.BaseAppCompatActivity;
import it.ixdevex.fantaseriea.datamodel.MatchdayWrapper;
import it.ixdevex.fantaseriea.datamodel.Player;
import it.ixdevex.fantaseriea.networking.dtos.MeasureDTO;
import it.ixdevex.fantaseriea.networking.dtos.PlayerDTO;
import it.ixdevex.fantaseriea.networking.dtos.PlayerSearchDTO;
import it.ixdevex.fantaseriea.networking.dtos.ResponseBaseDTO;
import it.ixdevex.fantaseriea.networking.managers.RESTPlayersManager;
import it.ixdevex.fantaseriea.networking.managers.RESTTeamsManager;
import it.ixdevex.fantaseriea.networking.webservices.IPlayersApis;
import it.ixdevex.fantaseriea.persistence.DreamTeam;
import it.ixdevex.fantaseriea.persistence.User;
import it.ixdevex.fantaseriea.ui.home.fragments.PlayerDetailFragment;
import it.ixdevex.fantaseriea.ui.home.fragments.PlayerSelectionFragment;
import it.ixdevex.fantaseriea.ui.home.fragments.PurchaseConfirmFragment;
import it.ixdevex.fantaseriea.ui.home.fragments.SubstitutionInProgressFragment;
import it.ixdevex.fantaseriea.ui.home.interfaces.PlayerDetailFragmentInteractionListener;
import it.ixdevex.fantaseriea.ui.home.interfaces.PlayerSelectionFragmentInteractionListener;
import it.ixdevex.fantaseriea.ui.home.interfaces.PurchaseConfirmFragmentInteractionListener;
import it.ixdevex.fantaseriea.ui.settings.external_contents.ExternalContentsFragment;
import it.ixdevex.fantaseriea.ui.view.FormationView;
import it.ixdevex.fantaseriea.utils.DateUtils;
import it.ixdevex.fantaseriea.utils.GeneralUtilityClasses;
import it.ixdevex.fantaseriea.utils.GeneralUtilityClasses.PlayerUtilities;
import it.ixdevex.fantaseriea.utils.GeneralUtilityClasses.PlayerUtilities.PlayerStatIdentifier;

import java.util.ArrayList;
import java.util.List;

import org.jdeferred.DoneCallback;
import org.jdeferred.FailCallback;
import org.jdeferred.impl.DeferredObject;

public class PlayerSelectionActivity extends BaseAppCompatActivity implements PlayerSelectionFragmentInteractionListener, PlayerDetailFragmentInteractionListener, PurchaseConfirmFragmentInteractionListener {

    /**
     * Match identifier from EXTRA_MATCH_ID, passed unchanged to every getPlayer request; it stays
     * null when the caller leaves the extra out.
     */
    private String matchId;
    /**
     * Shared by the single-player fetch in OnPlayerSelected and the filtered search in
     * OnFieldChange, so both requests go through one manager instance created in onCreate.
     */
    private RESTPlayersManager mPlayersManager;

    // Public intent parameters & Callback
    public static final String REPLACED_PLAYER_NAME_EXTRA = "PlayerSelectionActivity" + ".REPLACED_PLAYER_NAME_EXTRA";
    /**
     * Each key below is the literal class-name prefix joined to a suffix, so callers must use
     * these constants rather than rebuilding the strings; all of them are read only in the
     * non-details branch of onCreate.
     */
    public static final String REPLACED_PLAYER_FB_EXTRA = "PlayerSelectionActivity" + ".REPLACED_PLAYER_FB_EXTRA";
    public static final String REPLACED_PLAYER_IMAGE_URL_EXTRA = "PlayerSelectionActivity" + ".REPLACED_PLAYER_IMAGE_URL_EXTRA";
    public static final String REPLACED_PLAYER_TEAM_EXTRA = "PlayerSelectionActivity" + ".REPLACED_PLAYER_TEAM_EXTRA";
    /**
     * Identifier of the player being swapped out; it is sent as the outgoing player in the live
     * substitution request built in OnPurchaseConfirm.
     */
    public static final String REPLACED_PLAYER_ID_EXTRA = "PlayerSelectionActivity" + ".REPLACED_PLAYER_ID_EXTRA";
    /**
     * Must hold a Serializable FormationView.PlayerRole; together with AVAILABLE_FANTABITS_EXTRA
     * it is mandatory outside the details flow, otherwise onCreate throws an Error.
     */
    public static final String PLAYER_ROLE_EXTRA = "PlayerSelectionActivity" + ".PLAYER_ROLE_EXTRA";
    /**
     * The budget travels as a String and is later parsed with Integer.valueOf, so it must hold a
     * plain integer such as "12".
     */
    public static final String AVAILABLE_FANTABITS_EXTRA = "PlayerSelectionActivity" + ".AVAILABLE_FANTABITS_EXTRA";
    /**
     * The RESULT_ keys are filled only by OnPurchaseConfirm in the pre-match state, on the Intent
     * returned with RESULT_OK; no other path sets them.
     */
    public static final String RESULT_ROLE_TO_SET_PLAYER_FOR = "PlayerSelectionActivity" + ".RESULT_ROLE_TO_SET_PLAYER_FOR";
    public static final String RESULT_SELECTED_PLAYER_ID = "PlayerSelectionActivity" + ".RESULT_SELECTED_PLAYER_ID";
    /**
     * Carries the selected player's fantabits exactly as the server string returned by
     * getFantabits, with no parsing here.
     */
    public static final String RESULT_SELECTED_PLAYER_COST = "PlayerSelectionActivity" + ".RESULT_SELECTED_PLAYER_COST";
    public static final String RESULT_PLAYER_NAME = "PlayerSelectionActivity" + ".RESULT_PLAYER_NAME";
    public static final String RESULT_PLAYER_LAST_NAME = "PlayerSelectionActivity" + ".RESULT_PLAYER_LAST_NAME";
    public static final String RESULT_PLAYER_TEAM_NAME = "PlayerSelectionActivity" + ".RESULT_PLAYER_TEAM_NAME";
    public static final String RESULT_PLAYER_AGE_CATEGORY = "PlayerSelectionActivity" + ".RESULT_PLAYER_AGE_CATEGORY";
    public static final String RESULT_PLAYER_IMAGE_URL = "PlayerSelectionActivity" + ".RESULT_PLAYER_IMAGE_URL";
    public static final String RESULT_PLAYER_PERFORMANCE_SCORE = "PlayerSelectionActivity" + ".RESULT_PLAYER_PERFORMANCE_SCORE";

    /**
     * Unlike the keys above, this one has a longer package-style prefix, so it only matches
     * callers that use this constant. The value is an ArrayList of player ids: a hit marks the
     * detail view as already selected, and only when this list is present is the replaced player's
     * value added to the budget.
     */
    public static final String PREVIOUSLY_SELECTED_PLAYERS_EXTRA = "com.tim.fantaserea.ui.home" + ".PlayerSelectionActivity" + ".PREVIOUSLY_SELECTED_PLAYERS_EXTRA";

    // Reference to the toolbar
    @BindView(R.id.activity_player_selection_toolbar)
    Toolbar mToolbar;
    /**
     * Faded in and out by setToolbarProgressVisibility, which fragments call while their requests
     * run.
     */
    @BindView(R.id.activity_player_selection_progressbar)
    ProgressBar progressBar;

    // REST managers
    private RESTTeamsManager mTeamsManager;

    // Private fields
    private String detailsFlow;
    /**
     * Taken from EXTRA_READ_ONLY with a default of false. When it is true the detail screen gets
     * the GONE step and is committed without a back-stack entry, so the up button closes the
     * activity.
     */
    private Boolean readOnly;
    /**
     * Role requested by the caller. It selects the list filter in onCreate and is echoed back
     * unchanged in RESULT_ROLE_TO_SET_PLAYER_FOR.
     */
    private FormationView.PlayerRole requestedPlayerRole;
    /**
     * Integer budget kept as text; the details flow forces it to "0", while otherwise it comes
     * from AVAILABLE_FANTABITS_EXTRA and is passed raw to the confirmation screens.
     */
    private String availableFantabits;
    /**
     * Stays null unless the local user row exists and has a non-empty token; while it is null,
     * OnFieldChange skips every search.
     */
    private String accessToken;
    /**
     * Null when the caller sends no list. In that case alreadySelected stays false and the
     * replaced player's value is never added to the displayed budget.
     */
    private List<String> previouslySelectedPlayers;
    /**
     * The replaced-player fields below come straight from the intent and are only forwarded: to
     * the confirmation fragment (name, value) and to the live substitution screen (image, name,
     * team).
     */
    private String replacedPlayerName;
    private String replacedPlayerFb;
    private String replacedPlayerImageUrl;
    private String replacedPlayerTeamName;
    private String replacedPlayerId;
    /**
     * Written by OnPlayerSelected before its request starts, so it holds the latest tapped id even
     * if that fetch later fails; OnAdvancedStatsClick and OnPurchaseConfirm read it.
     */
    private String selectedPlayerId;
    /**
     * Filled only in the details flow from EXTRA_PLAYER_ID and handed to goToDetails.
     */
    private String playerId;
    /**
     * Last successful getPlayer result. It is null until the first fetch completes, so the
     * purchase and substitute handlers ignore clicks before then, and OnPurchaseConfirm
     * dereferences it directly.
     */
    private PlayerDTO retrievedPlayer;
    /**
     * ActiveAndroid row whose is_me column is true. Its username goes into the player fetch, and
     * its token and team id go into the substitution request.
     */
    private User meUser;
    /**
     * Only the presence of this extra matters: any non-null value switches onCreate into the
     * details flow, and the value itself is never read again.
     */
    public static final String EXTRA_DETAILS_FLOW ="EXTRA_DETAILS_FLOW";
    public static final String EXTRA_READ_ONLY = "EXTRA_READ_ONLY";
    public static final String EXTRA_MATCH_ID = "EXTRA_MATCH_ID";
    public static final String EXTRA_PLAYER_ID = "EXTRA_PLAYER_ID";
    /**
     * Binds the layout, creates the REST managers, loads the local user, sets up the enter
     * transition and toolbar, then branches on the intent. In the details flow it fetches one
     * player at once; otherwise it requires the role and budget extras and installs the list
     * fragment.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_player_selection);

        // Must run after setContentView, because ButterKnife looks up the toolbar and progress bar
        // in the inflated layout; binding earlier would leave both fields null.
        ButterKnife.bind(this);

        // REST managers
        mPlayersManager = new RESTPlayersManager();
        mTeamsManager = new RESTTeamsManager();

        // Retrieve the access token
        meUser = new Select().from(User.class).where("is_me = ?", true).executeSingle();
        if(meUser!=null && meUser.accessToken!=null && !meUser.accessToken.isEmpty()){
            accessToken = meUser.accessToken;
        }
        // 4 LOLLIPOP ONLY
        // Transition setup
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The enter transition is held back until the first pre-draw pass, so it starts only
            // after the layout has been measured rather than on an empty window.
            postponeEnterTransition();
            final View decor = getWindow().getDecorView();
            decor.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener removes itself so the transition restarts only once, and
                    // returning true lets that first frame draw normally.
                    decor.getViewTreeObserver().removeOnPreDrawListener(this);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        startPostponedEnterTransition();
                    }
                    return true;
                }
            });
        }

        // Initialize toolbar
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            // Add back button to the toolbar
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // Remove toolbar title, for we will be using the actual layout title
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // Initializing extras
        detailsFlow = getIntent().getStringExtra(EXTRA_DETAILS_FLOW);
        // Missing extra means false, so callers that omit it get the interactive screen with
        // purchase or substitution buttons.
        readOnly = getIntent().getBooleanExtra(EXTRA_READ_ONLY, false);
        matchId = getIntent().getStringExtra(EXTRA_MATCH_ID);
        // Details flow: the list screen is skipped. The budget is forced to "0", and because
        // previouslySelectedPlayers stays null here the displayed budget is "0" + 0 = "0".
        if(detailsFlow!=null){
            playerId = getIntent().getStringExtra(EXTRA_PLAYER_ID);
            availableFantabits="0";
            goToDetails(playerId);
        }else{
            // Ensuring that the customized player selection activity can only be called by providing the needed starting intent parameters
            if (getIntent() != null && getIntent().getSerializableExtra(PLAYER_ROLE_EXTRA) != null && getIntent().getStringExtra(AVAILABLE_FANTABITS_EXTRA) != null) {
                // The cast assumes the serializable extra is a FormationView.PlayerRole; the check
                // above only proves it is non-null.
                requestedPlayerRole = (FormationView.PlayerRole) getIntent().getSerializableExtra(PLAYER_ROLE_EXTRA);
                availableFantabits = getIntent().getStringExtra(AVAILABLE_FANTABITS_EXTRA);
                // getStringArrayListExtra returns null when the key is absent, which later turns
                // off both the already-selected check and the budget top-up.
                previouslySelectedPlayers = getIntent().getStringArrayListExtra(PREVIOUSLY_SELECTED_PLAYERS_EXTRA);
                replacedPlayerName = getIntent().getStringExtra(REPLACED_PLAYER_NAME_EXTRA);
                replacedPlayerFb = getIntent().getStringExtra(REPLACED_PLAYER_FB_EXTRA);
                replacedPlayerImageUrl = getIntent().getStringExtra(REPLACED_PLAYER_IMAGE_URL_EXTRA);
                replacedPlayerTeamName = getIntent().getStringExtra(REPLACED_PLAYER_TEAM_EXTRA);
                replacedPlayerId = getIntent().getStringExtra(REPLACED_PLAYER_ID_EXTRA);

                // All stored DreamTeam rows feed the team spinner. If none are stored, no fragment
                // is added and the content frame stays empty.
                List<DreamTeam> dreamTeams = new Select().from(DreamTeam.class).execute();

                if (dreamTeams != null && !dreamTeams.isEmpty()) {
                    // This is the list that will be used to populate the spinner
                    ArrayList<String> teamNames = new ArrayList<>();
                    // Adding list of dream teams
                    // Adding "All teams" element in order to avoid filtering players from scratch,but from the beginning
                    teamNames.add(getResources().getString(R.string.teams_static_values_all));
                    // Adding actual teams, skipping the default one
                    for (DreamTeam dreamTeam : dreamTeams) {
                        // Index 0 of the spinner list is always the localized "all teams" label,
                        // followed by team names in query order; rows whose tid equals "t-000" are
                        // left out.
                        if (!dreamTeam.tid.equals("t-000")) {
                            teamNames.add(dreamTeam.name);
                        }
                    }

                    // The fragment filters by position, so the formation role is first converted
                    // with PlayerUtilities.getPositionFromRole.
                    final PlayerSelectionFragment playerSelectionFragment = PlayerSelectionFragment.newInstance(PlayerUtilities.getPositionFromRole(requestedPlayerRole), teamNames);

                    // Committed under PlayerSelectionFragment.TAG so OnFieldChange can find it
                    // again. It gets no back-stack entry, so pressing up on this screen finds an
                    // empty stack and closes the activity.
                    getSupportFragmentManager().beginTransaction().replace(R.id.activity_player_selection_content_frame, playerSelectionFragment, PlayerSelectionFragment.TAG).commit();
                }
            } else {
                // An Error rather than an exception ends the activity outright; activityName is
                // provided by BaseAppCompatActivity.
                throw new Error(activityName + " doesn't support being started without providing intent parameters");
            }
        }
    }

    /**
     * Only VISIBLE and GONE are handled, and any other value is ignored. Each branch runs only
     * when the state actually changes, giving a 200 ms fade without restarting the animation on
     * repeated calls.
     */
    @Override
    public void setToolbarProgressVisibility(int progressVisibility) {
        switch (progressVisibility) {
            case View.VISIBLE:
                if (progressBar.getVisibility() != View.VISIBLE) {
                    AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
                    alphaAnimation.setDuration(200L);
                    progressBar.setAnimation(alphaAnimation);
                    progressBar.setVisibility(View.VISIBLE);
                }
                break;
            case View.GONE:
                if (progressBar.getVisibility() != View.GONE) {
                    AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
                    alphaAnimation.setDuration(200L);
                    progressBar.setAnimation(alphaAnimation);
                    progressBar.setVisibility(View.GONE);
                }
                break;
        }

    }

    // Query per i dettagli
    public void goToDetails(String playerId) {
        // Reuses the list's selection callback, so the details flow and a list tap go through the
        // same fetch and detail-screen path.
        OnPlayerSelected(playerId);
    }
    /**
     * Fetches one player and, on success, builds the detail screen. It picks an image, unpacks
     * stats, maps the team to local assets, chooses the substitution step and computes the
     * displayed budget. The fetched DTO is cached for the button handlers; a failure only shows a
     * snackbar.
     */
    @Override
    public void OnPlayerSelected(final String selectedPlayerId) {
        this.selectedPlayerId = selectedPlayerId;

        // jdeferred promise typed as done value PlayerDTO, failure value ResponseDTO and progress
        // Integer; the manager resolves or rejects it when the request ends.
        DeferredObject<PlayerDTO, ResponseDTO, Integer> deferredRequest = new DeferredObject<>();

        // "Bearer" is sent alongside the token as the authorization scheme; meUser is dereferenced
        // here, so a stored local user is required.
        mPlayersManager.getPlayer(0, deferredRequest, selectedPlayerId, matchId, meUser.username, "Bearer", accessToken);

        deferredRequest.promise().then(new DoneCallback<PlayerDTO>() {
            @Override
            public void onDone(PlayerDTO result) {
                // Cached before any UI work so the later purchase, substitute and confirm
                // callbacks read the same player the detail screen shows.
                retrievedPlayer = result;

                // Retrieving the right image
                String playerImageUrl = result.getImageUrl().getLarge();
                // Here an empty string counts as missing as well as null. For example, large ""
                // and medium "m.png" give "m.png"; if all three are empty, the small value is
                // kept.
                if (playerImageUrl == null || playerImageUrl.isEmpty()) {
                    playerImageUrl = result.getImageUrl().getMedium();
                }
                if (playerImageUrl == null || playerImageUrl.isEmpty()) {
                    playerImageUrl = result.getImageUrl().getSmall();
                }

                // Retrieving total player stats
                String goalTotalAmount = null;
                // Nine stat kinds each carry four values (total amount, total points, user amount,
                // user points). Any kind the server omits keeps null values in the detail
                // fragment.
                String scoredPenaltiesTotalAmount = null;
                String savedPenaltiesTotalAmount = null;
                String missedPenaltiesTotalAmount = null;
                String assistsTotalAmount = null;
                String yellowCardsTotalAmount = null;
                String redCardsTotalAmount = null;
                String ownGoalsTotalAmount = null;
                String goalTakenTotalAmount = null;

                String goalTotalPoints = null;
                String scoredPenaltiesTotalPoints = null;
                String savedPenaltiesTotalPoints = null;
                String missedPenaltiesTotalPoints = null;
                String assistsTotalPoints = null;
                String yellowCardsTotalPoints = null;
                String redCardsTotalPoints = null;
                String ownGoalsTotalPoints = null;
                String goalTakenTotalPoints = null;

                String goalUserAmount = null;
                String scoredPenaltiesUserAmount = null;
                String savedPenaltiesUserAmount = null;
                String missedPenaltiesUserAmount = null;
                String assistsUserAmount = null;
                String yellowCardsUserAmount = null;
                String redCardsUserAmount = null;
                String ownGoalsUserAmount = null;
                String goalTakenUserAmount = null;

                String goalUserPoints = null;
                String scoredPenaltiesUserPoints = null;
                String savedPenaltiesUserPoints = null;
                String missedPenaltiesUserPoints = null;
                String assistsUserPoints = null;
                String yellowCardsUserPoints = null;
                String redCardsUserPoints = null;
                String ownGoalsUserPoints = null;
                String goalTakenUserPoints = null;


                // Value of the replaced player, added back to the budget so the user may spend
                // what the outgoing player frees up.
                int replacedPlayerFbValue = 0;
                // Determining if the user has already selected this player
                boolean alreadySelected = false;

                if (previouslySelectedPlayers != null) {
                    // A plain contains on ids, so a player already in the caller's lineup is
                    // flagged and the detail screen receives alreadySelected = true.
                    alreadySelected = previouslySelectedPlayers.contains(selectedPlayerId);
                    if(replacedPlayerFb!=null && !replacedPlayerFb.isEmpty()) replacedPlayerFbValue = Integer.valueOf(replacedPlayerFb);
                }

                // Measures are matched by type. Unknown types are ignored, and if one type appears
                // twice the later entry overwrites the earlier values.
                for (MeasureDTO measureDTO : result.getMeasures()) {
                    if (measureDTO.getType().equals(PlayerStatIdentifier.GOAL)) {
                        goalTotalAmount = measureDTO.getTotalAmount();
                        goalTotalPoints = measureDTO.getTotalPoints();
                        goalUserAmount = measureDTO.getUserAmount();
                        goalUserPoints = measureDTO.getUserPoints();
                    } else if (measureDTO.getType().equals(PlayerStatIdentifier.SCORED_PENALTIES)) {
                        scoredPenaltiesTotalAmount = measureDTO.getTotalAmount();
                        scoredPenaltiesTotalPoints = measureDTO.getTotalPoints();
                        scoredPenaltiesUserAmount = measureDTO.getUserAmount();
                        scoredPenaltiesUserPoints = measureDTO.getUserPoints();
                    } else if (measureDTO.getType().equals(PlayerStatIdentifier.SAVED_PENALTIES)) {
                        savedPenaltiesTotalAmount = measureDTO.getTotalAmount();
                        savedPenaltiesTotalPoints = measureDTO.getTotalPoints();
                        savedPenaltiesUserAmount = measureDTO.getUserAmount();
                        savedPenaltiesUserPoints = measureDTO.getUserPoints();
                    } else if (measureDTO.getType().equals(PlayerStatIdentifier.MISSED_PENALTIES)) {
                        missedPenaltiesTotalAmount = measureDTO.getTotalAmount();
                        missedPenaltiesTotalPoints = measureDTO.getTotalPoints();
                        missedPenaltiesUserAmount = measureDTO.getUserAmount();
                        missedPenaltiesUserPoints = measureDTO.getUserPoints();
                    } else if (measureDTO.getType().equals(PlayerStatIdentifier.ASSISTS)) {
                        assistsTotalAmount = measureDTO.getTotalAmount();
                        assistsTotalPoints = measureDTO.getTotalPoints();
                        assistsUserAmount = measureDTO.getUserAmount();
                        assistsUserPoints = measureDTO.getUserPoints();
                    } else if (measureDTO.getType().equals(PlayerStatIdentifier.YELLOW_CARDS)) {
                        yellowCardsTotalAmount = measureDTO.getTotalAmount();
                        yellowCardsTotalPoints = measureDTO.getTotalPoints();
                        yellowCardsUserAmount = measureDTO.getUserAmount();
                        yellowCardsUserPoints = measureDTO.getUserPoints();
                    } else if (measureDTO.getType().equals(PlayerStatIdentifier.RED_CARDS)) {
                        redCardsTotalAmount = measureDTO.getTotalAmount();
                        redCardsTotalPoints = measureDTO.getTotalPoints();
                        redCardsUserAmount = measureDTO.getUserAmount();
                        redCardsUserPoints = measureDTO.getUserPoints();
                    } else if (measureDTO.getType().equals(PlayerStatIdentifier.OWN_GOALS)) {
                        ownGoalsTotalAmount = measureDTO.getTotalAmount();
                        ownGoalsTotalPoints = measureDTO.getTotalPoints();
                        ownGoalsUserAmount = measureDTO.getUserAmount();
                        ownGoalsUserPoints = measureDTO.getUserPoints();
                    } else if (measureDTO.getType().equals(PlayerStatIdentifier.GOAL_TAKEN)) {
                        goalTakenTotalAmount = measureDTO.getTotalAmount();
                        goalTakenTotalPoints = measureDTO.getTotalPoints();
                        goalTakenUserAmount = measureDTO.getUserAmount();
                        goalTakenUserPoints = measureDTO.getUserPoints();
                    }
                }

                String originalTeam;

                // Three team names from the player data are rewritten to the form stored in
                // DreamTeam.name; all other names pass through unchanged for the lookup below.
                if (result.getOriginalTeam().equals("Chievo")) {
                    originalTeam = "Chievo Verona";
                } else if (result.getOriginalTeam().equals("Verona")) {
                    originalTeam = "Hellas Verona";
                } else if (result.getOriginalTeam().equals("SPAL")) {
                    originalTeam = "Spal";
                } else {
                    originalTeam = result.getOriginalTeam();
                }

                String teamBackgroundImageUrl = null;
                // Integer.MIN_VALUE means no logo is resolved; it stays that way when no DreamTeam
                // matches. If the lookup succeeds but no drawable has that name, getIdentifier
                // returns 0 instead.
                int teamLogoResourceId = Integer.MIN_VALUE;

                DreamTeam dreamTeam = new Select().from(DreamTeam.class).where("name = ?", originalTeam).executeSingle();

                if (dreamTeam != null && dreamTeam.tid != null && !dreamTeam.tid.isEmpty()) {
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    // The stored template holds a "<teamcode>" placeholder. Only its first
                    // occurrence is replaced by the team's tid: template "a/<teamcode>/b" with tid
                    // "abc" becomes "a/abc/b". When no template is stored, the background URL
                    // stays null.
                    String teamBackgroundUrl = sharedPreferences.getString("com.tim.fantaseriea.utils.SharedPref.EXTERNAL_CONTENT_TEAM_BACKGROUND_URL", null);
                    if (teamBackgroundUrl != null) {
                        StringBuilder teamBackgroundUrlBuilder = new StringBuilder(teamBackgroundUrl);
                        int startCharacterPosition = teamBackgroundUrlBuilder.indexOf("<teamcode>");
                        int endCharacterPosition = startCharacterPosition + "<teamcode>".length();
                        teamBackgroundUrlBuilder.replace(startCharacterPosition, endCharacterPosition, dreamTeam.tid);
                        teamBackgroundImageUrl = teamBackgroundUrlBuilder.toString();
                    }

                    // Drawable names are the team name in lower case with all whitespace removed,
                    // so "Some Team" looks up a drawable called "someteam".
                    String teamLogoResourceName = originalTeam.toLowerCase().replaceAll("\\s+", "");
                    teamLogoResourceId = getResources().getIdentifier(teamLogoResourceName, "drawable", getPackageName());
                }

                // PURCHASE is the fallback when the screen is interactive but no current matchday
                // wrapper is available.
                PlayerDetailFragment.SubstitutionStep substitutionStep = PlayerDetailFragment.SubstitutionStep.PURCHASE;

                // Read-only wins over matchday status, so the detail screen never offers an action
                // in that mode.
                if (readOnly) {
                    substitutionStep = PlayerDetailFragment.SubstitutionStep.GONE;
                } else {
                    // Determining the right substitution step
                    MatchdayWrapper matchdayWrapper = DateUtils.getCurrentMatchdayWrapper();
                    if (matchdayWrapper != null) {
                        // Before the matchday the player can be bought, during it substituted, and
                        // afterwards no action is offered. The live case also drops the replaced
                        // player's value, so a substitution is judged against the bare budget.
                        switch (matchdayWrapper.getStatus()) {
                            case STATUS_PRE:
                                substitutionStep = PlayerDetailFragment.SubstitutionStep.PURCHASE;
                                break;
                            case STATUS_LIVE:
                                substitutionStep = PlayerDetailFragment.SubstitutionStep.SUBSTITUTE;
                                replacedPlayerFbValue = 0;
                                break;
                            case STATUS_POST:
                                substitutionStep = PlayerDetailFragment.SubstitutionStep.GONE;
                                break;
                        }
                    }
                }

                // The budget passed below is availableFantabits plus replacedPlayerFbValue. With
                // available "12" and replaced "5" it shows "17" before the matchday, but "12"
                // during a live matchday, where the top-up was reset.
                PlayerDTO.PlayerAgeCategory playerAgeCategory = result.getAgeCategory();
                // Creating the detail fragment to display the selected player
                PlayerDetailFragment playerDetailFragment = PlayerDetailFragment.newInstance(
                        result.getPid(),
                        result.getName() + " " + result.getLastName(),
                        result.getPlaying(),
                        result.getPosition(),
                        result.getPerformanceScore(),
                        result.getFantabits(),
                        playerImageUrl,
                        goalTotalAmount,
                        scoredPenaltiesTotalAmount,
                        savedPenaltiesTotalAmount,
                        missedPenaltiesTotalAmount,
                        assistsTotalAmount,
                        yellowCardsTotalAmount,
                        redCardsTotalAmount,
                        ownGoalsTotalAmount,
                        goalTakenTotalAmount,
                        goalTotalPoints,
                        scoredPenaltiesTotalPoints,
                        savedPenaltiesTotalPoints,
                        missedPenaltiesTotalPoints,
                        assistsTotalPoints,
                        yellowCardsTotalPoints,
                        redCardsTotalPoints,
                        ownGoalsTotalPoints,
                        goalTakenTotalPoints,
                        goalUserAmount,
                        scoredPenaltiesUserAmount,
                        savedPenaltiesUserAmount,
                        missedPenaltiesUserAmount,
                        assistsUserAmount,
                        yellowCardsUserAmount,
                        redCardsUserAmount,
                        ownGoalsUserAmount,
                        goalTakenUserAmount,
                        goalUserPoints,
                        scoredPenaltiesUserPoints,
                        savedPenaltiesUserPoints,
                        missedPenaltiesUserPoints,
                        assistsUserPoints,
                        yellowCardsUserPoints,
                        redCardsUserPoints,
                        ownGoalsUserPoints,
                        goalTakenUserPoints,
                        result.isInjured(),
                        result.isSuspended(),
                        result.getOriginalTeam(), result.getDeltaScore(), String.valueOf(Integer.valueOf(availableFantabits) + replacedPlayerFbValue),
                        substitutionStep,
                        alreadySelected,
                        teamBackgroundImageUrl,
                        teamLogoResourceId,
                        playerAgeCategory);

                // Transitioning from PlayerSelectionFragment to PlayerDetailFragment
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction().replace(R.id.activity_player_selection_content_frame, playerDetailFragment, "PlayerDetailFragment.TAG");
                // In read-only use the detail replaces the list without a back-stack entry, so up
                // or back leaves the activity. Otherwise back returns to the list fragment.
                if (!readOnly) {
                    fragmentTransaction.addToBackStack(PlayerSelectionFragment.TAG);
                }
                fragmentTransaction.commit();
            }
        }).fail(new FailCallback<ResponseDTO>() {
            @Override
            public void onFail(ResponseDTO error) {
                // Errors without a message are dropped silently, and the current fragment is left
                // as it was.
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    GeneralUtilityClasses.showErrorSnackbar(error.getMessage());
                }
            }
        });
    }


    /**
     * Runs a server search whenever a filter field changes and pushes the hits into the list
     * fragment. It does nothing without an access token or when the list fragment is not currently
     * visible, for example while a detail screen covers it.
     */
    @Override
    public void OnFieldChange(String lastName, PlayerUtilities.PlayerPosition position, String team, String minPrice, String maxPrice, String minPerformance, String maxPerformance) {
        if (accessToken != null) {

            final PlayerSelectionFragment playerSelectionFragment = (PlayerSelectionFragment) getSupportFragmentManager().findFragmentByTag(PlayerSelectionFragment.TAG);

            // Making sure that we can refresh the current fragment
            if (playerSelectionFragment != null && playerSelectionFragment.isVisible()) {

                IPlayersApis.PlayerPositionQueryValue playerPositionQueryValue;

                // The UI position enum is translated to the API's query enum; any position outside
                // the four listed throws an Error.
                switch (position) {
                    case GOALKEEPER:
                        playerPositionQueryValue = IPlayersApis.PlayerPositionQueryValue.GOALKEEPER;
                        break;
                    case DEFENDER:
                        playerPositionQueryValue = IPlayersApis.PlayerPositionQueryValue.DEFENDER;
                        break;
                    case MIDFIELDER:
                        playerPositionQueryValue = IPlayersApis.PlayerPositionQueryValue.MIDFIELDER;
                        break;
                    case FORWARD:
                        playerPositionQueryValue = IPlayersApis.PlayerPositionQueryValue.FORWARD;
                        break;
                    default:
                        throw new Error("Error: unsupported position translation");
                }

                DeferredObject<PlayerSearchDTO, ResponseDTO, Integer> deferredRequest = new DeferredObject<>();

                // Name, team, price and performance bounds are forwarded exactly as the fragment
                // supplied them; the other numeric arguments are fixed in this call.
                mPlayersManager.searchPlayer(
                        1,
                        deferredRequest,
                        lastName,
                        playerPositionQueryValue,
                        team,
                        "0",
                        "1000",
                        minPrice,
                        maxPrice,
                        minPerformance,
                        maxPerformance,
                        "Bearer",
                        accessToken);

                deferredRequest.promise().then(new DoneCallback<PlayerSearchDTO>() {
                    @Override
                    public void onDone(PlayerSearchDTO result) {
                        // Converting DTO objects to our lighter objects
                        List<Player> retrievedPlayers = new ArrayList<>();

                        for (PlayerDTO playerDto : result.getPlayers()) {
                            Player.Trend playerTrend;

                                // The API trend becomes the lighter Player.Trend; any value
                                // outside UP, STABLE and DOWN throws an Error and aborts the whole
                                // result.
                                switch (playerDto.getScoringTrend()) {
                                    case UP:
                                        playerTrend = Player.Trend.UP;
                                        break;
                                    case STABLE:
                                        playerTrend = Player.Trend.STABLE;
                                        break;
                                    case DOWN:
                                        playerTrend = Player.Trend.DOWN;
                                        break;
                                    default:
                                        throw new Error("Error: unsupported trend value");
                                }


                            // Unlike OnPlayerSelected, this fallback only skips null, so an empty
                            // large URL is kept as is.
                            String playerImageUrl = playerDto.getImageUrl().getLarge();
                            if (playerImageUrl == null) {
                                playerImageUrl = playerDto.getImageUrl().getMedium();
                            }
                            if (playerImageUrl == null) {
                                playerImageUrl = playerDto.getImageUrl().getSmall();
                            }

                            // Determine if the player is included or not in the current match
                            boolean playing = DateUtils.getCurrentMatchdayWrapper().getStatus().equals(DashboardActivity.MatchdayStatus.STATUS_LIVE) && playerDto.getPlaying();

                            // Each hit becomes a Player. Its playing flag is true only when the
                            // current matchday is live and the DTO marks the player as playing, so
                            // outside live play every row shows as not playing.
                            retrievedPlayers.add(new Player(playerDto.getPid(), playerDto.getName(), playerDto.getLastName(), playerDto.getOriginalTeam(), playerDto.getPerformanceScore(),
                                    playerDto.getFantabits(), playerDto.getPosition(), playerTrend, playerImageUrl, playing, playerDto.getAgeCategory()));
                        }

                        // The fragment's list is replaced as a whole; on failure an empty list is
                        // set, so old hits never stay on screen after a failed search.
                        playerSelectionFragment.setPlayersResult(retrievedPlayers);
                    }
                }).fail(new FailCallback<ResponseDTO>() {
                    @Override
                    public void onFail(ResponseDTO result) {
                        playerSelectionFragment.setPlayersResult(new ArrayList<Player>());
                    }
                });
            }
        }
    }

    /**
     * Opens the confirmation screen for a live swap of the cached player. It differs from
     * OnPurchaseConfirm's sibling OnPurchaseButtonClick only in the final true flag, and it passes
     * the raw budget without the replaced player's value.
     */
    @Override
    public void OnSubstitutePlayerButtonClick() {
        if (retrievedPlayer != null) {
            String incoming_player_url_image = null;
            String profile_image_url;

            // A missing image object leaves the incoming image URL null instead of calling into
            // it.
            if (retrievedPlayer.getImageUrl() != null) {
                profile_image_url = retrievedPlayer.getImageUrl().getLarge();
                if (profile_image_url == null) {
                    profile_image_url = retrievedPlayer.getImageUrl().getMedium();
                }
                if (profile_image_url == null) {
                    profile_image_url = retrievedPlayer.getImageUrl().getSmall();
                }

                incoming_player_url_image = profile_image_url;
            }

            Player.Trend playerTrend;
            // When the server gives no trend, the sign of the delta score decides it: "1.5" gives
            // UP, "0" gives STABLE and "-2" gives DOWN.
            if (retrievedPlayer.getScoringTrend() != null) {
                switch (retrievedPlayer.getScoringTrend()) {
                    case UP:
                        playerTrend = Player.Trend.UP;
                        break;
                    case STABLE:
                        playerTrend = Player.Trend.STABLE;
                        break;
                    case DOWN:
                        playerTrend = Player.Trend.DOWN;
                        break;
                    default:
                        throw new Error("Error: unrecognized player trend");
                }
            } else {
                if (Float.parseFloat(retrievedPlayer.getDeltaScore()) > 0) {
                    playerTrend = Player.Trend.UP;
                } else if (Float.parseFloat(retrievedPlayer.getDeltaScore()) == 0) {
                    playerTrend = Player.Trend.STABLE;
                } else {
                    playerTrend = Player.Trend.DOWN;
                }
            }

            String originalTeam;

            // Same three-name rewrite as in OnPlayerSelected, written as a string switch; it must
            // stay in step with the other two copies so the DreamTeam lookups agree.
            switch (retrievedPlayer.getOriginalTeam()) {
                case "Chievo":
                    originalTeam = "Chievo Verona";
                    break;
                case "Verona":
                    originalTeam = "Hellas Verona";
                    break;
                case "SPAL":
                    originalTeam = "Spal";
                    break;
                default:
                    originalTeam = retrievedPlayer.getOriginalTeam();
            }

            // Background template and logo resolution repeat the detail-screen logic, so the
            // confirmation shows the same team artwork as the detail view.
            DreamTeam dreamTeam = new Select().from(DreamTeam.class).where("name = ?", originalTeam).executeSingle();

            String teamBackgroundImageUrl = null;
            int teamLogoResourceId = Integer.MIN_VALUE;

            if (dreamTeam != null && dreamTeam.tid != null && !dreamTeam.tid.isEmpty()) {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                String teamBackgroundUrl = sharedPreferences.getString("com.tim.fantaseriea.utils.SharedPref.EXTERNAL_CONTENT_TEAM_BACKGROUND_URL", null);
                if (teamBackgroundUrl != null) {
                    StringBuilder teamBackgroundUrlBuilder = new StringBuilder(teamBackgroundUrl);
                    int startCharacterPosition = teamBackgroundUrlBuilder.indexOf("<teamcode>");
                    int endCharacterPosition = startCharacterPosition + "<teamcode>".length();
                    teamBackgroundUrlBuilder.replace(startCharacterPosition, endCharacterPosition, dreamTeam.tid);
                    teamBackgroundImageUrl = teamBackgroundUrlBuilder.toString();
                }

                String teamLogoResourceName = originalTeam.toLowerCase().replaceAll("\\s+", "");
                teamLogoResourceId = getResources().getIdentifier(teamLogoResourceName, "drawable", getPackageName());
            }

            PurchaseConfirmFragment purchaseConfirmFragment = PurchaseConfirmFragment.newInstance(
                    retrievedPlayer.getName(),
                    retrievedPlayer.getLastName(),
                    retrievedPlayer.getOriginalTeam(),
                    incoming_player_url_image,
                    retrievedPlayer.getFantabits(),
                    availableFantabits,
                    teamLogoResourceId,
                    playerTrend,
                    retrievedPlayer.getPosition(),
                    replacedPlayerName,
                    replacedPlayerFb,
                    teamBackgroundImageUrl,
                    true);

            // Added to the back stack under the detail tag, so back or up returns to the player
            // detail instead of closing the activity.
            getSupportFragmentManager().beginTransaction().replace(R.id.activity_player_selection_content_frame, purchaseConfirmFragment, "PurchaseConfirmFragment.TAG").addToBackStack("PlayerDetailFragment.TAG").commit();
        }
    }

    @Override
    public void OnConfirmSubstitutionButtonClick() {

    }

    /**
     * Opens the confirmation screen for a pre-match purchase of the cached player, passing false
     * where the substitution handler passes true. It does nothing until OnPlayerSelected has
     * succeeded at least once.
     */
    @Override
    public void OnPurchaseButtonClick() {
        if (retrievedPlayer != null) {
            String profile_image_url;
            String incoming_player_url_image = null;

            if (retrievedPlayer.getImageUrl() != null) {

                profile_image_url = retrievedPlayer.getImageUrl().getLarge();
                if (profile_image_url == null) {
                    profile_image_url = retrievedPlayer.getImageUrl().getMedium();
                }
                if (profile_image_url == null) {
                    profile_image_url = retrievedPlayer.getImageUrl().getSmall();
                }

                incoming_player_url_image = profile_image_url;
            }

            Player.Trend playerTrend;
            // Trend comes from the server value when present, otherwise from the sign of the delta
            // score, exactly as in OnSubstitutePlayerButtonClick.
            if (retrievedPlayer.getScoringTrend() != null) {
                switch (retrievedPlayer.getScoringTrend()) {
                    case UP:
                        playerTrend = Player.Trend.UP;
                        break;
                    case STABLE:
                        playerTrend = Player.Trend.STABLE;
                        break;
                    case DOWN:
                        playerTrend = Player.Trend.DOWN;
                        break;
                    default:
                        throw new Error("Error: unrecognized player trend");
                }
            } else {
                if (Float.parseFloat(retrievedPlayer.getDeltaScore()) > 0) {
                    playerTrend = Player.Trend.UP;
                } else if (Float.parseFloat(retrievedPlayer.getDeltaScore()) == 0) {
                    playerTrend = Player.Trend.STABLE;
                } else {
                    playerTrend = Player.Trend.DOWN;
                }
            }


            String playerTeamName;

            // Rewrites team names to the DreamTeam spelling; only the local lookups use it, while
            // the fragment still receives the unmapped original team.
            if (retrievedPlayer.getOriginalTeam().equals("Chievo")) {
                playerTeamName = "Chievo Verona";
            } else if (retrievedPlayer.getOriginalTeam().equals("Verona")) {
                playerTeamName = "Hellas Verona";
            } else if (retrievedPlayer.getOriginalTeam().equals("SPAL")) {
                playerTeamName = "Spal";
            } else {
                playerTeamName = retrievedPlayer.getOriginalTeam();
            }

            DreamTeam dreamTeam = new Select().from(DreamTeam.class).where("name = ?", playerTeamName).executeSingle();

            String teamBackgroundImageUrl = null;
            int teamLogoResourceId = Integer.MIN_VALUE;

            // Without a matching team row both the background URL and the logo keep their
            // defaults, null and Integer.MIN_VALUE.
            if (dreamTeam != null && dreamTeam.tid != null && !dreamTeam.tid.isEmpty()) {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                String teamBackgroundUrl = sharedPreferences.getString("com.tim.fantaseriea.utils.SharedPref.EXTERNAL_CONTENT_TEAM_BACKGROUND_URL", null);
                if (teamBackgroundUrl != null) {
                    StringBuilder teamBackgroundUrlBuilder = new StringBuilder(teamBackgroundUrl);
                    int startCharacterPosition = teamBackgroundUrlBuilder.indexOf("<teamcode>");
                    int endCharacterPosition = startCharacterPosition + "<teamcode>".length();
                    teamBackgroundUrlBuilder.replace(startCharacterPosition, endCharacterPosition, dreamTeam.tid);
                    teamBackgroundImageUrl = teamBackgroundUrlBuilder.toString();
                }

                String teamLogoResourceName = playerTeamName.toLowerCase().replaceAll("\\s+", "");
                teamLogoResourceId = getResources().getIdentifier(teamLogoResourceName, "drawable", getPackageName());
            }

            // Transition to Purchase confirmation
            PurchaseConfirmFragment purchaseConfirmFragment = PurchaseConfirmFragment.newInstance(
                    retrievedPlayer.getName(),
                    retrievedPlayer.getLastName(),
                    retrievedPlayer.getOriginalTeam(),
                    incoming_player_url_image,
                    retrievedPlayer.getFantabits(),
                    availableFantabits,
                    teamLogoResourceId,
                    playerTrend,
                    retrievedPlayer.getPosition(),
                    replacedPlayerName,
                    replacedPlayerFb,
                    teamBackgroundImageUrl,
                    false);

            // Back from the confirmation returns to the player detail, because this transaction is
            // pushed onto the back stack.
            getSupportFragmentManager().beginTransaction().replace(R.id.activity_player_selection_content_frame, purchaseConfirmFragment, "PurchaseConfirmFragment.TAG").addToBackStack("PlayerDetailFragment.TAG").commit();
        }
    }

    /**
     * Opens external statistics inside the activity. The URL is the stored prefix with
     * selectedPlayerId appended, so prefix "p?id=" and id "42" give "p?id=42"; with no stored
     * prefix nothing happens.
     */
    @Override
    public void OnAdvancedStatsClick() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(PlayerSelectionActivity.this);
        String playerStatsUrl = sharedPreferences.getString("com.tim.fantaseriea.utils.SharedPref.EXTERNAL_CONTENT_PLAYERS_STATS_URL", null);
        if (playerStatsUrl != null) {
            StringBuilder url = new StringBuilder(playerStatsUrl);
            url.append(selectedPlayerId);
            ExternalContentsFragment externalContentsFragment = ExternalContentsFragment.newInstance(url.toString());
            // Pushed on the back stack, so back or up returns to the detail view.
            getSupportFragmentManager().beginTransaction().replace(R.id.activity_player_selection_content_frame, externalContentsFragment, "ExternalContentsFragment.TAG").addToBackStack("PlayerDetailFragment.TAG").commit();
        }
    }


    /*
     *	Toolbar related methods override for connecting the back button calls to
     *	the Fragment Manager and handling exceptional cases
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar up button walks the fragment back stack. Only android.R.id.home is handled
        // here; other items go to the superclass.
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                // No back-stack entries means the list screen, a read-only detail or the live
                // progress screen is showing, so the activity closes with its exit transition.
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    ActivityCompat.finishAfterTransition(this);
                } else {
                    // Intercept custom behaviour if the fragment is substitution in progress
                    Fragment substitutionInProgressFragment = getSupportFragmentManager().findFragmentByTag("SubstitutionInProgressFragment.TAG");
                    // The substitution progress screen is committed without a back-stack entry, so
                    // popping would reveal an earlier screen under it; the activity is cancelled
                    // and closed instead.
                    if (substitutionInProgressFragment != null && substitutionInProgressFragment.isVisible()) {
                        setResult(Activity.RESULT_CANCELED);
                        ActivityCompat.finishAfterTransition(this);
                    } else {
                        // Pops one entry, for example returning from the confirmation to the
                        // detail view.
                        getSupportFragmentManager().popBackStack();
                    }
                }
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    /**
     * Hardware back uses the framework default of popping the back stack or finishing, without the
     * progress-screen case that the toolbar handler adds.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Final step after the user confirms. Before the matchday it returns the chosen player to the
     * caller; during a live matchday it shows a progress screen and sends the substitution. After
     * the matchday nothing happens. It relies on retrievedPlayer and a current matchday wrapper
     * both being present.
     */
    @Override
    public void OnPurchaseConfirm() {
        MatchdayWrapper matchdayWrapper = DateUtils.getCurrentMatchdayWrapper();

        // Large, then medium, then small image; only null triggers the fallback here.
        String imageUrl = retrievedPlayer.getImageUrl().getLarge();
        if(imageUrl == null){
            imageUrl =  retrievedPlayer.getImageUrl().getMedium();
        }
        if(imageUrl == null){
            imageUrl = retrievedPlayer.getImageUrl().getSmall();
        }

        // Before the matchday the choice is only reported back; the caller applies it using the
        // RESULT_ extras.
        if (matchdayWrapper.getStatus().equals(DashboardActivity.MatchdayStatus.STATUS_PRE)) {
            Intent intent = new Intent();

            // Retrieving selected role
            intent.putExtra(RESULT_ROLE_TO_SET_PLAYER_FOR, requestedPlayerRole);

            // Retrieving selected playerId
            intent.putExtra(RESULT_SELECTED_PLAYER_ID, selectedPlayerId);

            int replacedPlayerFbValue = 0;
            if(replacedPlayerFb!=null && !replacedPlayerFb.isEmpty()) replacedPlayerFbValue = Integer.parseInt(replacedPlayerFb);
            // Retrieving fantabits cost
            intent.putExtra(RESULT_SELECTED_PLAYER_COST, retrievedPlayer.getFantabits());
            // Retrieving player's profile image url
            intent.putExtra(RESULT_PLAYER_IMAGE_URL, imageUrl);
            // Retrieving player's last name
            intent.putExtra(RESULT_PLAYER_LAST_NAME, retrievedPlayer.getLastName());
            // Retrieving player's name
            intent.putExtra(RESULT_PLAYER_NAME, retrievedPlayer.getName());

            // The performance score and, below, the age category are sent with the team name, so
            // the caller can show the new player without another fetch.
            intent.putExtra(RESULT_PLAYER_PERFORMANCE_SCORE, retrievedPlayer.getPerformanceScore());
            // Retrieving original player team
            intent.putExtra(RESULT_PLAYER_TEAM_NAME, retrievedPlayer.getOriginalTeam());
            // Retrieving age category
            intent.putExtra(RESULT_PLAYER_AGE_CATEGORY, retrievedPlayer.getAgeCategory());

            // RESULT_OK together with the Intent tells the caller to read the RESULT_ keys; finish
            // follows at once.
            setResult(Activity.RESULT_OK, intent);

            finish();
        } else if (matchdayWrapper.getStatus().equals(DashboardActivity.MatchdayStatus.STATUS_LIVE)) {
            // The progress screen shows outgoing and incoming players side by side. It is
            // committed without a back-stack entry, which is why onOptionsItemSelected
            // special-cases its tag.
            SubstitutionInProgressFragment substitutionInProgressFragment = SubstitutionInProgressFragment.newInstance(
                    replacedPlayerImageUrl,
                    replacedPlayerName,
                    replacedPlayerTeamName,
                    imageUrl,
                    retrievedPlayer.getLastName(),
                    retrievedPlayer.getOriginalTeam());

            getSupportFragmentManager().beginTransaction().replace(R.id.activity_player_selection_content_frame, substitutionInProgressFragment, "SubstitutionInProgressFragment.TAG").commit();

            // Triggering substitution
            final PlayerSelectionActivity self = this;
            // The request starts after a 2000 ms delay, so the progress screen stays visible for
            // at least that long; the Handler runs the task on the thread that created it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    DeferredObject<ResponseBaseDTO, ResponseDTO, Integer> deferredObject = new DeferredObject<>();

                    // Sends the user's team id, the incoming selectedPlayerId and the outgoing
                    // replacedPlayerId, authorized with the stored user's own token.
                    mTeamsManager.executeSubstitution(0, deferredObject, "Bearer", meUser.accessToken, self.meUser.team.tid, selectedPlayerId, replacedPlayerId);

                    deferredObject.promise().then(new DoneCallback<ResponseBaseDTO>() {
                        @Override
                        public void onDone(ResponseBaseDTO result) {
                            // Success ends the activity with RESULT_CANCELED and no data, so the
                            // caller gets none of the RESULT_ extras from a live substitution.
                            self.setResult(Activity.RESULT_CANCELED);
                            self.finish();
                        }
                    }).fail(new FailCallback<ResponseDTO>() {
                        @Override
                        public void onFail(ResponseDTO result) {
                            // On failure the progress screen stays and only a snackbar appears;
                            // the user then leaves through the up button, which cancels and
                            // closes.
                            if (result != null && !TextUtils.isEmpty(result.getMessage())) {
                                GeneralUtilityClasses.showErrorSnackbar(result.getMessage());
                            }
                        }
                    });
                }
            }, 2000L);
        }
    }

    /**
     * Shows a modal warning whose OK button always ends the activity with RESULT_CANCELED, so any
     * error shown this way closes the screen for good.
     */
    public void showErrorDialog(String errorMessage) {
        MaterialDialog.Builder mDialog = new MaterialDialog.Builder(this)
                .title("Attenzione")
                .content(errorMessage)
                .positiveText("OK")
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);

                        PlayerSelectionActivity.this.setResult(Activity.RESULT_CANCELED);
                        PlayerSelectionActivity.this.finish();
                    }
                });

        mDialog.show();
    }
}
