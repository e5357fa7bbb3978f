/*
 * Builds the home dashboard screen. A header shows the team, user, balances, ranking change, the
 * matchday countdown and title, a horizontal strip of real games, featured notifications and an
 * MVP vote prompt, and it sits above an expandable list of challenge groups. newInstance packs the
 * starting data into arguments, and onCreate copies them into fields. onViewCreated inflates and
 * binds the header views, chooses a ChallengeListAdapter type and header visibility from the
 * matchday status, then calls updateLayout to fill in the data. Afterwards the host pushes fresh
 * data through updateValues, which stores it, redraws through updateLayout, and reruns
 * updateStatus when the status, the deployment flag or the game count changes. User actions go to
 * the HomeFragmentInteractionListener taken from the host activity on attach, and only while one
 * is attached.
 */
package it.ixdevex.fantaseriea.ui.home.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.activeandroid.query.Select;
import com.squareup.picasso.Picasso;

import it.ixdevex.fantaseriea.App;
import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.base.BaseFragment;
import it.ixdevex.fantaseriea.datamodel.ChallengeListGroup;
import it.ixdevex.fantaseriea.datamodel.ChallengeListItem;
import it.ixdevex.fantaseriea.networking.dtos.MatchdayMVPDTO;
import it.ixdevex.fantaseriea.networking.managers.RESTMvpsManager;
import it.ixdevex.fantaseriea.persistence.Game;
import it.ixdevex.fantaseriea.persistence.HomeNotifications;
import it.ixdevex.fantaseriea.persistence.MatchDay;
import it.ixdevex.fantaseriea.persistence.User;
import it.ixdevex.fantaseriea.ui.home.DashboardActivity;
import it.ixdevex.fantaseriea.ui.home.adapters.ChallengeListAdapter;
import it.ixdevex.fantaseriea.ui.home.adapters.FeaturedNotificationsAdapter;
import it.ixdevex.fantaseriea.ui.home.adapters.RealGamesAdapter;
import it.ixdevex.fantaseriea.ui.home.datamodel.FeaturedNotificationListItem;
import it.ixdevex.fantaseriea.ui.home.datamodel.GameListItem;
import it.ixdevex.fantaseriea.ui.home.interfaces.FeaturedNotificationListener;
import it.ixdevex.fantaseriea.ui.home.interfaces.HomeFragmentInteractionListener;
import it.ixdevex.fantaseriea.ui.home.interfaces.RealGameItemClickListener;
import it.ixdevex.fantaseriea.ui.view.CustomBalanceHeader;
import it.ixdevex.fantaseriea.ui.view.MatchdayCountdownView;
import it.ixdevex.fantaseriea.ui.view.TooltipWindow;
import it.ixdevex.fantaseriea.utils.DateUtils;
import it.ixdevex.fantaseriea.utils.GeneralUtilityClasses;
import it.ixdevex.fantaseriea.utils.TooltipPreferenceUtils;
import it.ixdevex.fantaseriea.utils.ui.androidstorage.interfaces.ITimerListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.jdeferred.impl.DeferredObject;
import org.joda.time.Period;
import org.joda.time.PeriodType;

/**
 * Implements ITimerListener to drive the countdown fields, OnRefreshListener for swipe-to-refresh,
 * and FeaturedNotificationListener for the notification cards. All three are registered on views
 * in onViewCreated or updateLayout.
 */
public class HomeFragment extends BaseFragment implements ITimerListener, SwipeRefreshLayout.OnRefreshListener, FeaturedNotificationListener
{
    /**
     * Bundle keys written by newInstance and read back by onCreate. A key that is missing yields
     * null, 0 or false from the Bundle getters, so each constant must be the same in both places.
     */
    private static final String ARG_TEAM_NAME = "HomeFragment.ARG_TEAM_NAME";
    private static final String ARG_USER_USERNAME = "HomeFragment.ARG_USER_FULLNAME";
    private static final String ARG_TIMCOIN_BALANCE = "HomeFragment.ARG_TIMCOIN_BALANCE";
    private static final String ARG_TEAM_BADGE_URL = "HomeFragment.ARG_TEAM_BADGE_URL";
    private static final String ARG_INITIAL_STATUS = "HomeFragment.ARG_INITIAL_STATUS";
    private static final String ARG_FANTABITS_BALANCE = "HomeFragment.ARG_FANTABITS_BALANCE";
    private static final String ARG_TEAM_POSITION = "HomeFragment.ARG_TEAM_POSITION";
    private static final String ARG_TEAM_POSITION_VARIATION = "HomeFragment.ARG_TEAM_POSITION_VARIATION";
    private static final String ARG_LAST_DEPLOY_DATE_MILLIS = "HomeFragment.ARG_LAST_DEPLOY_DATE_MILLIS";
    private static final String ARG_INITIAL_CHALLENGES = "HomeFragment.ARG_INITIAL_CHALLENGES";
    private static final String ARG_TEAM_DEPLOYED = "HomeFragment.ARG_TEAM_DEPLOYED";
    private static final String ARG_MATCHDAY_NUMBER = "HomeFragment.ARG_MATCHDAY_NUMBER";

    /**
     * Tooltip texts set by setTooltips: the first is anchored to the fantabit icon in the balance
     * header, the second to the formation button inside the countdown view.
     */
    private static final String FANTABIT_TT_TEXT = "I fantabit sono la \nvaluta del gioco.";
    private static final String BUTTON_DEPLOY_TT_TEXT = "Hai 500 FantaBit da usare\nogni giornata di campionato\nper la rosa migliore\ndi giocatori disponibili.";

    private TextView teamNameTextView;
    private TextView userFullNameTextView;
    private TextView localizedDateTextView;
    private TextView teamPositionTextView;
    private TextView teamPositionVariationTextView;
    /**
     * Countdown view, visible only in the pre-matchday state while the team is not deployed.
     * updateLayout resets its time lapse and restarts it on every call.
     */
    private MatchdayCountdownView mCountdownView;
    private TextView currentMatchNumberTextView;
    private ImageView teamPositionVariationUpImageView;
    private ImageView teamPositionVariationStableImageView;
    private ImageView teamPositionVariationDownImageView;
    private ImageView teamLogo;
    private CustomBalanceHeader balanceHeader;
    private ImageView fbHeaderIcon;
    private RelativeLayout listHeaderMatchDayInfoRelativeLayout;
    private LinearLayout headerLayout;

    /**
     * These three messages live in the optional header under the main one, so they can be shown or
     * hidden apart from the main header block.
     */
    private TextView overMatchDaySquadNotDeployedTextView;
    private TextView ongoingMatchDaySquadNotDeployedTextView;
    private TextView waitingForChallengesTextView;

    private RelativeLayout realGamesLayout;
    private RecyclerView realGamesRecyclerView;

    private TextView realGamesTitleTextView;

    /**
     * Tapping it forwards to the listener's MVP vote action; its enclosing postMvpLayout is shown
     * or hidden by showPostMVPVoteIfNeeded.
     */
    private View mvpPostVoteButton;
    private TextView postMvpTextView;

