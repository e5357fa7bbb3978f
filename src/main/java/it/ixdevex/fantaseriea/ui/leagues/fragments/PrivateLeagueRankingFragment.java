/*
 * Shows a private league's ranking for one matchday, under a header that holds the group name,
 * member count, icon, an admin settings control, a date, a matchday label and arrows to step
 * between matchdays. onCreate reads the group id from the arguments, the access token of the
 * stored user flagged is_me, and the starting matchday from DateUtils. onViewCreated finds the
 * header views, installs the listeners and an empty adapter, then calls updateLayout. updateLayout
 * runs again on each resume, pull-to-refresh and arrow click. It reads the local MatchDay row,
 * builds the label, fetches the group ranking through RESTGroupsManager and a jdeferred promise,
 * and fills the list and header from the result and from the stored PrivateLeague row.
 * displayedMatchdayNumber is the state every path reads and only the arrows change, while row and
 * header actions are passed to the host through mListener.
 */
package it.ixdevex.fantaseriea.ui.leagues.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.activeandroid.query.Select;
import com.daimajia.swipe.SwipeLayout;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.base.BaseFragment;
import it.ixdevex.fantaseriea.datamodel.MatchdayWrapper;
import it.ixdevex.fantaseriea.networking.dtos.GroupDTO;
import it.ixdevex.fantaseriea.networking.dtos.GroupTeamDTO;
import it.ixdevex.fantaseriea.networking.dtos.RankingDTO;
import it.ixdevex.fantaseriea.networking.managers.RESTGroupsManager;
import it.ixdevex.fantaseriea.persistence.MatchDay;
import it.ixdevex.fantaseriea.persistence.PrivateLeague;
import it.ixdevex.fantaseriea.persistence.User;
import it.ixdevex.fantaseriea.ui.leagues.adapters.PrivateLeagueRankingAdapter;
import it.ixdevex.fantaseriea.ui.leagues.datamodel.PrivateLeagueRankingListItem;
import it.ixdevex.fantaseriea.ui.leagues.interfaces.PrivateLeagueHiddenItemClickListener;
import it.ixdevex.fantaseriea.ui.leagues.interfaces.PrivateLeagueRankingFragmentInteractionListener;
import it.ixdevex.fantaseriea.utils.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.jdeferred.AlwaysCallback;
import org.jdeferred.DoneCallback;
import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;

/**
 * A fragment representing ranking of a group.
 * The hosting activity is notified through the {@link PrivateLeagueRankingFragmentInteractionListener}
 * interface, if it implements it.
 */
