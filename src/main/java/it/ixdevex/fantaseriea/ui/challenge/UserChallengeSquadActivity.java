/*
 * Shows another user's fantasy team and lineup for a matchday, and lets the signed-in user launch,
 * accept or reject a challenge against that team. onCreate reads the team id and an optional
 * matchday id from the intent, loads the local "me" user and takes one snapshot of the current
 * matchday. onResume and pull-to-refresh each start two independent asynchronous requests. The
 * team request fills the header, stores the team's challenge and redraws the challenge controls;
 * the squad request redraws the formation. The challenge buttons call the challenge manager and
 * then request the team again, so the controls show the challenge state the server now reports.
 */
package it.ixdevex.fantaseriea.ui.challenge;

import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.activeandroid.query.Select;
import com.squareup.picasso.Picasso;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.base.BaseAppCompatActivity;
import it.ixdevex.fantaseriea.datamodel.MatchdayWrapper;
import it.ixdevex.fantaseriea.networking.dtos.PlayerDTO;
import it.ixdevex.fantaseriea.networking.dtos.TeamDTO;
import it.ixdevex.fantaseriea.networking.dtos.TeamRecommendationDTO;
import it.ixdevex.fantaseriea.networking.dtos.challengemaker.ChallengeDTO;
import it.ixdevex.fantaseriea.networking.managers.RESTChallengeManager;
import it.ixdevex.fantaseriea.networking.managers.RESTFantasySquadManager;
import it.ixdevex.fantaseriea.networking.managers.RESTTeamsManager;
import it.ixdevex.fantaseriea.persistence.MatchDay;
import it.ixdevex.fantaseriea.persistence.User;
import it.ixdevex.fantaseriea.ui.home.DashboardActivity;
import it.ixdevex.fantaseriea.ui.view.FormationView;
import it.ixdevex.fantaseriea.ui.view.PlayerView;
import it.ixdevex.fantaseriea.utils.DateUtils;
import it.ixdevex.fantaseriea.utils.GeneralUtilityClasses;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jdeferred.Deferred;
import org.jdeferred.impl.DeferredObject;

/**
 * Screen state lives in the fields below and is rewritten by the asynchronous callbacks. The
 * callbacks run in whatever order the requests finish, so no method here may assume the team has
 * loaded before the squad, or the other way round.
 */