    private RelativeLayout featuredNotificationsLayout;
    private RecyclerView featuredNotificationsRecyclerView;

    private RelativeLayout postMvpLayout;
    private String teamName;
    private String userUsername;
    private String teamBadgeUrl;
    private Button submitFormationButton;
    private String timcoinBalance;
    /**
     * Current matchday status. Despite its name, updateValues overwrites it, and both switch
     * statements branch on it.
     */
    private DashboardActivity.MatchdayStatus initialStatus;
    /**
     * Set by onRefresh and cleared by updateValues or refreshFailed. updateValues stops the
     * refresh spinner only when this flag is set.
     */
    private boolean refreshRequested = false;
    private String fantabitBalance;
    private String teamPosition;
    private String teamDelta;
    /**
     * Deadline used twice by updateLayout: as the date shown in the matchday header, and as the
     * countdown target once the current time is subtracted.
     */
    private long lastDeployDateMillis;
    /**
     * Challenge groups shown in the expandable list. The status code reads groups 0 and 1 by
     * index, so at least two groups are expected whenever the first one's item list is empty.
     */
    private List<ChallengeListGroup> challenges;
    private boolean teamDeployed;
    private String matchdayNumber;

    /**
     * Created in onViewCreated; used only to fetch MVP candidates in showPostMVPVoteIfNeeded.
     */
    private RESTMvpsManager mvpsManager;

    /**
     * Set from the host activity in onAttach and cleared in onDetach. Every forwarding path checks
     * it for null first.
     */
    private HomeFragmentInteractionListener mListener;

    /**
     * Tooltip windows created by setTooltips; each is dismissed by its own click handler.
     */
    private TooltipWindow tipWindow;

    private TooltipWindow tipWindow2;

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    /**
     * Fetched in onViewCreated; the tooltip click handlers record the tapped tooltip's tag through
     * it.
     */
    TooltipPreferenceUtils tooltipPreferenceUtils;