public class PrivateLeagueRankingFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    // the fragment initialization parameter
    private static final String ARG_GROUP_ID = "it.ixdevex.fantaseriea.ui.leagues.fragments.PrivateLeagueRankingFragment.ARG_GROUP_ID";
    /**
     * Public tag string, built from the class's full name so it is unique within the app.
     */
    public static final String TAG = "it.ixdevex.fantaseriea.ui.leagues.fragments.PrivateLeagueRankingFragment.TAG";


    /**
     * Upper bound for the next arrow: displayedMatchdayNumber is only incremented while it is
     * below 38, so the arrows never push it past 38.
     */
    private static final int MATCHDAY_MAX = 38;
    /**
     * Filled by ButterKnife in onCreateView and set back to null in onDestroyView, so it is only
     * usable while the view exists.
     */
    @BindView(R.id.fragment_private_league_ranking_swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.fragment_private_leagues_ranking_list)
    ListView mListView;
    /**
     * Handle returned by ButterKnife.bind; onDestroyView calls unbind on it, which nulls
     * swipeRefreshLayout and mListView.
     */
    Unbinder unbinder;

    private String groupId;
    /**
     * Read once in onCreate from the is_me user and sent on every ranking fetch together with the
     * "Bearer" scheme.
     */
    private String accessToken;

    private ImageView settingsView;
    private TextView groupNameTextView;
    private CircleImageView groupIconImageView;
    private TextView membersTextView;

    private TextView matchNumberTextView;
    private TextView dateTextView;
    private ImageView previousArrow;
    private ImageView nextArrow;
    /**
     * False until a fetch settles and the stored PrivateLeague row is read; it drives the settings
     * icon's visibility and is passed along with every leave request.
     */
    private boolean isUserAdmin;

    private PrivateLeagueRankingFragmentInteractionListener mListener;
    private RESTGroupsManager groupsManager;
    /**
     * Matchday shown in the header and list. It starts at the current matchday, or 0 when
     * DateUtils reports none. The previous arrow lowers it to no less than 1, and the next arrow
     * raises it only up to the current matchday.
     */
    private int displayedMatchdayNumber;

    public PrivateLeagueRankingFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided argument.
     *
     * @param groupId , id of the group.
     * @return A new instance of fragment PrivateLeagueRankingFragment.
     */
    public static PrivateLeagueRankingFragment newInstance(String groupId) {
        // Building the fragment this way puts the group id into the arguments Bundle, which
        // Android restores when it recreates the fragment, so onCreate can always read it back.
        PrivateLeagueRankingFragment fragment = new PrivateLeagueRankingFragment();
        Bundle args = new Bundle();
        args.putString(ARG_GROUP_ID, groupId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires creation through newInstance; without arguments getArguments() returns null and
        // this line throws.
        groupId = getArguments().getString(ARG_GROUP_ID);
        // retrieve access token
        final User me = new Select()
                .from(User.class)
                .where("is_me = ?", true)
                .executeSingle();
        // Precondition: a User row with is_me set must already exist, because executeSingle yields
        // null when nothing matches.
        accessToken = me.accessToken;

        // retrieve the current matchday number to be displayed
        final MatchdayWrapper mdw = DateUtils.getCurrentMatchdayWrapper();
        // Both the wrapper and its matchday can be missing; 0 then stands for no known current
        // matchday.
        if (mdw != null && mdw.getMatchday() != null) {
            displayedMatchdayNumber = mdw.getMatchday().day;
        } else {
            displayedMatchdayNumber = 0;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_private_league_ranking, container, false);
        // Must run before onViewCreated, which uses swipeRefreshLayout and mListView straight
        // away.
        this.unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // instantiate group manager
        groupsManager = new RESTGroupsManager();
        // system layout inflater
        final LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // get all required views inside header
        final View headerView = view.findViewById(R.id.fragment_private_league_ranking);
        // All header views are looked up inside the header container rather than the whole
        // fragment view.
        settingsView = headerView.findViewById(R.id.private_leagues_ranking_header_admin_settings);
        groupNameTextView = headerView.findViewById(R.id.private_leagues_ranking_header_team_name);
        groupIconImageView = headerView.findViewById(R.id.private_leagues_ranking_header_team_badge);
        membersTextView = headerView.findViewById(R.id.private_leagues_ranking_header_members);

        previousArrow = headerView.findViewById(R.id.current_matchday_header_previous_arrow);
        nextArrow = headerView.findViewById(R.id.current_matchday_header_next_arrow);
        dateTextView = headerView.findViewById(R.id.current_matchday_header_current_localized_date_textview);
        matchNumberTextView = headerView.findViewById(R.id.current_matchday_header_match_number_textview);

        // set listeners
        swipeRefreshLayout.setOnRefreshListener(this);
        // The settings icon forwards only the group id; whether it is visible is decided later
        // from isUserAdmin.
        settingsView.setOnClickListener(new AdminSettingsClickListener());

        // prepare list view
        final ArrayList<PrivateLeagueRankingListItem> listItems = new ArrayList<>();
        // The adapter starts empty. The success callback in updateLayout casts mListView's adapter
        // back to PrivateLeagueRankingAdapter and swaps its data, so this adapter must stay
        // installed.
        final PrivateLeagueRankingAdapter adapter = new PrivateLeagueRankingAdapter(getActivity(), listItems);
        adapter.setOnHiddenItemClickListener(new HiddenActionClickListener());
        mListView.setAdapter(adapter);

        // click listeners
        previousArrow.setOnClickListener(new MatchDaySwitchListener());
        // One listener class serves both arrows; it tells them apart by comparing the clicked view
        // with previousArrow and nextArrow.
        nextArrow.setOnClickListener(new MatchDaySwitchListener());

        // onResume runs after onViewCreated and also calls updateLayout, so a first display
        // triggers two fetches for the same matchday.
        updateLayout(displayedMatchdayNumber);

    }

    @Override
    public void initToolbar() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the ButterKnife-bound fields; a later onCreateView binds fresh views.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return to the foreground, keeping whichever matchday the arrows last
        // selected.
        updateLayout(displayedMatchdayNumber);
    }

    /**
     * Refreshes the header and list for one matchday. If no MatchDay row has that number, date and
     * label stay "----", no fetch is made and a pull-to-refresh spinner stops. The label depends on
     * the status of the current matchday, not of the displayed one. Group name, members and icon
     * come from the stored PrivateLeague row once the fetch finishes, whether it succeeds or fails.
     */
    private void updateLayout(int matchdayNumber) {
        // Placeholder kept for the date and label when no MatchDay row, deploy date or matching
        // status case sets a value.
        String currentDate = "----";
        String matchNumber = "----";
        // retrieve match day based on number
        MatchDay day = new Select()
                .from(MatchDay.class)
                .where("day = ?", matchdayNumber)
                .executeSingle();
        // The label, the fetch and the header refresh all depend on a local MatchDay row for this
        // number.
        if (day != null) {
            // get formatted deploy date
            if (day.lastDeployDate != null) {
                currentDate = DateUtils.getFormattedDate(day.lastDeployDate);
            }

            // get the matchday wrapper relative to the status of the current match day
            final MatchdayWrapper mdw = DateUtils.getCurrentMatchdayWrapper();
            if (mdw != null && mdw.getMatchday() != null) {
                // Compares against the field rather than the parameter; every caller passes
                // displayedMatchdayNumber, so the two agree.
                final boolean currentlySelectedMatchdayIsCurrentMatchday = mdw.getMatchday().day == displayedMatchdayNumber;
                // Starts as the "----" placeholder, so any branch below that assigns nothing
                // leaves the label as "----".
                String nextMatchDayString = matchNumber;
                // get locale
                final Locale currentLocale = Locale.getDefault();
                // build next matchday string based on matchday's state
                switch (mdw.getStatus()) {
                    // Before the current matchday starts, the current matchday gets the "next"
                    // prefix and any other gets a plain label. For matchday 5, English gives
                    // "<next> - <matchday name> 5" and other locales give "<next> - 5° <matchday
                    // name>". Locale.equals also compares the country, so only the bare "en"
                    // locale matches Locale.ENGLISH; en_US falls through to the ordinal form.
                    case STATUS_PRE:
                        if (currentlySelectedMatchdayIsCurrentMatchday) {
                            if (currentLocale.equals(Locale.ENGLISH)) {
                                nextMatchDayString = getResources().getString(R.string.next_match_day_string)
                                        + " - " + getResources().getString(R.string.dashboard_home_fragment_matchday_name) + " " + displayedMatchdayNumber;
                            } else {
                                nextMatchDayString = getResources().getString(R.string.next_match_day_string)
                                        + " - " + displayedMatchdayNumber
                                        + "° " + getResources().getString(R.string.dashboard_home_fragment_matchday_name);
                            }
                        } else {
                            if (currentLocale.equals(Locale.ENGLISH)) {
                                nextMatchDayString = getResources().getString(R.string.dashboard_home_fragment_matchday_name) + " " + displayedMatchdayNumber;
                            } else {
                                nextMatchDayString = displayedMatchdayNumber
                                        + "° " + getResources().getString(R.string.dashboard_home_fragment_matchday_name);
                            }
                        }
                        break;
                    // While the current matchday is live, it gets the ongoing_matchday prefix and
                    // other matchdays get the plain label. These branches use the parameter, which
                    // equals displayedMatchdayNumber for every caller.
                    case STATUS_LIVE:
                        if (currentlySelectedMatchdayIsCurrentMatchday) {
                            if (currentLocale.equals(Locale.ENGLISH)) {
                                nextMatchDayString = getResources().getString(R.string.ongoing_matchday)
                                        + " - " + getResources().getString(R.string.dashboard_home_fragment_matchday_name) + " " + matchdayNumber;
                            } else {
                                nextMatchDayString = getResources().getString(R.string.ongoing_matchday)
                                        + " - " + matchdayNumber
                                        + "° " + getResources().getString(R.string.dashboard_home_fragment_matchday_name);
                            }
                        } else {
                            if (currentLocale.equals(Locale.ENGLISH)) {
                                nextMatchDayString = getResources().getString(R.string.dashboard_home_fragment_matchday_name) + " " + matchdayNumber;
                            } else {
                                nextMatchDayString = matchdayNumber
                                        + "° " + getResources().getString(R.string.dashboard_home_fragment_matchday_name);
                            }
                        }
                        break;
                    // After the current matchday ends, only the current matchday gets a plain
                    // label; any other displayed matchday keeps "----".
                    case STATUS_POST:
                        if (currentlySelectedMatchdayIsCurrentMatchday) {
                            if (currentLocale.equals(Locale.ENGLISH)) {
                                nextMatchDayString = getResources().getString(R.string.dashboard_home_fragment_matchday_name) + " " + matchdayNumber;
                            } else {
                                nextMatchDayString = matchdayNumber
                                        + "° " + getResources().getString(R.string.dashboard_home_fragment_matchday_name);
                            }
                        }
                        break;
                    // With no status, the current matchday's own dates decide. Before its
                    // lastDeployDate the label is built as in STATUS_PRE, and after its endDate as
                    // in STATUS_POST. Between the two dates, or when either date is missing, the
                    // label stays "----".
                    case STATUS_NONE:
                        MatchDay matchday = mdw.getMatchday();
                        final Date now = new Date();
                        if (matchday != null && matchday.lastDeployDate != null && matchday.endDate != null) {
                            if ((now).before(matchday.lastDeployDate)) {
                                if (currentlySelectedMatchdayIsCurrentMatchday) {
                                    if (currentLocale.equals(Locale.ENGLISH)) {
                                        nextMatchDayString = getResources().getString(R.string.next_match_day_string)
                                                + " - " + getResources().getString(R.string.dashboard_home_fragment_matchday_name) + " " + displayedMatchdayNumber;
                                    } else {
                                        nextMatchDayString = getResources().getString(R.string.next_match_day_string)
                                                + " - " + displayedMatchdayNumber
                                                + "° " + getResources().getString(R.string.dashboard_home_fragment_matchday_name);
                                    }
                                } else {
                                    if (currentLocale.equals(Locale.ENGLISH)) {
                                        nextMatchDayString = getResources().getString(R.string.dashboard_home_fragment_matchday_name) + " " + displayedMatchdayNumber;
                                    } else {
                                        nextMatchDayString = displayedMatchdayNumber
                                                + "° " + getResources().getString(R.string.dashboard_home_fragment_matchday_name);
                                    }
                                }
                            } else if ((now).after(matchday.endDate)) {
                                if (currentlySelectedMatchdayIsCurrentMatchday) {
                                    if (currentLocale.equals(Locale.ENGLISH)) {
                                        nextMatchDayString = getResources().getString(R.string.dashboard_home_fragment_matchday_name) + " " + matchdayNumber;
                                    } else {
                                        nextMatchDayString = matchdayNumber
                                                + "° " + getResources().getString(R.string.dashboard_home_fragment_matchday_name);
                                    }
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }

                // update header views
                matchNumber = nextMatchDayString;
            }

            // get the me user
            final User me = new Select()
                    .from(User.class)
                    .where("is_me = ?", true)
                    .executeSingle();

            // get group
            final PrivateLeagueRankingFragment _this = this;
            // The manager settles this deferred; the then and always callbacks below run once it
            // is resolved or rejected.
            DeferredObject deferredGroup = new DeferredObject<>();
            // The server is asked by the matchday's mid, not by its day number, so the local
            // MatchDay row found above is required.
            groupsManager.fetchGroupByMatchDayId(0, deferredGroup, groupId, day.mid, "Bearer", accessToken);
            deferredGroup.promise()
                    .then(new DoneCallback<GroupDTO>() {
                        @Override
                        public void onDone(GroupDTO result) {
                            // Team entries come back unsorted; they are sorted by GroupTeamDTO's
                            // natural order and mapped to one list item each. Each position
                            // arrives as a string and must hold a decimal integer for
                            // Integer.parseInt.
                            final List<GroupTeamDTO> teams = result.getGroupDTO().getMembersTeamIds();

                            // sort members team list
                            Collections.sort(teams);
                            // prepare components for the listview
                            final List<PrivateLeagueRankingListItem> listItems = new ArrayList<>();

                            // build a list item for each team
                            for (GroupTeamDTO team : teams) {
                                // ranking items
                                final int matchdayPosition = Integer.parseInt(team.getPosition());
                                final RankingDTO.TeamTrend teamTrend = team.getTeamTrend();
                                // The badge falls back from medium to large to small, so it stays
                                // null only when all three sizes are null.
                                String teamBadgeUrl = team.getImageUrl().getMedium();
                                // retrieve alternative image url if medium url is missing
                                if (teamBadgeUrl == null) {
                                    teamBadgeUrl = team.getImageUrl().getLarge();
                                }
                                if (teamBadgeUrl == null) {
                                    teamBadgeUrl = team.getImageUrl().getSmall();
                                }
                                final String teamName = team.getTeamName();
                                final String username = team.getUsername();
                                final float matchdayScore = team.getRoundedScoreOfPreviousMatchDay();
                                final float overallScore = team.getAverageScorePerMatchDay();
                                final String teamId = team.getTeamId();
                                // The row whose username equals the stored is_me user's username
                                // is highlighted; that user was read before the fetch started.
                                final boolean isItemHighlighted = me.username.equals(team.getUsername());
                                listItems.add(new PrivateLeagueRankingListItem(
                                        matchdayPosition, teamTrend, teamBadgeUrl, teamName, username, matchdayScore, overallScore, teamId, isItemHighlighted
                                ));
                            }

                            // set list items as new dataset
                            final PrivateLeagueRankingAdapter adapter = (PrivateLeagueRankingAdapter) mListView.getAdapter();
                            // Replaces the whole dataset, so rows from the previously shown
                            // matchday never mix with the new ones.
                            adapter.replaceDataset(listItems);
                        }
                    })
                    .always(new AlwaysCallback<GroupDTO, Object>() {
                        @Override
                        public void onAlways(Promise.State state, GroupDTO resolved, Object rejected) {
                            // Runs on both success and failure, so the header is always refreshed
                            // from the locally stored league row, independent of the fetch result.
                            final PrivateLeague group = new Select()
                                    .from(PrivateLeague.class)
                                    .where("gid = ?", groupId)
                                    .executeSingle();
                            if (group != null) {
                                isUserAdmin = group.isAdmin;
                                if (isUserAdmin) {
                                    settingsView.setVisibility(View.VISIBLE);
                                } else {
                                    settingsView.setVisibility(View.GONE);
                                }
                                groupNameTextView.setText(group.name);
                                // The member count from the stored row is formatted into the
                                // string resource; any failure in the fetch does not change it.
                                membersTextView.setText(_this.getResources().getString(R.string.private_leagues_groups_members, group.members));
                                // The icon is loaded only for a non-empty URL; otherwise whatever
                                // image the view already had stays.
                                if (group.imageUrl != null && !group.imageUrl.isEmpty()) {
                                    Picasso.with(_this.getActivity())
                                            .load(group.imageUrl)
                                            .resizeDimen(R.dimen.private_leagues_participants_list_item_image_size, R.dimen.private_leagues_participants_list_item_image_size)
                                            .into(groupIconImageView);
                                }
                            }
                            // stop refresh indicator
                            if (swipeRefreshLayout.isRefreshing()) {
                                // The spinner is stopped here for both outcomes, because this
                                // callback runs whether the fetch succeeded or not.
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }
                    });
        } else {
            // No fetch is made, so no always callback would stop a pull-to-refresh spinner.
            swipeRefreshLayout.setRefreshing(false);
        }

        // Date and label are set at once, before the fetch completes; the list and group header
        // update later from the callbacks.
        dateTextView.setText(currentDate);
        matchNumberTextView.setText(matchNumber);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the activity does not implement the interface, mListener stays null and every
            // forwarding listener below does nothing.
            mListener = (PrivateLeagueRankingFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            // do nothing
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            if (getActivity() != null) {
                // The Context variant takes the listener from the hosting activity rather than
                // from the context itself.
                mListener = (PrivateLeagueRankingFragmentInteractionListener) getActivity();
            }
        } catch (ClassCastException e) {
            // do nothing
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so clicks arriving after detach are not forwarded to an activity that no longer
        // hosts this fragment.
        mListener = null;
    }

    @Override
    public void onRefresh() {
        // reload elements
        updateLayout(displayedMatchdayNumber);
    }

    /**
     * Turns off pull-to-refresh and list interaction while a row's swipe layout is opening or
     * closing, and turns them back on once the row is fully open or closed.
     */
    private class SwipeRefreshBlockingItemSwipeListener implements SwipeLayout.SwipeListener {

        @Override
        public void onStartOpen(SwipeLayout layout) {
            swipeRefreshLayout.setEnabled(false);
            mListView.setEnabled(false);
        }

        @Override
        public void onOpen(SwipeLayout layout) {
            swipeRefreshLayout.setEnabled(true);
            mListView.setEnabled(true);
        }

        @Override
        public void onStartClose(SwipeLayout layout) {
            swipeRefreshLayout.setEnabled(false);
            mListView.setEnabled(false);
        }

        @Override
        public void onClose(SwipeLayout layout) {
            swipeRefreshLayout.setEnabled(true);
            mListView.setEnabled(true);
        }

        @Override
        public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

        }

        @Override
        public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

        }
    }

    /**
     * Forwards a leave request together with isUserAdmin, so the host can treat an admin's leave
     * differently.
     */
    private class UserItemLeaveClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // call activity's method
            if (mListener != null) {
                mListener.onUserRequestedLeave(isUserAdmin);
            }
        }
    }

    private class MatchDaySwitchListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Previous stops at 1 and next stops at the current matchday. updateLayout runs after
            // every click, even when the number did not change, so the click also acts as a
            // reload.
            if (view.equals(previousArrow)) {
                // update match date only if previous date is still in range
                if (displayedMatchdayNumber > 1) {
                    displayedMatchdayNumber--;
                }
            } else if (view.equals(nextArrow)) {
                // update match date only if next date is still in range
                if (displayedMatchdayNumber < MATCHDAY_MAX) {
                    // get current match day
                    final MatchdayWrapper currentMatchdayWrapper = DateUtils.getCurrentMatchdayWrapper();
                    // Next advances only while the displayed matchday is behind the current one.
                    // With current 12, displayed 11 becomes 12, and a further click leaves it at
                    // 12. With no current matchday known, next does nothing.
                    if (currentMatchdayWrapper != null && currentMatchdayWrapper.getMatchday() != null) {
                        final int currentMatchdayNumber = currentMatchdayWrapper.getMatchday().day;
                        if (currentMatchdayNumber > displayedMatchdayNumber) {
                            displayedMatchdayNumber++;
                        }
                    }
                }
            }
            // update layout
            updateLayout(displayedMatchdayNumber);
        }
    }

    /**
     * Receives the actions behind a swiped ranking row from the adapter and forwards them to the
     * host, keyed by the row's team id; leave also carries isUserAdmin.
     */
    private class HiddenActionClickListener implements PrivateLeagueHiddenItemClickListener {

        @Override
        public void onChallenge(String teamId) {
            // call activity's method
            if (mListener != null) {
                mListener.onChallengeUser(teamId);
            }
        }

        @Override
        public void onProfile(String teamId) {
            // call activity's method
            if (mListener != null) {
                mListener.onUserProfile(teamId);
            }
        }

        @Override
        public void onLeave() {
            // call activity's method
            if (mListener != null) {
                mListener.onUserRequestedLeave(isUserAdmin);
            }
        }
    }

    /**
     * Sends the group id to the host; the icon is visible only when the stored league row marks
     * the user as admin.
     */
    private class AdminSettingsClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (mListener != null) {
                mListener.onAdminSettingsClick(groupId);
            }
        }
    }
}