public class UserChallengeSquadActivity extends BaseAppCompatActivity
                                        implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Intent extra keys. EXTRA_TEAM_ID is needed for both requests. EXTRA_MATCHDAY_ID may be
     * absent: then the squad is fetched for the current matchday and a matchday mismatch never
     * disables the challenge button.
     */
    public static final String EXTRA_MATCHDAY_ID = "EXTRA_MATCHDAY_ID";
    public static final String EXTRA_TEAM_ID = "EXTRA_TEAM_ID";

    /**
     * ACCEPTED, LAUNCHED and REJECTED are compared against the server's challenge state. RECEIVED
     * and NO_CHALLENGE are never read from the server; getStatus produces them locally.
     */
    public static final String CHALLENGE_ACCEPTED = "ACCEPTED";
    public static final String CHALLENGE_LAUNCHED = "LAUNCHED";
    public static final String CHALLENGE_RECEIVED = "RECEIVED";
    public static final String CHALLENGE_REJECTED = "REJECTED";
    public static final String NO_CHALLENGE = "NO_CHALLENGE";

    /**
     * Shown and hidden only through setToolbarProgressVisibility.
     */
    @BindView(R.id.activity_challenge_user_progressbar)
    ProgressBar progressBar;

    @BindView(R.id.activity_challenge_user_squad_swiperefresh)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.activity_challenge_user_toolbar)
    Toolbar toolbar;

    @BindView(R.id.fragment_home_header_user_name_textview)
    TextView userFullNameTextView;

    @BindView(R.id.fragment_home_header_team_name_textview)
    TextView teamNameTextView;

    @BindView(R.id.fragment_home_header_view_team_position_textview)
    TextView teamPositionTextView;

    @BindView(R.id.fragment_home_team_logo_imageview)
    ImageView teamLogo;

    @BindView(R.id.fragment_home_header_view_team_position_variation_textview)
    TextView teamPositionVariationTextView;

    @BindView(R.id.fragment_home_header_view_team_position_variation_imageview_above)
    ImageView teamPositionVariationUpImageView;

    @BindView(R.id.fragment_home_header_view_team_position_variation_imageview_stable)
    ImageView teamPositionVariationStableImageView;

    @BindView(R.id.fragment_home_header_view_team_position_variation_imageview_below)
    ImageView teamPositionVariationDownImageView;

    /**
     * Fifteen slots: one goalkeeper, six defenders, five midfielders and three forwards.
     * setFormation shows the goalkeeper plus exactly ten outfield slots for each supported
     * formation and hides the other five.
     */
    @BindView(R.id.formation_view_goalkeeper_playerview) PlayerView gk;
    @BindView(R.id.formation_view_defender_left_playerview) PlayerView defLeft;
    @BindView(R.id.formation_view_defender_left_center_playerview) PlayerView defLeftCenter;
    @BindView(R.id.formation_view_defender_center_left_playerview) PlayerView defCenterLeft;
    @BindView(R.id.formation_view_defender_center_right_playerview) PlayerView defCenterRight;
    @BindView(R.id.formation_view_defender_right_center_playerview) PlayerView defRightCenter;
    @BindView(R.id.formation_view_defender_righ_playerview) PlayerView defRight;
    @BindView(R.id.formation_view_midfielder_left_playerview) PlayerView midLeft;
    @BindView(R.id.formation_view_midfielder_left_center_playerview) PlayerView midLeftCenter;
    @BindView(R.id.formation_view_midfielder_center_playerview) PlayerView midCenter;
    @BindView(R.id.formation_view_midfielder_right_center_playerview) PlayerView midRightCenter;
    @BindView(R.id.formation_view_midfielder_right_playerview) PlayerView midRight;
    @BindView(R.id.formation_view_forward_left_playerview) PlayerView fwdLeft;
    @BindView(R.id.formation_view_forward_center_playerview) PlayerView fwdCenter;
    @BindView(R.id.formation_view_forward_right_playerview) PlayerView fwdRight;

    /**
     * challengeButton and the accept/reject pair are never visible at the same time;
     * refreshOperationsView switches between them according to getStatus.
     */
    @BindView(R.id.challenge_button) Button challengeButton;
    @BindView(R.id.accept_button) Button acceptButton;
    @BindView(R.id.reject_button) Button rejectButton;
    @BindView(R.id.label) TextView label;

    /**
     * Replaced on every successful team load. refreshTeamView and the challenge click handler read
     * it, so neither can run before the first load resolves.
     */
    TeamDTO currentTeamDTO;
    /**
     * Null until the first squad load succeeds. A failed load keeps the previous value, which
     * setFormation then draws again.
     */
    private TeamRecommendationDTO currentRecommendationDTO;
    /**
     * Copied from the team on each team load. Null means there is no challenge, and getStatus maps
     * that to NO_CHALLENGE.
     */
    ChallengeDTO currentChallengeDTO;

    /**
     * Created once in onCreate and shared by all fetches and click handlers.
     */
    RESTTeamsManager teamsManager;
    RESTFantasySquadManager restFantasySquadManager;
    RESTChallengeManager restChallengeManager;

    /**
     * Supplies the bearer access token for every request and the username used to tell challenger
     * from challenged.
     */
    User meUser;

    private String currentTeamId;
    private String currentMatchDayId;
    /**
     * Set only by onRefresh and cleared in the team request's always callback. This way the swipe
     * spinner is stopped only after a user pull, not after the loads started by onResume.
     */
    private boolean refreshRequested;
    /**
     * Read once in onCreate and not refreshed on resume. Status checks and the default matchday id
     * therefore reflect the moment the screen opened.
     */
    private MatchdayWrapper matchdayWrapper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_challenge_user_squad);
        ButterKnife.bind(this);

        this.teamsManager = new RESTTeamsManager();
        this.restFantasySquadManager = new RESTFantasySquadManager();
        this.restChallengeManager = new RESTChallengeManager();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            // Holds the enter transition until the window has laid out, so the transition starts
            // with the content in place.
            postponeEnterTransition();

            final View decor = getWindow().getDecorView();
            decor.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener removes itself, so the transition starts only once, on the
                    // first pre-draw. Returning true lets that frame draw.
                    decor.getViewTreeObserver().removeOnPreDrawListener(this);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        startPostponedEnterTransition();
                    }

                    return true;
                }
            });
        }

        // Clears the title before it becomes the action bar, so no title text is shown.
        this.toolbar.setTitle("");
        this.setSupportActionBar(this.toolbar);

        this.currentTeamId = getIntent().getStringExtra(EXTRA_TEAM_ID);
        // Null when the caller passes no matchday; later code checks for null before using it.
        this.currentMatchDayId = getIntent().getStringExtra(EXTRA_MATCHDAY_ID);
        this.matchdayWrapper = DateUtils.getCurrentMatchdayWrapper();

        // Reads the local user row flagged as the current user. Every fetch dereferences meUser,
        // so this screen needs that row to exist.
        this.meUser = new Select().from(User.class).where("is_me = ?", true).executeSingle();
        this.refreshRequested = false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The two requests run independently. refreshOperationsView and setFormation both write
        // the label, so the text shown comes from whichever finishes last. Running them on each
        // resume refreshes the screen after returning from another activity.
        fetchUserSquad();
        fetchFantasySquad();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Shows the up arrow, which onOptionsItemSelected handles as android.R.id.home. Returning
        // true lets the menu show even though nothing is inflated.
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        return true;
    }

    /**
     * Draws the header from currentTeamDTO, so it must only be called after a team has loaded. The
     * large logo falls back to the same empty-shield drawable while loading and on error.
     */
    public void refreshTeamView() {
        Picasso.with(this)
                .load(this.currentTeamDTO.getImageUrl().getLarge())
                .placeholder(R.drawable.scudetto_vuoto)
                .error(R.drawable.scudetto_vuoto)
                .into(this.teamLogo);

        this.teamPositionTextView.setText(this.currentTeamDTO.getRanking().getPosition());
        this.teamNameTextView.setText(this.currentTeamDTO.getTeamName());
        this.userFullNameTextView.setText(this.currentTeamDTO.getUsername());

        // The ranking delta arrives as a string. Examples: "3" parses to 3, so the text is green,
        // the up arrow shows and the label reads "+3". "0" shows gray with the stable icon. "-2"
        // shows red with the down arrow and keeps its own sign. Null, empty or non-numeric values
        // fall to the catch.
        String variation = this.currentTeamDTO.getRanking().getDelta();

        try {

            int var = Integer.parseInt(variation);

            if (var > 0) {

                this.teamPositionVariationTextView.setTextColor(ContextCompat.getColor(this, R.color.fanta_green));
                this.teamPositionVariationUpImageView.setVisibility(View.VISIBLE);
                this.teamPositionVariationStableImageView.setVisibility(View.GONE);
                this.teamPositionVariationDownImageView.setVisibility(View.GONE);
                this.teamPositionVariationTextView.setText("+" + variation);

            } else if (var == 0) {

                this.teamPositionVariationTextView.setTextColor(ContextCompat.getColor(this, R.color.fanta_gray));
                this.teamPositionVariationUpImageView.setVisibility(View.GONE);
                this.teamPositionVariationStableImageView.setVisibility(View.VISIBLE);
                this.teamPositionVariationDownImageView.setVisibility(View.GONE);
                this.teamPositionVariationTextView.setText(variation);

            } else {

                this.teamPositionVariationTextView.setTextColor(ContextCompat.getColor(this, R.color.fanta_red));
                this.teamPositionVariationUpImageView.setVisibility(View.GONE);
                this.teamPositionVariationStableImageView.setVisibility(View.GONE);
                this.teamPositionVariationDownImageView.setVisibility(View.VISIBLE);
                this.teamPositionVariationTextView.setText(variation);
            }
        } catch (NumberFormatException ex) {

            // Fallback for undefined delta
            this.teamPositionVariationTextView.setTextColor(ContextCompat.getColor(this, R.color.fanta_gray));
            // Only the text and colour change here, so the arrow icons keep whatever visibility
            // they had before.
            this.teamPositionVariationTextView.setText("-");
        }
    }

    /**
     * Attached only in the RECEIVED branch of refreshOperationsView. getStatus returns RECEIVED
     * only for a non-null challenge, so currentChallengeDTO is set when this handler runs.
     */
    View.OnClickListener onAcceptClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            DeferredObject acceptChallengeDeferred = new DeferredObject<>();

            restChallengeManager.acceptChallenge(
                1, acceptChallengeDeferred,
                currentChallengeDTO.getChallengeId(), "Bearer", meUser.accessToken);

            // Only success triggers the refetch. On failure nothing changes and the accept and
            // reject buttons stay as they are.
            acceptChallengeDeferred.promise().then(acc -> {

                // Requests only the team, not the squad, because just the challenge state and
                // header are expected to change.
                fetchUserSquad();
            });
        }
    };

    /**
     * Same flow as accept, but with the reject call; it depends on the same RECEIVED-only
     * attachment.
     */
    View.OnClickListener onRejectClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            DeferredObject rejectChallengeDeferred = new DeferredObject<>();

            restChallengeManager.rejectChallenge(
                1, rejectChallengeDeferred,
                    currentChallengeDTO.getChallengeId(), "Bearer", meUser.accessToken);

            rejectChallengeDeferred.promise().then(rej -> {

                fetchUserSquad();
            });
        }
    };

    /**
     * The button is enabled only when the status is NO_CHALLENGE for the current matchday while
     * matchdays are running, so a click always has a loaded currentTeamDTO.
     */
    View.OnClickListener onChallengeClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            DeferredObject createChallengeDeferred = new DeferredObject<>();

            // Identifies the opponent by the shown team's username, not by the team id.
            restChallengeManager.createChallenge(
                1, createChallengeDeferred,
                currentTeamDTO.getUsername(), "Bearer", meUser.accessToken);

            createChallengeDeferred.promise().then(create -> {

                // If the refetched team carries a LAUNCHED challenge from this user, the button
                // then reads IN ATTESA and is disabled.
                fetchUserSquad();
            });
        }
    };

    /**
     * Must run after currentChallengeDTO has been updated, because getStatus reads it. It also
     * reads meUser and the matchday snapshot from onCreate.
     */
    public void refreshOperationsView() {

        String status = getStatus();

        // Enable/Disable the operations buttons
        if (status.equals(CHALLENGE_RECEIVED)) {

            challengeButton.setVisibility(View.GONE);
            acceptButton.setVisibility(View.VISIBLE);
            rejectButton.setVisibility(View.VISIBLE);

            // Starts with the challenged name and switches to the challenger when the current user
            // is the challenged one. In RECEIVED that always holds, so the label names the
            // challenger.
            String challengerName =  currentChallengeDTO.getChallenged();
            if (meUser.username.equals(currentChallengeDTO.getChallenged())) {

                challengerName = currentChallengeDTO.getChallenger();
            }

            label.setText("Accetti la sfida da " + challengerName + " ?");

            acceptButton.setOnClickListener(onAcceptClicked);
            rejectButton.setOnClickListener(onRejectClicked);

        } else {

            challengeButton.setVisibility(View.VISIBLE);
            acceptButton.setVisibility(View.GONE);
            rejectButton.setVisibility(View.GONE);

            String labelText = "Formazione aggiornata all'ultima sfida";
            if (this.currentMatchDayId != null) {

                // Looks up the local matchday row by id to get its day number, so a mid of day 12
                // gives "Formazione della 12° giornata". That row must exist locally.
                MatchDay md = new Select()
                        .from(MatchDay.class).where("mid = ?", currentMatchDayId).executeSingle();
                labelText = "Formazione della " + md.day + "\u00b0 giornata";
            }

            // Disabled with empty text by default, so a server state outside the four handled
            // values shows an empty, disabled button.
            boolean isChallengeButtonEnabled = false;
            String challangeButtonText = "";

            if (status.equals(NO_CHALLENGE)) {

                isChallengeButtonEnabled = true;
                challangeButtonText = "SFIDA";

            } else if (status.equals(CHALLENGE_LAUNCHED)) {

                challangeButtonText = "IN ATTESA";

            } else if (status.equals(CHALLENGE_ACCEPTED)) {

                challangeButtonText = "SFIDA ACCETTATA";

            } else if (status.equals(CHALLENGE_REJECTED)) {

                challangeButtonText = "SFIDA RIFIUTATA";
                // Rejection is the only state that also replaces the label text.
                labelText = "La tua richiesta di sfida \u00e8 stata rifiutata";
            }

            // Viewing any matchday other than the current one disables the button, even with
            // NO_CHALLENGE. For example, a current mid of "A" with an extra of "B" gives a
            // disabled SFIDA button.
            if ((this.currentMatchDayId != null) &&
                !this.currentMatchDayId.equals(this.matchdayWrapper.getMatchday().mid)) {

                isChallengeButtonEnabled = false;
            }

            // Matchday status takes priority over challenge state. Live or post-match replaces
            // whatever text the challenge state chose and disables the button.
            if (this.matchdayWrapper.getStatus().equals(DashboardActivity.MatchdayStatus.STATUS_LIVE) ||
                this.matchdayWrapper.getStatus().equals(DashboardActivity.MatchdayStatus.STATUS_POST)) {

                challangeButtonText = "MATCH IN CORSO";
                isChallengeButtonEnabled = false;

            } else if (this.matchdayWrapper.getStatus().equals(DashboardActivity.MatchdayStatus.STATUS_NONE)) {

                // out of matchdays, freeze operations
                isChallengeButtonEnabled = false;

                // Check if this is before or after the current championship and change text
                Date currentTime = new Date();
                // With no active matchday, the dates of the snapshot's matchday decide the text.
                // Before its start it shows the formatted start date and time. After its end it
                // shows championship-over. A time inside the range gets the unrecognizable-error
                // string.
                if (currentTime.before(this.matchdayWrapper.getMatchday().startDate)) {

                    String date = DateUtils.getFormattedDate(this.matchdayWrapper.getMatchday().startDate);
                    String time = DateUtils.getFormattedTime(this.matchdayWrapper.getMatchday().startDate);

                    challangeButtonText = this.getResources().getString(R.string.private_league_challenge_available_from, date, time);

                } else if (currentTime.after(this.matchdayWrapper.getMatchday().endDate)) {

                    challangeButtonText = this.getResources().getString(R.string.championship_over);

                } else {

                    challangeButtonText = this.getResources().getString(R.string.private_league_chalenge_unrecognizable_error);
                }
            }

            label.setText(labelText);
            challengeButton.setText(challangeButtonText);
            challengeButton.setEnabled(isChallengeButtonEnabled);
            // The listener is set even when the button is disabled; a disabled button does not
            // deliver clicks.
            challengeButton.setOnClickListener(onChallengeClicked);

            // This is the only place the refresh listener is registered. It runs on every pass
            // through this branch, and repeating the call just sets the same listener again.
            swipeRefreshLayout.setOnRefreshListener(this);
        }
    }

    /**
     * Sends the base class's toolbar-progress hook to this screen's own progress bar.
     */
    @Override
    public void setToolbarProgressVisibility(int visibility) {

        this.progressBar.setVisibility(visibility);
    }

    /**
     * Maps the stored challenge to one display status. A null challenge, or a null or empty state,
     * gives NO_CHALLENGE. LAUNCHED where the current user is the challenged one becomes RECEIVED;
     * LAUNCHED where the current user challenged stays LAUNCHED. Any other state is returned
     * unchanged.
     */
    public String getStatus() {

        if (this.currentChallengeDTO == null) {

            return NO_CHALLENGE;
        }

        String status = this.currentChallengeDTO.getChallengeState();
        if (status == null || status.length() == 0) {

            return NO_CHALLENGE;
        }

        if ((status.equals(CHALLENGE_LAUNCHED)) && (meUser.username.equals(this.currentChallengeDTO.getChallenged()))) {

            return CHALLENGE_RECEIVED;
        }

        return status;
    }

    public void fetchUserSquad() {

        // A fresh deferred is made for each call, so overlapping refreshes each run their own
        // callbacks.
        DeferredObject retrieveTeamDeferred = new DeferredObject<>();

        this.teamsManager.getTeam(1,
                retrieveTeamDeferred, this.currentTeamId, "Bearer", this.meUser.accessToken);

        retrieveTeamDeferred.promise().then(team -> {

                    // The order matters: the team is stored before the header redraw, and the
                    // challenge is copied before refreshOperationsView, because both read these
                    // fields.
                    this.currentTeamDTO = (TeamDTO) team;
                    refreshTeamView();

                    this.currentChallengeDTO = this.currentTeamDTO.getChallenge();
                    refreshOperationsView();

                })
                .always((isResolved, result, reject) -> {

                    // Runs on success and on failure alike, so a failed pull still stops the
                    // spinner. The squad request does not touch the spinner or the flag.
                    if (this.refreshRequested) {

                        this.swipeRefreshLayout.setRefreshing(false);
                        this.refreshRequested = false;
                    }
                });
    }

    public void fetchFantasySquad() {

        // An explicit matchday from the intent overrides the current matchday; without one, the
        // snapshot's current mid is used.
        String mid = matchdayWrapper.getMatchday().mid;
        if (this.currentMatchDayId != null) {

            mid = currentMatchDayId;
        }

        DeferredObject retrieveFantasySquadDeferred = new DeferredObject<>();
        this.restFantasySquadManager.getFantasySquad(1,
                retrieveFantasySquadDeferred, this.currentTeamId, mid, "Bearer", this.meUser.accessToken);

        retrieveFantasySquadDeferred.promise()
                .then(fantasySquad -> {

                    // Stored only on success, so after a failed request the previous squad stays
                    // in place.
                    currentRecommendationDTO = (TeamRecommendationDTO) fantasySquad;
                }).always((isResolved, result, reject) -> {

                    // Redraws on success and on failure. If nothing has ever loaded,
                    // currentRecommendationDTO is still null and setFormation draws placeholders.
                    setFormation();
                });


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == android.R.id.home) {

            // Finishes with the reverse transition. The call still falls through to super, which
            // handles every other item.
            ActivityCompat.finishAfterTransition(this);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Used by setFormation to hide every outfield slot before the chosen formation shows its own.
     */
    private void hideSlots(PlayerView... views) {
        for (PlayerView view : views) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the visible slots for the formation, then fills them from the squad. F442 is used when
     * there is no squad or no schema. All outfield slots are hidden first, so slots shown for an
     * earlier formation do not stay visible. Each list is filled left
     * to right, and that order is the index order into the DTO's player lists.
     */
    public void setFormation() {

        FormationView.TeamFormation formation = FormationView.TeamFormation.F442;

        if (this.currentRecommendationDTO != null &&
            this.currentRecommendationDTO.getSquadDTO() != null &&
            this.currentRecommendationDTO.getSquadDTO().getFormation() != null) {

            // Converts the squad's schema to a formation value. Any value outside the eight cases
            // below reaches the default branch.
            formation = GeneralUtilityClasses.FormationUtilities.getFormationFromSchema(this.currentRecommendationDTO.getSquadDTO().getFormation());
        }

        // The goalkeeper slot is shown in every formation and never hidden here.
        this.gk.setVisibility(View.VISIBLE);
        hideSlots(this.defLeft, this.defLeftCenter, this.defCenterLeft, this.defCenterRight,
                this.defRightCenter, this.defRight, this.midLeft, this.midLeftCenter, this.midCenter,
                this.midRightCenter, this.midRight, this.fwdLeft, this.fwdCenter, this.fwdRight);
        List<PlayerView> defenders = new ArrayList<>();
        List<PlayerView> midfielders = new ArrayList<>();
        List<PlayerView> forwards = new ArrayList<>();

        switch (formation) {

            // Three defenders use the three central slots; the wide defender slots stay hidden.
            case F352:
            {
                this.defLeftCenter.setVisibility(View.VISIBLE);
                defenders.add(this.defLeftCenter);

                this.defCenterLeft.setVisibility(View.VISIBLE);
                defenders.add(this.defCenterLeft);

                this.defCenterRight.setVisibility(View.VISIBLE);
                defenders.add(this.defCenterRight);

                this.midLeft.setVisibility(View.VISIBLE);
                midfielders.add(this.midLeft);

                this.midLeftCenter.setVisibility(View.VISIBLE);
                midfielders.add(this.midLeftCenter);

                this.midCenter.setVisibility(View.VISIBLE);
                midfielders.add(this.midCenter);

                this.midRightCenter.setVisibility(View.VISIBLE);
                midfielders.add(this.midRightCenter);

                this.midRight.setVisibility(View.VISIBLE);
                midfielders.add(this.midRight);

                this.fwdLeft.setVisibility(View.VISIBLE);
                forwards.add(this.fwdLeft);

                this.fwdRight.setVisibility(View.VISIBLE);
                forwards.add(this.fwdRight);

                break;
            }

            case F433:
            {
                this.defLeft.setVisibility(View.VISIBLE);
                defenders.add(this.defLeft);

                this.defLeftCenter.setVisibility(View.VISIBLE);
                defenders.add(this.defLeftCenter);

                this.defRightCenter.setVisibility(View.VISIBLE);
                defenders.add(this.defRightCenter);

                this.defRight.setVisibility(View.VISIBLE);
                defenders.add(this.defRight);

                this.midLeftCenter.setVisibility(View.VISIBLE);
                midfielders.add(this.midLeftCenter);

                this.midCenter.setVisibility(View.VISIBLE);
                midfielders.add(this.midCenter);

                this.midRightCenter.setVisibility(View.VISIBLE);
                midfielders.add(this.midRightCenter);

                this.fwdLeft.setVisibility(View.VISIBLE);
                forwards.add(this.fwdLeft);

                this.fwdCenter.setVisibility(View.VISIBLE);
                forwards.add(this.fwdCenter);

                this.fwdRight.setVisibility(View.VISIBLE);
                forwards.add(this.fwdRight);

                break;
            }

            case F442:
            {
                this.defLeft.setVisibility(View.VISIBLE);
                defenders.add(this.defLeft);

                this.defLeftCenter.setVisibility(View.VISIBLE);
                defenders.add(this.defLeftCenter);

                this.defRightCenter.setVisibility(View.VISIBLE);
                defenders.add(this.defRightCenter);

                this.defRight.setVisibility(View.VISIBLE);
                defenders.add(this.defRight);

                this.midLeft.setVisibility(View.VISIBLE);
                midfielders.add(this.midLeft);

                this.midLeftCenter.setVisibility(View.VISIBLE);
                midfielders.add(this.midLeftCenter);

                this.midRightCenter.setVisibility(View.VISIBLE);
                midfielders.add(this.midRightCenter);

                this.midRight.setVisibility(View.VISIBLE);
                midfielders.add(this.midRight);

                this.fwdLeft.setVisibility(View.VISIBLE);
                forwards.add(this.fwdLeft);

                this.fwdRight.setVisibility(View.VISIBLE);
                forwards.add(this.fwdRight);

                break;
            }

            case F451:
            {
                this.defLeft.setVisibility(View.VISIBLE);
                defenders.add(this.defLeft);

                this.defLeftCenter.setVisibility(View.VISIBLE);
                defenders.add(this.defLeftCenter);

                this.defRightCenter.setVisibility(View.VISIBLE);
                defenders.add(this.defRightCenter);

                this.defRight.setVisibility(View.VISIBLE);
                defenders.add(this.defRight);

                this.midLeft.setVisibility(View.VISIBLE);
                midfielders.add(this.midLeft);

                this.midLeftCenter.setVisibility(View.VISIBLE);
                midfielders.add(this.midLeftCenter);

                this.midCenter.setVisibility(View.VISIBLE);
                midfielders.add(this.midCenter);

                this.midRightCenter.setVisibility(View.VISIBLE);
                midfielders.add(this.midRightCenter);

                this.midRight.setVisibility(View.VISIBLE);
                midfielders.add(this.midRight);

                this.fwdCenter.setVisibility(View.VISIBLE);
                forwards.add(this.fwdCenter);

                break;
            }

            // Five defenders use every defender slot except defCenterRight.
            case F532:
            {
                this.defLeft.setVisibility(View.VISIBLE);
                defenders.add(this.defLeft);

                this.defLeftCenter.setVisibility(View.VISIBLE);
                defenders.add(this.defLeftCenter);

                this.defCenterLeft.setVisibility(View.VISIBLE);
                defenders.add(this.defCenterLeft);

                this.defRightCenter.setVisibility(View.VISIBLE);
                defenders.add(this.defRightCenter);

                this.defRight.setVisibility(View.VISIBLE);
                defenders.add(this.defRight);

                this.midLeftCenter.setVisibility(View.VISIBLE);
                midfielders.add(this.midLeftCenter);

                this.midCenter.setVisibility(View.VISIBLE);
                midfielders.add(this.midCenter);

                this.midRightCenter.setVisibility(View.VISIBLE);
                midfielders.add(this.midRightCenter);

                this.fwdLeft.setVisibility(View.VISIBLE);
                forwards.add(this.fwdLeft);

                this.fwdRight.setVisibility(View.VISIBLE);
                forwards.add(this.fwdRight);

                break;
            }

            case F541:
            {
                this.defLeft.setVisibility(View.VISIBLE);
                defenders.add(this.defLeft);

                this.defLeftCenter.setVisibility(View.VISIBLE);
                defenders.add(this.defLeftCenter);

                this.defCenterLeft.setVisibility(View.VISIBLE);
                defenders.add(this.defCenterLeft);

                this.defRightCenter.setVisibility(View.VISIBLE);
                defenders.add(this.defRightCenter);

                this.defRight.setVisibility(View.VISIBLE);
                defenders.add(this.defRight);

                this.midLeft.setVisibility(View.VISIBLE);
                midfielders.add(this.midLeft);

                this.midLeftCenter.setVisibility(View.VISIBLE);
                midfielders.add(this.midLeftCenter);

                this.midRightCenter.setVisibility(View.VISIBLE);
                midfielders.add(this.midRightCenter);

                this.midRight.setVisibility(View.VISIBLE);
                midfielders.add(this.midRight);

                this.fwdCenter.setVisibility(View.VISIBLE);
                forwards.add(this.fwdCenter);

                break;
            }

            // The only formation that uses all six defender slots.
            case F631:
            {
                this.defLeft.setVisibility(View.VISIBLE);
                defenders.add(this.defLeft);

                this.defLeftCenter.setVisibility(View.VISIBLE);
                defenders.add(this.defLeftCenter);

                this.defCenterLeft.setVisibility(View.VISIBLE);
                defenders.add(this.defCenterLeft);

                this.defCenterRight.setVisibility(View.VISIBLE);
                defenders.add(this.defCenterRight);

                this.defRightCenter.setVisibility(View.VISIBLE);
                defenders.add(this.defRightCenter);

                this.defRight.setVisibility(View.VISIBLE);
                defenders.add(this.defRight);

                this.midLeftCenter.setVisibility(View.VISIBLE);
                midfielders.add(this.midLeftCenter);

                this.midCenter.setVisibility(View.VISIBLE);
                midfielders.add(this.midCenter);

                this.midRightCenter.setVisibility(View.VISIBLE);
                midfielders.add(this.midRightCenter);

                this.fwdCenter.setVisibility(View.VISIBLE);
                forwards.add(this.fwdCenter);

                break;
            }

            case F343:
            {
                this.defLeftCenter.setVisibility(View.VISIBLE);
                defenders.add(this.defLeftCenter);

                this.defCenterLeft.setVisibility(View.VISIBLE);
                defenders.add(this.defCenterLeft);

                this.defCenterRight.setVisibility(View.VISIBLE);
                defenders.add(this.defCenterRight);

                this.midLeft.setVisibility(View.VISIBLE);
                midfielders.add(this.midLeft);

                this.midLeftCenter.setVisibility(View.VISIBLE);
                midfielders.add(this.midLeftCenter);

                this.midRightCenter.setVisibility(View.VISIBLE);
                midfielders.add(this.midRightCenter);

                this.midRight.setVisibility(View.VISIBLE);
                midfielders.add(this.midRight);

                this.fwdLeft.setVisibility(View.VISIBLE);
                forwards.add(this.fwdLeft);

                this.fwdCenter.setVisibility(View.VISIBLE);
                forwards.add(this.fwdCenter);

                this.fwdRight.setVisibility(View.VISIBLE);
                forwards.add(this.fwdRight);

                break;
            }

            default:
                // Throws an Error, not an Exception, so an unsupported formation stops the screen
                // rather than being caught by ordinary handlers.
                throw new Error("Error: formation not supported -> " + formation.toString());
        }

        // Fill goalkeeper and players
        if (this.currentRecommendationDTO == null) {

            // A null squad (nothing loaded yet, or only failed requests) shows placeholders in
            // every visible slot and overwrites the label. The return skips filling from the DTO.
            this.label.setText("Formazione non disponibile");
            this.gk.setPlaceholder();
            // The Fb text view is hidden in every slot, both placeholder and filled ones.
            this.gk.getPlayerFbTextView().setVisibility(View.GONE);

            for (PlayerView defenderView : defenders) {

                defenderView.setPlaceholder();
                defenderView.getPlayerFbTextView().setVisibility(View.GONE);
            }

            for (PlayerView midielderView : midfielders) {

                midielderView.setPlaceholder();
                midielderView.getPlayerFbTextView().setVisibility(View.GONE);
            }

            for (PlayerView forwardView : forwards) {

                forwardView.setPlaceholder();
                forwardView.getPlayerFbTextView().setVisibility(View.GONE);
            }

            return;
        }

        // From here on, getSquadDTO() is dereferenced without a null check.
        this.gk.setPlayerDTO(this.currentRecommendationDTO.getSquadDTO().getGk());
        this.gk.getPlayerFbTextView().setVisibility(View.GONE);

        for (int i = 0; i < defenders.size(); i++) {

            PlayerView pv = defenders.get(i);
            // Slot i reads index i of the DTO's list, so the list needs at least as many entries
            // as there are visible slots (four in F442, six in F631). Extra entries are not shown.
            pv.setPlayerDTO((PlayerDTO) this.currentRecommendationDTO.getSquadDTO().getDefenders().get(i));
            pv.getPlayerFbTextView().setVisibility(View.GONE);
        }

        for (int i = 0; i < midfielders.size(); i++) {

            PlayerView pv = midfielders.get(i);
            pv.setPlayerDTO((PlayerDTO) this.currentRecommendationDTO.getSquadDTO().getMidfielders().get(i));
            pv.getPlayerFbTextView().setVisibility(View.GONE);
        }

        for (int i = 0; i < forwards.size(); i++) {

            PlayerView pv = forwards.get(i);
            pv.setPlayerDTO((PlayerDTO) this.currentRecommendationDTO.getSquadDTO().getForwards().get(i));
            pv.getPlayerFbTextView().setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {

        // Set before the requests start, so the team request's always callback sees the flag and
        // stops the spinner.
        this.refreshRequested = true;

        // Same pair of requests as onResume, with no ordering between them.
        this.fetchUserSquad();

        this.fetchFantasySquad();
    }
}