    /**
     * Bound by ButterKnife in onCreateView, so it is only usable between onCreateView and
     * onDestroyView.
     */
    @BindView(R.id.fragment_home_swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Holds both inflated headers and the challenge groups; its adapter is set in onViewCreated
     * and may be replaced by updateStatus.
     */
    @BindView(R.id.fragment_home_match_list)
    ExpandableListView matchListView;

    /**
     * Factory that stores every starting value in the argument Bundle, so the values survive the
     * framework recreating the fragment, where plain fields would be lost.
     */
    public static HomeFragment newInstance(String userTeamName, String userFullName, String userTeamBadgeUrl,
                                           String timcoinBalance, DashboardActivity.MatchdayStatus initialStatus,
                                           String fantabitBalance, String teamPosition, String teamDelta,
                                           long deployDateMillis, ArrayList<ChallengeListGroup> challenges,
                                           boolean teamDeployed, String matchdayNumber)
    {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TEAM_NAME, userTeamName);
        args.putString(ARG_USER_USERNAME, userFullName);
        args.putString(ARG_TIMCOIN_BALANCE, timcoinBalance);
        args.putString(ARG_TEAM_BADGE_URL, userTeamBadgeUrl);
        // The matchday status enum goes in as a Serializable and is cast back in onCreate.
        args.putSerializable(ARG_INITIAL_STATUS, initialStatus);
        args.putString(ARG_FANTABITS_BALANCE, fantabitBalance);
        args.putString(ARG_TEAM_POSITION, teamPosition);
        args.putString(ARG_TEAM_POSITION_VARIATION, teamDelta);
        args.putLong(ARG_LAST_DEPLOY_DATE_MILLIS, deployDateMillis);
        // putParcelableArrayList only accepts Parcelable elements, so ChallengeListGroup must be
        // Parcelable for this to compile.
        args.putParcelableArrayList(ARG_INITIAL_CHALLENGES, challenges);
        args.putBoolean(ARG_TEAM_DEPLOYED, teamDeployed);
        args.putString(ARG_MATCHDAY_NUMBER, matchdayNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Copies the arguments back into fields. The fragment must be created through newInstance,
     * because getArguments() is dereferenced directly here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.teamName = getArguments().getString(ARG_TEAM_NAME);
        this.userUsername = getArguments().getString(ARG_USER_USERNAME);
        this.timcoinBalance = getArguments().getString(ARG_TIMCOIN_BALANCE);
        this.teamBadgeUrl = getArguments().getString(ARG_TEAM_BADGE_URL);
        this.initialStatus = (DashboardActivity.MatchdayStatus) getArguments().getSerializable(ARG_INITIAL_STATUS);
        this.fantabitBalance = getArguments().getString(ARG_FANTABITS_BALANCE);
        this.teamPosition = getArguments().getString(ARG_TEAM_POSITION);
        this.teamDelta = getArguments().getString(ARG_TEAM_POSITION_VARIATION);
        // getLong returns 0 when the key is absent; updateLayout would then show the epoch date,
        // and the countdown would start from a large negative lapse.
        this.lastDeployDateMillis = getArguments().getLong(ARG_LAST_DEPLOY_DATE_MILLIS);
        this.challenges = getArguments().getParcelableArrayList(ARG_INITIAL_CHALLENGES);
        this.teamDeployed = getArguments().getBoolean(ARG_TEAM_DEPLOYED);
        this.matchdayNumber = getArguments().getString(ARG_MATCHDAY_NUMBER);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View returnedView = inflater.inflate(R.layout.fragment_home, container, false);
        this.unbinder = ButterKnife.bind(this, returnedView);
        return returnedView;
    }

    /**
     * Wires up the whole screen. The two headers are added to matchListView before its adapter is
     * set, the RecyclerViews get empty adapters that updateValues fills later, and the status
     * switch picks the list adapter type. updateLayout runs last because it needs that adapter.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        mvpsManager = new RESTMvpsManager();

        tooltipPreferenceUtils = TooltipPreferenceUtils.getInstance(getActivity());

        // Uses the system inflater service, so the headers are inflated with no parent and the
        // list is what attaches them.
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View headerView = inflater.inflate(R.layout.fragment_home_list_header, null);
        View optionalOngoingHeaderView = inflater.inflate(R.layout.fragment_home_list_optional_header, null);
        this.ongoingMatchDaySquadNotDeployedTextView = (TextView) optionalOngoingHeaderView.findViewById(R.id.fragment_home_ongoing_matchday_textview);
        this.overMatchDaySquadNotDeployedTextView = (TextView) optionalOngoingHeaderView.findViewById(R.id.fragment_home_over_matchday_textview);
        this.waitingForChallengesTextView = (TextView) optionalOngoingHeaderView.findViewById(R.id.fragment_home_waiting_for_challenges_textview);

        // Headers are added with no data and as not selectable, so taps on them are not list item
        // clicks. The main header comes first and the optional messages sit below it.
        matchListView.addHeaderView(headerView, null, false);
        matchListView.addHeaderView(optionalOngoingHeaderView, null, false);

        this.teamNameTextView = (TextView) headerView.findViewById(R.id.fragment_home_header_team_name_textview);
        this.userFullNameTextView = (TextView) headerView.findViewById(R.id.fragment_home_header_user_name_textview);
        this.teamLogo = (ImageView) headerView.findViewById(R.id.fragment_home_team_logo_imageview);
        this.teamPositionTextView = (TextView) headerView.findViewById(R.id.fragment_home_header_view_team_position_textview);
        this.teamPositionVariationTextView = (TextView) headerView.findViewById(R.id.fragment_home_header_view_team_position_variation_textview);
        this.teamPositionVariationUpImageView = (ImageView) headerView.findViewById(R.id.fragment_home_header_view_team_position_variation_imageview_above);
        this.teamPositionVariationStableImageView = (ImageView) headerView.findViewById(R.id.fragment_home_header_view_team_position_variation_imageview_stable);
        this.teamPositionVariationDownImageView = (ImageView) headerView.findViewById(R.id.fragment_home_header_view_team_position_variation_imageview_below);
        this.balanceHeader = (CustomBalanceHeader) headerView.findViewById(R.id.fragment_home_balance_custombalanceheader);
        // Looked up inside the balance header, not the fragment header, because the tooltip
        // anchors to this icon.
        this.fbHeaderIcon = (ImageView) this.balanceHeader.findViewById(R.id.custom_balance_header_fb_icon);
        this.listHeaderMatchDayInfoRelativeLayout = (RelativeLayout) headerView.findViewById(R.id.challenge_list_matchday_info_header_relative_layout);
        this.localizedDateTextView = (TextView) headerView.findViewById(R.id.current_matchday_header_current_localized_date_textview);
        this.currentMatchNumberTextView = (TextView) headerView.findViewById(R.id.current_matchday_header_match_number_textview);
        this.mCountdownView = (MatchdayCountdownView) headerView.findViewById(R.id.fragment_home_header_countdown);
        // The formation button belongs to the countdown view, so it is found through
        // mCountdownView; it anchors the deploy tooltip.
        this.submitFormationButton = (Button) this.mCountdownView.findViewById(R.id.countdown_view_layout_formation_button);
        this.headerLayout = (LinearLayout) headerView.findViewById(R.id.fragment_home_header_layout);
        ImageView nextMatchDayArrowImageView = (ImageView) headerView.findViewById(R.id.current_matchday_header_next_arrow);
        ImageView previousMatchDayArrowImageView = (ImageView) headerView.findViewById(R.id.current_matchday_header_previous_arrow);

        this.realGamesLayout = (RelativeLayout) headerView.findViewById(R.id.fragment_home_list_header_real_games_layout);
        this.realGamesRecyclerView = (RecyclerView) headerView.findViewById(R.id.real_games_recyclerview);
        this.realGamesTitleTextView = (TextView) headerView.findViewById(R.id.fragment_home_list_header_real_games_message);

        this.postMvpLayout = (RelativeLayout) headerView.findViewById(R.id.fragment_home_list_header_post_mvp_layout);
        this.postMvpTextView = (TextView) headerView.findViewById(R.id.fragment_home_list_header_post_mvp_message);

        this.mvpPostVoteButton = headerView.findViewById(R.id.fragment_home_list_header_mvp_vote_button);

        this.featuredNotificationsLayout = (RelativeLayout) headerView.findViewById(R.id.fragment_home_list_header_featured_notification_layout);
        this.featuredNotificationsRecyclerView = (RecyclerView) headerView.findViewById(R.id.featured_notifications_recyclerview);

        // Adds a 12 dp gap between game cards; HorizontalSpaceItemDecoration converts it to pixels
        // for the current screen density.
        this.realGamesRecyclerView.addItemDecoration(new HorizontalSpaceItemDecoration(12));
        // Starts empty; updateValues later replaces its dataset with the games it receives.
        RealGamesAdapter recyclerViewAdapter = new RealGamesAdapter(new ArrayList<>());
        recyclerViewAdapter.setOnRealGameItemClickListener(new RecyclerViewItemClickListener());
        realGamesRecyclerView.setAdapter(recyclerViewAdapter);
        LinearLayoutManager recyclerViewLayoutManager = new LinearLayoutManager(App.getContext());
        recyclerViewLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewLayoutManager.scrollToPosition(0);
        realGamesRecyclerView.setLayoutManager(recyclerViewLayoutManager);
        // Stops the vertical refresh gesture and the challenge list from taking over horizontal
        // swipes on this strip.
        realGamesRecyclerView.setOnTouchListener(new RecyclerViewTouchListener());

        featuredNotificationsRecyclerView.addItemDecoration(new HorizontalSpaceItemDecoration(12));
        FeaturedNotificationsAdapter featuredRecyclerViewAdapter = new FeaturedNotificationsAdapter(new ArrayList<>());
        // The fragment itself receives the dismiss and click callbacks through
        // onFeaturedNotificationDismissed and onFeaturedNotificationClicked.
        featuredRecyclerViewAdapter.setFeaturedNotificationListener(this);
        featuredNotificationsRecyclerView.setAdapter(featuredRecyclerViewAdapter);
        LinearLayoutManager featuredRVLayoutManager = new LinearLayoutManager(App.getContext());
        featuredRVLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        featuredRVLayoutManager.scrollToPosition(0);
        featuredNotificationsRecyclerView.setLayoutManager(featuredRVLayoutManager);
        featuredNotificationsRecyclerView.setOnTouchListener(new RecyclerViewTouchListener());


        // Matchday navigation arrows are hidden; this screen only shows the current matchday.
        nextMatchDayArrowImageView.setVisibility(View.GONE);
        previousMatchDayArrowImageView.setVisibility(View.GONE);

        // Stays null if initialStatus is null, because then no case of the switch runs.
        ChallengeListAdapter listAdapter = null;

        // Picks the title format below: Locale.ITALIAN and Locale.ITALY take the number-first
        // format, and any other locale, including other Italian variants, takes the name-first
        // one.
        Locale locale = Locale.getDefault();
        if(initialStatus != null)
        {
            switch (initialStatus)
            {
                // No active matchday: challenges are shown in the after layout, and the countdown,
                // waiting message, not-deployed message and matchday title are all hidden.
                case STATUS_NONE:
                {
                    listAdapter = new ChallengeListAdapter(challenges, ChallengeListAdapter.ChallengeListType.TYPE_AFTER);
                    mCountdownView.setVisibility(View.GONE);
                    waitingForChallengesTextView.setVisibility(View.GONE);
                    this.overMatchDaySquadNotDeployedTextView.setVisibility(View.GONE);
                    listHeaderMatchDayInfoRelativeLayout.setVisibility(View.GONE);
                    this.overMatchDaySquadNotDeployedTextView.setVisibility(View.GONE);
                    this.overMatchDaySquadNotDeployedTextView.setVisibility(View.GONE);
                    listHeaderMatchDayInfoRelativeLayout.setVisibility(View.GONE);
                    break;
                }
                // Before the matchday: the countdown and title are visible at first, and the
                // deployment flag then decides the countdown and the title wording.
                case STATUS_PRE:
                {
                    listAdapter = new ChallengeListAdapter(this.challenges, ChallengeListAdapter.ChallengeListType.TYPE_BEFORE);
                    waitingForChallengesTextView.setVisibility(View.GONE);
                    this.overMatchDaySquadNotDeployedTextView.setVisibility(View.GONE);
                    ongoingMatchDaySquadNotDeployedTextView.setVisibility(View.GONE);
                    listHeaderMatchDayInfoRelativeLayout.setVisibility(View.VISIBLE);
                    mCountdownView.setVisibility(View.VISIBLE);

                    // Not deployed yet: keeps the countdown so the user can still pick a lineup,
                    // and prefixes the title with the next-matchday string.
                    if(!teamDeployed)
                    {
                        mCountdownView.setVisibility(View.VISIBLE);

                        // With matchdayNumber "5", an Italian locale gives next-string, " - 5",
                        // the ordinal suffix, a space and the matchday name; any other locale
                        // gives next-string, " - ", the matchday name and " 5".
                        if((locale.equals(Locale.ITALIAN)) || (locale.equals(Locale.ITALY)))
                        {
                            currentMatchNumberTextView.setText(getResources().getString(R.string.next_match_day_string) + " - "
                                    + matchdayNumber + getResources().getString(R.string.dashboard_home_matchday_ordinal) + " "
                                    + getResources().getString(R.string.dashboard_home_fragment_matchday_name));
                        } else {
                            currentMatchNumberTextView.setText(getResources().getString(R.string.next_match_day_string) + " - "
                                    + getResources().getString(R.string.dashboard_home_fragment_matchday_name) + " " + matchdayNumber);
                        }
                    } else {

                        if(this.challenges.get(0) == null)
                        {
                            waitingForChallengesTextView.setVisibility(View.GONE);
                        } else {
                            // The waiting message shows only when group 0 has a non-null, empty
                            // item list and group 1's list is also empty. For example, groups of 0
                            // and 0 items show it, while 0 and 2 hide it.
                            if((this.challenges != null) &&
                                    ((this.challenges.get(0) == null) || (this.challenges.get(0).getItemList() == null)
                                            || ((!this.challenges.get(0).getItemList().isEmpty())
                                            || (!this.challenges.get(1).getItemList().isEmpty()))))
                            {
                                waitingForChallengesTextView.setVisibility(View.GONE);
                            } else {
                                waitingForChallengesTextView.setVisibility(View.VISIBLE);
                            }
                        }

                        // Once the lineup is deployed the countdown is no longer needed, so only
                        // the plain matchday title remains.
                        mCountdownView.setVisibility(View.GONE);
                        if((locale.equals(Locale.ITALY)) || (locale.equals(Locale.ITALIAN)))
                        {
                            currentMatchNumberTextView.setText(matchdayNumber + getResources().getString(R.string.dashboard_home_matchday_ordinal) + " "
                                    + getResources().getString(R.string.dashboard_home_fragment_matchday_name));
                        } else {
                            currentMatchNumberTextView.setText(getResources().getString(R.string.dashboard_home_fragment_matchday_name) + " "
                                    + matchdayNumber);
                        }
                    }

                    // The real games strip and the MVP prompt belong to the live and post states,
                    // so they stay hidden before the matchday.
                    realGamesLayout.setVisibility(View.GONE);

                    postMvpLayout.setVisibility(View.GONE);

                    break;
                }
                // During the matchday the list uses the progress layout, and the countdown is
                // hidden whatever the deployment flag.
                case STATUS_LIVE:
                {
                    listAdapter = new ChallengeListAdapter(this.challenges, ChallengeListAdapter.ChallengeListType.TYPE_PROGRESS);
                    this.overMatchDaySquadNotDeployedTextView.setVisibility(View.GONE);
                    mCountdownView.setVisibility(View.GONE);

                    if(!teamDeployed)
                    {
                        listHeaderMatchDayInfoRelativeLayout.setVisibility(View.GONE);
                        // matchdayNumber must hold a decimal integer here; Integer.parseInt throws
                        // NumberFormatException otherwise. The warning text is built by DateUtils
                        // from that number and the current status.
                        this.ongoingMatchDaySquadNotDeployedTextView.setText(DateUtils.getUnsubmittedLineUpWarningMessage(Integer.parseInt(matchdayNumber), this.initialStatus));
                        this.ongoingMatchDaySquadNotDeployedTextView.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        ongoingMatchDaySquadNotDeployedTextView.setVisibility(View.GONE);
                        listHeaderMatchDayInfoRelativeLayout.setVisibility(View.VISIBLE);

                        if((locale.equals(Locale.ITALIAN)) || (locale.equals(Locale.ITALY)))
                        {
                            currentMatchNumberTextView.setText(matchdayNumber + getResources().getString(R.string.dashboard_home_matchday_ordinal) + " "
                                    + getResources().getString(R.string.dashboard_home_fragment_matchday_name));
                        } else {
                            currentMatchNumberTextView.setText(getResources().getString(R.string.dashboard_home_fragment_matchday_name) + " "
                                    + matchdayNumber);
                        }
                    }

                    // The strip is shown only when its adapter holds games. When updateValues
                    // changes the game count it reruns updateStatus, so this check is made again
                    // then.
                    if(realGamesRecyclerView.getAdapter().getItemCount() > 0)
                    {
                        realGamesLayout.setVisibility(View.VISIBLE);
                    } else {
                        realGamesLayout.setVisibility(View.GONE);
                    }
                    postMvpLayout.setVisibility(View.GONE);

                    break;
                }
                // After the matchday the list uses the after layout. An undeployed team sees the
                // over message instead of the matchday title.
                case STATUS_POST:
                {
                    listAdapter = new ChallengeListAdapter(this.challenges, ChallengeListAdapter.ChallengeListType.TYPE_AFTER);
                    mCountdownView.setVisibility(View.GONE);
                    waitingForChallengesTextView.setVisibility(View.GONE);

                    this.overMatchDaySquadNotDeployedTextView.setVisibility(View.GONE);

                    if(!teamDeployed)
                    {
                        listHeaderMatchDayInfoRelativeLayout.setVisibility(View.GONE);
                        this.overMatchDaySquadNotDeployedTextView.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        this.overMatchDaySquadNotDeployedTextView.setVisibility(View.GONE);
                        listHeaderMatchDayInfoRelativeLayout.setVisibility(View.VISIBLE);

                        if((locale.equals(Locale.ITALIAN)) || (locale.equals(Locale.ITALY)))
                        {
                            currentMatchNumberTextView.setText(getResources().getString(R.string.final_results) + " - "
                                    + matchdayNumber + getResources().getString(R.string.dashboard_home_matchday_ordinal) + " "
                                    + getResources().getString(R.string.dashboard_home_fragment_matchday_name));
                        } else {
                            currentMatchNumberTextView.setText(getResources().getString(R.string.final_results) + " - "
                                    + getResources().getString(R.string.dashboard_home_fragment_matchday_name) + " " + matchdayNumber);
                        }
                    }

                    realGamesLayout.setVisibility(View.GONE);

                    // Starts an asynchronous check that shows the MVP vote prompt only if the
                    // server returns candidates.
                    showPostMVPVoteIfNeeded();

                    break;
                }
                // Rejects any status value that has no case above with an Error, which stops
                // onViewCreated.
                default:
                {
                    throw new Error("Error: unsupported matchday status");
                }
            }
        }

        // The adapter is set only after both headers were added above.
        matchListView.setAdapter(listAdapter);
        matchListView.setOnChildClickListener(new ChallengeClickListener());
        // Group clicks are consumed, so users cannot collapse the groups that updateLayout
        // expands.
        matchListView.setOnGroupClickListener(new GroupClickInterceptor());

        HomeFragment enclosingFragment = this;
        // A tap anywhere on the header layout forwards to the listener, if one is attached.
        this.headerLayout.setOnClickListener(v ->
        {
            if (enclosingFragment.mListener != null)
            {
                enclosingFragment.mListener.onHomeHeaderClicked();
            }
        });

        this.mvpPostVoteButton.setOnClickListener(new MatchdayMVPButtonClickListener());

        swipeRefreshLayout.setOnRefreshListener(this);

        // Fills the views with the stored data. It needs the list adapter set above, because it
        // casts that adapter and replaces its dataset.
        updateLayout();
    }

    /**
     * ButterKnife's unbind clears the bound fields, so swipeRefreshLayout and matchListView are
     * unusable after this. Calls such as updateValues or refreshFailed need the view to exist.
     */
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Looks up the local user row (is_me) and the MatchDay row for the current championship and
     * matchdayNumber, then asks for MVP candidates with the user's bearer token. If either row is
     * missing, no request is sent; the deferred is then never resolved or rejected, so the prompt
     * keeps its current visibility.
     */
    private void showPostMVPVoteIfNeeded()
    {
        // Raw DeferredObject that the MVP manager resolves with a result or rejects with an error;
        // the callbacks registered below react to that outcome.
        DeferredObject deferredMVPs = new DeferredObject();

        User me = new Select().from(User.class).where("is_me = ?", true).executeSingle();
        String championship = GeneralUtilityClasses.getCurrentChampionship();

        MatchDay matchday = new Select().from(MatchDay.class).where("championship = ? AND day = ?", championship, matchdayNumber).executeSingle();

        if ((me != null) && (matchday != null))
        {
            mvpsManager.getMVPCandidatesForMatchday(1, deferredMVPs, matchday.mid, "Bearer", me.accessToken);
        }

        HomeFragment enclosingFragment = this;

        deferredMVPs.promise().then(matchdayMVPDTO ->
        {
            // The raw deferred hands back an Object, so the result is cast. A non-empty player
            // list shows the prompt and an empty one hides it.
            if (((MatchdayMVPDTO) matchdayMVPDTO).getPlayers().size() > 0)
            {
                // The prompt string takes matchdayNumber as its format argument.
                enclosingFragment.postMvpTextView.setText(enclosingFragment.getResources().getString(R.string.mvp_post_vote_home_text, matchdayNumber));
                enclosingFragment.postMvpLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                enclosingFragment.postMvpLayout.setVisibility(View.GONE);
            }
        }).fail(httpLibError -> enclosingFragment.postMvpLayout.setVisibility(View.GONE));
    }

    /**
     * Older attach callback that takes an Activity. If the activity does not implement
     * HomeFragmentInteractionListener, mListener keeps its value and every forwarded action does
     * nothing.
     */
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        try
        {
            this.mListener = (HomeFragmentInteractionListener) activity;
        }
        catch (ClassCastException e)
        {

        }
    }

    /**
     * Newer attach callback. It casts getActivity() instead of the context and skips the cast when
     * no activity is available yet.
     */
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        try
        {
            if (this.getActivity() != null)
            {
                this.mListener = (HomeFragmentInteractionListener) this.getActivity();
            }
        }
        catch (ClassCastException e)
        {

        }
    }

    /**
     * Clearing the listener stops callbacks from reaching an activity the fragment has left.
     */
    @Override
    public void onDetach()
    {
        super.onDetach();
        this.mListener = null;
    }

    /**
     * Overrides the BaseFragment hook with no action.
     */
    @Override
    public void initToolbar()
    {

    }

    /**
     * Builds two tooltips, tagged "FB" and "BDG". Tapping either one stores its tag through
     * tooltipPreferenceUtils and dismisses it. Each tooltip is shown only if isTooltipShown
     * reports it is not already on screen.
     */
    private void setTooltips(){
        tipWindow = new TooltipWindow(getActivity());
        tipWindow.setTag("FB");
        HomeFragment enclosingFragment = this;
        tipWindow.setOnClickListener(v -> {
            enclosingFragment.tooltipPreferenceUtils.setTooltip((String) v.getTag());
            tipWindow.dismissTooltip();
        });

        tipWindow.setAnchor(this.fbHeaderIcon);
        tipWindow.setTooltipText(FANTABIT_TT_TEXT);

        if (!tipWindow.isTooltipShown()) {
            tipWindow.showToolTip();
        }

        tipWindow2 = new TooltipWindow(getActivity());
        tipWindow2.setTag("BDG");
        tipWindow2.setOnClickListener(v -> {
            enclosingFragment.tooltipPreferenceUtils.setTooltip((String) v.getTag());
            tipWindow2.dismissTooltip();
        });

        tipWindow2.setAnchor(this.submitFormationButton);
        tipWindow2.setTooltipText(BUTTON_DEPLOY_TT_TEXT);

        if (!tipWindow2.isTooltipShown()) {
            tipWindow2.showToolTip();
        }
    }

    /**
     * Joda's Period built from millis holds only time fields, so normalizedStandard with a
     * day-time type folds whole 24-hour blocks into days. For example, 90,061,000 ms becomes 1
     * day, 1 hour and 1 minute, and the remaining second is not shown.
     */
    @Override
    public void onTimerTick(long remainingMillis)
    {
        Period period = new Period(remainingMillis);
        period = period.normalizedStandard(PeriodType.dayTime());
        this.mCountdownView.updateCountdownFields(period.getDays(), period.getHours(), period.getMinutes());
    }

    @Override
    public void onTimerFinished()
    {
        this.mCountdownView.updateCountdownFields(0, 0, 0);
    }

    /**
     * This reapplies the visibility rules for the current status to the existing adapter (only
     * STATUS_NONE sets a new one), while onViewCreated builds a new adapter. matchListView must
     * already have a ChallengeListAdapter, and initialStatus must not be null or the switch throws.
     */
    private void updateStatus(){

        // Works on the adapter already set on the list instead of building a new one, except in
        // the STATUS_NONE case below.
        ChallengeListAdapter listAdapter = (ChallengeListAdapter) matchListView.getExpandableListAdapter();

        Locale locale = Locale.getDefault();
        switch (this.initialStatus)
        {
            case STATUS_PRE:
            {
                this.overMatchDaySquadNotDeployedTextView.setVisibility(View.GONE);
                ongoingMatchDaySquadNotDeployedTextView.setVisibility(View.GONE);
                listHeaderMatchDayInfoRelativeLayout.setVisibility(View.VISIBLE);
                mCountdownView.setVisibility(View.VISIBLE);

                // Tells the existing adapter about the new status so its rows can change to match
                // without rebuilding it.
                listAdapter.setMatchDayStatus(DashboardActivity.MatchdayStatus.STATUS_PRE);

                if(!teamDeployed)
                {
                    mCountdownView.setVisibility(View.VISIBLE);

                    if((locale.equals(Locale.ITALIAN)) || (locale.equals(Locale.ITALY)))
                    {
                        currentMatchNumberTextView.setText(getResources().getString(R.string.next_match_day_string) + " - "
                                + matchdayNumber + getResources().getString(R.string.dashboard_home_matchday_ordinal) + " "
                                + getResources().getString(R.string.dashboard_home_fragment_matchday_name));
                    } else {
                        currentMatchNumberTextView.setText(getResources().getString(R.string.next_match_day_string) + " - "
                                + getResources().getString(R.string.dashboard_home_fragment_matchday_name) + " " + matchdayNumber);
                    }
                } else {
                    mCountdownView.setVisibility(View.GONE);
                    // This check reads the item lists of groups 0 and 1 directly, so both groups
                    // and their lists must be non-null when challenges is not null.
                    if((this.challenges != null) &&
                            ((!this.challenges.get(0).getItemList().isEmpty())
                            || (!this.challenges.get(1).getItemList().isEmpty())))
                    {
                        waitingForChallengesTextView.setVisibility(View.GONE);
                    } else {
                        waitingForChallengesTextView.setVisibility(View.VISIBLE);
                    }

                    if((locale.equals(Locale.ITALY)) || (locale.equals(Locale.ITALIAN)))
                    {
                        currentMatchNumberTextView.setText(matchdayNumber + getResources().getString(R.string.dashboard_home_matchday_ordinal) + " "
                                + getResources().getString(R.string.dashboard_home_fragment_matchday_name));
                    } else {
                        currentMatchNumberTextView.setText(getResources().getString(R.string.dashboard_home_fragment_matchday_name) + " "
                                + matchdayNumber);
                    }
                }

                realGamesLayout.setVisibility(View.GONE);

                postMvpLayout.setVisibility(View.GONE);

                break;
            }
            case STATUS_LIVE:
            {
                this.overMatchDaySquadNotDeployedTextView.setVisibility(View.GONE);
                mCountdownView.setVisibility(View.GONE);
                // This LIVE branch also hides the waiting message that the PRE state may have left
                // visible.
                waitingForChallengesTextView.setVisibility(View.GONE);

                listAdapter.setMatchDayStatus(DashboardActivity.MatchdayStatus.STATUS_LIVE);

                if(!teamDeployed)
                {
                    listHeaderMatchDayInfoRelativeLayout.setVisibility(View.GONE);
                    this.ongoingMatchDaySquadNotDeployedTextView.setText(DateUtils.getUnsubmittedLineUpWarningMessage(Integer.parseInt(matchdayNumber), this.initialStatus));
                    this.ongoingMatchDaySquadNotDeployedTextView.setVisibility(View.VISIBLE);
                }
                else
                {
                    ongoingMatchDaySquadNotDeployedTextView.setVisibility(View.GONE);
                    listHeaderMatchDayInfoRelativeLayout.setVisibility(View.VISIBLE);

                    if((locale.equals(Locale.ITALIAN)) || (locale.equals(Locale.ITALY)))
                    {
                        currentMatchNumberTextView.setText(matchdayNumber + getResources().getString(R.string.dashboard_home_matchday_ordinal) + " "
                                + getResources().getString(R.string.dashboard_home_fragment_matchday_name));
                    } else {
                        currentMatchNumberTextView.setText(getResources().getString(R.string.dashboard_home_fragment_matchday_name) + " "
                                + matchdayNumber);
                    }
                }

                if(realGamesRecyclerView.getAdapter().getItemCount() > 0)
                {
                    realGamesLayout.setVisibility(View.VISIBLE);
                } else {
                    realGamesLayout.setVisibility(View.GONE);
                }
                postMvpLayout.setVisibility(View.GONE);

                break;
            }
            case STATUS_POST:
            {
                mCountdownView.setVisibility(View.GONE);
                waitingForChallengesTextView.setVisibility(View.GONE);

                this.overMatchDaySquadNotDeployedTextView.setVisibility(View.GONE);

                listAdapter.setMatchDayStatus(DashboardActivity.MatchdayStatus.STATUS_POST);

                if(!teamDeployed)
                {
                    listHeaderMatchDayInfoRelativeLayout.setVisibility(View.GONE);
                    this.overMatchDaySquadNotDeployedTextView.setVisibility(View.VISIBLE);
                }
                else
                {
                    this.overMatchDaySquadNotDeployedTextView.setVisibility(View.GONE);
                    listHeaderMatchDayInfoRelativeLayout.setVisibility(View.VISIBLE);

                    if((locale.equals(Locale.ITALIAN)) || (locale.equals(Locale.ITALY)))
                    {
                        currentMatchNumberTextView.setText(getResources().getString(R.string.final_results) + " - "
                                + matchdayNumber + getResources().getString(R.string.dashboard_home_matchday_ordinal) + " "
                                + getResources().getString(R.string.dashboard_home_fragment_matchday_name));
                    } else {
                        currentMatchNumberTextView.setText(getResources().getString(R.string.final_results) + " - "
                                + getResources().getString(R.string.dashboard_home_fragment_matchday_name) + " " + matchdayNumber);
                    }
                }

                realGamesLayout.setVisibility(View.GONE);

                // Each pass through STATUS_POST starts a new MVP request, and updateValues may
                // call this method twice in one update.
                showPostMVPVoteIfNeeded();

                break;
            }
            case STATUS_NONE:
            {
                // STATUS_NONE builds a fresh after-layout adapter from the stored challenges
                // instead of updating the status of the current one.
                listAdapter = new ChallengeListAdapter(challenges, ChallengeListAdapter.ChallengeListType.TYPE_AFTER);
                mCountdownView.setVisibility(View.GONE);
                waitingForChallengesTextView.setVisibility(View.GONE);
                this.overMatchDaySquadNotDeployedTextView.setVisibility(View.GONE);
                listHeaderMatchDayInfoRelativeLayout.setVisibility(View.GONE);
                this.overMatchDaySquadNotDeployedTextView.setVisibility(View.GONE);
                this.overMatchDaySquadNotDeployedTextView.setVisibility(View.GONE);
                listHeaderMatchDayInfoRelativeLayout.setVisibility(View.GONE);
                matchListView.setAdapter(listAdapter);
                // A new adapter starts with its groups collapsed, so each group is expanded again.
                for(int i = 0; i < listAdapter.getGroupCount(); i++)
                {
                    matchListView.expandGroup(i);
                }
                break;
            }
        }
    }

    /**
     * Sets refreshRequested so the next updateValues or refreshFailed stops the spinner. The host
     * does the actual reload through refreshHomeFragment.
     */
    @Override
    public void onRefresh()
    {
        if (this.mListener != null)
        {
            this.refreshRequested = true;
            this.mListener.refreshHomeFragment();
        }
    }

    /**
     * Marks the matching stored notification as dismissed and saves it, so it keeps that state.
     * The section is hidden once the adapter reports no items left.
     */
    @Override
    public void onFeaturedNotificationDismissed(String hid)
    {
        HomeNotifications hn = new Select().
                from(HomeNotifications.class).
                where("hid = ?", hid).
                executeSingle();

        if (hn != null)
        {
            hn.dismissed = true;
            hn.save();
        }

        if (this.featuredNotificationsRecyclerView.getAdapter().getItemCount() == 0)
        {
            this.featuredNotificationsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Passes the stored notification row for the clicked id to the listener. An id with no row in
     * storage is ignored.
     */
    @Override
    public void onFeaturedNotificationClicked(String hid)
    {
        if (this.mListener != null)
        {
            HomeNotifications hn = new Select().
                    from(HomeNotifications.class).
                    where("hid = ?", hid).
                    executeSingle();

            if (hn != null)
            {
                this.mListener.onFeaturedNotificationClick(hn);
            }
        }
    }

    /**
     * Called by the host with fresh data. It computes the change flags before the fields are
     * overwritten, stores every value, redraws through updateLayout and reruns updateStatus when
     * the status or deployment flag changed. It then stops a pending refresh spinner and rebuilds
     * the notification and game strips.
     */
    public void updateValues(String updatedUserTeamName, String updatedUserFullName, String updatedUserTeamBadgeUrl,
                             String updatedTimcoinBalance, DashboardActivity.MatchdayStatus newMatchdayStatus,
                             String updatedFantabitBalance, String updatedTeamPosition, String updatedDelta,
                             long deployDateMillis, ArrayList<ChallengeListGroup> updatedChallenges,
                             boolean updatedTeamDeployed, String updatedMatchdayNumber,
                             List<Game> updatedGames, List<HomeNotifications> homeNotifications)
    {
        // Compares enum references; for example, PRE to LIVE sets this flag, while LIVE to LIVE
        // does not.
        boolean statusChanged = this.initialStatus != newMatchdayStatus;
        boolean teamDeployedStatusChanged = this.teamDeployed!=updatedTeamDeployed?true:false;

        this.teamName = updatedUserTeamName;
        this.userUsername = updatedUserFullName;
        this.teamBadgeUrl = updatedUserTeamBadgeUrl;
        this.timcoinBalance = updatedTimcoinBalance;
        this.fantabitBalance = updatedFantabitBalance;
        this.teamPosition = updatedTeamPosition;
        this.teamDelta = updatedDelta;
        this.lastDeployDateMillis = deployDateMillis;
        this.challenges = updatedChallenges;
        this.teamDeployed = updatedTeamDeployed;
        this.matchdayNumber = updatedMatchdayNumber;
        this.initialStatus = newMatchdayStatus;
        // updateLayout runs first so the current adapter already holds the new challenges before
        // updateStatus changes its status or replaces it.
        updateLayout();
        if(statusChanged||teamDeployedStatusChanged){
            updateStatus();
        }

        // Only a refresh started by swipe turns the spinner off here, and the flag is cleared so
        // later pushes do not touch it.
        if (this.refreshRequested)
        {
            this.swipeRefreshLayout.setRefreshing(false);
            this.refreshRequested = false;
        }

        // Featured Notifications

        if (homeNotifications.size() > 0)
        {
            ArrayList<FeaturedNotificationListItem> items = new ArrayList<>();
            FeaturedNotificationsAdapter adapter = (FeaturedNotificationsAdapter) featuredNotificationsRecyclerView.getAdapter();

            for (HomeNotifications hn : homeNotifications)
            {
                FeaturedNotificationListItem item = new FeaturedNotificationListItem(hn.hid, hn.title,
                                                                                     hn.description, hn.createdAt,
                                                                                     hn.imageUrl, hn.dismissable);
                items.add(item);
            }

            // Replaces the whole dataset, so notifications missing from this push disappear from
            // the strip.
            adapter.replaceDataset(items);
            this.featuredNotificationsLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            this.featuredNotificationsLayout.setVisibility(View.GONE);
        }

        // Games

        ArrayList<GameListItem> items = new ArrayList<>();
        // updatedGames must be non-null; an empty list clears the strip.
        for (Game game : updatedGames)
        {
            GameListItem item = new GameListItem(game.gid, game.home,
                                                 game.hashtag, game.away,
                                                 game.logoHome, game.logoAway);
            items.add(item);
        }

        // The old count is read before replaceDataset, so the comparison below can tell that the
        // strip's contents changed.
        int oldItemsCount = this.realGamesRecyclerView.getAdapter().getItemCount();
        RealGamesAdapter adapter = (RealGamesAdapter) this.realGamesRecyclerView.getAdapter();
        adapter.replaceDataset(items);

        // A change in game count, for example from 0 to 3, reruns updateStatus so the live state
        // can show or hide the real games layout.
        if (oldItemsCount != this.realGamesRecyclerView.getAdapter().getItemCount())
        {
            this.updateStatus();
        }
    }

    /**
     * Called by the host when a refresh fails; it clears the flag and stops the spinner that
     * onRefresh left running.
     */
    public void refreshFailed()
    {
        this.refreshRequested = false;
        this.swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Writes the stored values into the header and list. It depends on onViewCreated having bound
     * every view and set the list adapter, and it runs again on every updateValues.
     */
    private void updateLayout()
    {
        this.teamNameTextView.setText(this.teamName);
        this.userFullNameTextView.setText(this.userUsername);

        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(new Date(lastDeployDateMillis));
        // GregorianCalendar.MONTH is zero-based (January is 0), so
        // DateUtils.getMonthNameFromNumber receives 0 to 11. DAY_OF_MONTH starts at 1.
        String date = calendar.get(GregorianCalendar.DAY_OF_MONTH) + " " + DateUtils.getMonthNameFromNumber(calendar.get(GregorianCalendar.MONTH)) +
                " " + calendar.get(GregorianCalendar.YEAR);
        this.localizedDateTextView.setText(date);

        // An empty badge URL is turned into null, because Picasso shows the placeholder for a null
        // path but rejects an empty one.
        if((this.teamBadgeUrl != null) && (this.teamBadgeUrl.length() == 0))
        {
            this.teamBadgeUrl = null;
        }

        // Needs an attached activity, because getActivity() is dereferenced. The same empty-shield
        // drawable is used while loading and on error.
        Picasso.with(this.getActivity().getApplicationContext())
                .load(this.teamBadgeUrl)
                .placeholder(R.drawable.scudetto_vuoto)
                .error(R.drawable.scudetto_vuoto)
                .into(this.teamLogo);

        this.balanceHeader.setTimcoinValue(this.timcoinBalance);
        this.balanceHeader.setFantabitValue(this.fantabitBalance);
        // A new click listener replaces the previous one on each call, so there is never more than
        // one on the header.
        this.balanceHeader.setOnClickListener(new BalanceHeaderClickListener());

        this.teamPositionTextView.setText(this.teamPosition);
        this.teamPositionVariationTextView.setText(this.teamDelta);

        // Time left is the deadline minus now; for example, a deadline one hour ahead gives
        // 3,600,000 ms. A deadline in the past gives a negative lapse.
        this.mCountdownView.setCurrentTimeLapse(this.lastDeployDateMillis - System.currentTimeMillis());
        this.mCountdownView.setTimerListener(this);
        this.mCountdownView.setButtonListener(new SelectLineUpButtonClickListener());
        // The countdown restarts on every updateLayout call, with this fragment receiving its
        // ticks.
        this.mCountdownView.startCountdown();

        ChallengeListAdapter listAdapter = (ChallengeListAdapter) this.matchListView.getExpandableListAdapter();
        // Replaces the list's data in place, which keeps the current adapter, its type and its
        // status.
        listAdapter.replaceDataset(this.challenges);

        // Groups are expanded after each data change, and GroupClickInterceptor stops the user
        // from collapsing them.
        for(int i = 0; i < listAdapter.getGroupCount(); i++)
        {
            matchListView.expandGroup(i);
        }

        // Parses the ranking change. "3" shows "+3" in green with the up arrow, "0" shows "0" in
        // gray with the stable arrow, and "-2" shows "-2" in red with the down arrow. Text that is
        // not a number shows "-" in light gray and leaves the arrows as they were. A null delta
        // skips this block entirely.
        if(this.teamDelta!=null){
            try
            {
                int delta = Integer.parseInt(teamDelta);

                if (delta > 0)
                {
                    this.teamPositionVariationTextView.setTextColor(ContextCompat.getColor(App.getContext(),
                            R.color.fanta_green));
                    this.teamPositionVariationUpImageView.setVisibility(View.VISIBLE);
                    this.teamPositionVariationStableImageView.setVisibility(View.GONE);
                    this.teamPositionVariationDownImageView.setVisibility(View.GONE);
                    this.teamPositionVariationTextView.setText("+" + this.teamDelta);
                }
                else if (Integer.parseInt(teamDelta) == 0)
                {
                    this.teamPositionVariationTextView.setTextColor(ContextCompat.getColor(App.getContext(),
                            R.color.fanta_gray));
                    this.teamPositionVariationUpImageView.setVisibility(View.GONE);
                    this.teamPositionVariationStableImageView.setVisibility(View.VISIBLE);
                    this.teamPositionVariationDownImageView.setVisibility(View.GONE);
                    this.teamPositionVariationTextView.setText(this.teamDelta);
                }
                else
                {
                    this.teamPositionVariationTextView.setTextColor(ContextCompat.getColor(App.getContext(),
                            R.color.fanta_red));
                    this.teamPositionVariationUpImageView.setVisibility(View.GONE);
                    this.teamPositionVariationStableImageView.setVisibility(View.GONE);
                    this.teamPositionVariationDownImageView.setVisibility(View.VISIBLE);
                    this.teamPositionVariationTextView.setText(this.teamDelta);
                }
            } catch (NumberFormatException e){
                this.teamPositionVariationTextView.setTextColor(Color.LTGRAY);
                this.teamPositionVariationTextView.setText("-");
            }
        }
    }

    /**
     * Forwards the tapped challenge's match id to the listener and returns true so the list treats
     * the click as handled. Without a listener it returns false. Each child item must be a
     * ChallengeListItem.
     */
    private class ChallengeClickListener implements ExpandableListView.OnChildClickListener
    {
        @Override
        public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id)
        {
            if (mListener != null)
            {
                ChallengeListItem challenge = (ChallengeListItem) expandableListView.getExpandableListAdapter().getChild(groupPosition, childPosition);
                mListener.OnHomeChallengeSelected(challenge.getMatchId());
                return true;
            }
            return false;
        }
    }

    /**
     * Returning true consumes every group click, so groups stay expanded.
     */
    private class GroupClickInterceptor implements ExpandableListView.OnGroupClickListener
    {
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
        {
            return true;
        }
    }

    /**
     * Forwards the countdown view's lineup button tap to the listener.
     */
    private class SelectLineUpButtonClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            if (mListener!= null)
            {
                mListener.OnChooseLineUpButtonClick();
            }
        }
    }

    /**
     * Receives a game id from RealGamesAdapter and forwards it to the listener.
     */
    private class RecyclerViewItemClickListener implements RealGameItemClickListener
    {
        @Override
        public void onRealGameItemClick(String itemId)
        {
            if (mListener!= null)
            {
                mListener.onRealGameItemClick(itemId);
            }
        }
    }

    /**
     * Adds right-hand spacing after every game or notification card except the last, so there is
     * no trailing gap.
     */
    private class HorizontalSpaceItemDecoration extends RecyclerView.ItemDecoration
    {
        private final int mHorizontalSpaceHeight;

        public HorizontalSpaceItemDecoration(int horizontalSpaceHeight)
        {
            // Converts the dp value to pixels once, using the display metrics; for example, 12 dp
            // at density 2.0 becomes 24 px after Math.round.
            this.mHorizontalSpaceHeight = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    horizontalSpaceHeight, App.getContext().getResources().getDisplayMetrics()));
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
        {
            // Only cards that are not in the last adapter position get the right offset.
            if(parent.getChildAdapterPosition(view) != parent.getAdapter().getItemCount() -1)
            {
                outRect.right = mHorizontalSpaceHeight;
            }
        }
    }

    /**
     * Forwards a tap on the balance header to the listener.
     */
    private class BalanceHeaderClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            if (mListener!= null)
            {
                mListener.onBalanceHeaderClick();
            }
        }
    }

    /**
     * While a finger is down or moving on a horizontal strip, the swipe-refresh layout and the
     * challenge list are disabled so they cannot take over the gesture; they are enabled again on
     * up or cancel. Only the down event is consumed; the later events return false so the
     * RecyclerView itself handles scrolling.
     */
    private class RecyclerViewTouchListener implements View.OnTouchListener
    {
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            // The masked action drops the pointer-index bits, so multi-touch events still match
            // these cases.
            int action = MotionEventCompat.getActionMasked(event);
            switch (action)
            {
                case MotionEvent.ACTION_DOWN:
                {
                    swipeRefreshLayout.setEnabled(false);
                    matchListView.setEnabled(false);
                    return true;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                {
                    swipeRefreshLayout.setEnabled(true);
                    matchListView.setEnabled(true);
                    return false;
                }
                case MotionEvent.ACTION_MOVE:
                {
                    swipeRefreshLayout.setEnabled(false);
                    matchListView.setEnabled(false);
                    return false;
                }
                // Any other action, such as an extra pointer going down, re-enables both views.
                default:
                {
                    swipeRefreshLayout.setEnabled(true);
                    matchListView.setEnabled(true);
                    return false;
                }
            }
        }
    }

    /**
     * Forwards the MVP vote button tap to the listener.
     */
    private class MatchdayMVPButtonClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View view)
        {
            if (mListener!= null)
            {
                mListener.onMatchdayMVPVoteButtonClick();
            }
        }
    }
}
