/*
 * Hosts a three-tab screen whose tab listener swaps one child fragment into a shared content frame
 * on each selection. Selecting the challenges tab resolves which matchday to show: either the one
 * set through setCurrentlyDisplayedMatchdayNumberId or, if none, the current one from DateUtils.
 * It then reads that matchday's fantasy matches and the logged-in user from the local database and
 * splits the matches into championship and friendly groups for a ChallengeFixturesFragment. The
 * rankings tab builds a RankingFragment from the user's team, and the leagues tab builds a
 * PrivateLeaguesFragment. After each switch the options menu is invalidated, so the single action
 * item's visibility and target follow the selected tab.
 */
package it.ixdevex.fantaseriea.ui.home.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.activeandroid.query.Select;
import com.google.android.material.tabs.TabLayout;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.base.BaseFragment;
import it.ixdevex.fantaseriea.datamodel.ChallengeListGroup;
import it.ixdevex.fantaseriea.datamodel.ChallengeListItem;
import it.ixdevex.fantaseriea.datamodel.MatchdayWrapper;
import it.ixdevex.fantaseriea.networking.dtos.RankingDTO;
import it.ixdevex.fantaseriea.networking.managers.RESTFantasyMatchesManager;
import it.ixdevex.fantaseriea.persistence.FantasyMatch;
import it.ixdevex.fantaseriea.persistence.MatchDay;
import it.ixdevex.fantaseriea.persistence.Team;
import it.ixdevex.fantaseriea.persistence.User;
import it.ixdevex.fantaseriea.ui.challenge.ChallengeMakerActivity;
import it.ixdevex.fantaseriea.ui.home.DashboardActivity;
import it.ixdevex.fantaseriea.ui.leagues.LeagueOptionsActivity;
import it.ixdevex.fantaseriea.ui.leagues.fragments.LeagueCreationFragment;
import it.ixdevex.fantaseriea.utils.DateUtils;
import it.ixdevex.fantaseriea.utils.GeneralUtilityClasses;

import java.util.ArrayList;
import java.util.List;

public class ChallengesFragment extends BaseFragment {
    /** Class tag identifier */
    public static final String TAG = "ChallengesFragment.TAG";

    /**
     * These positions must match the order of the names in R.array.challenges_tabs_names, because
     * the tabs are added in array order.
     */
    public static final int TAB_CHALLENGES_POSITION = 0;
    public static final int TAB_LEAGUES_POSITION = 1;
    public static final int TAB_RANKINGS_POSITION = 2;

    /**
     * Once the id is non-null, selecting the challenges tab looks the matchday up by the stored
     * number. While it is null, the current matchday is used. The number must always parse as an
     * int.
     */
    private String currentDisplayedMatchdayId;
    private String currentlyDisplayedMatchdayNumber;

    /** Network manager for fantasy matches */
    private RESTFantasyMatchesManager mFantasyMatchesManager;

    Unbinder unbinder;

    /** Tabs of the fragment */
    @BindView(R.id.fragment_challenges_tabs)
    TabLayout challengesTabs;

    private Fragment currentChildFragment;

    /**
     * Static constructor method
     *
     * @return non-null instance of the fragment
     */
    public static ChallengesFragment newInstance() {
        // Launch arguments
        Bundle intentArgs = new Bundle();
        // create fragment instance
        ChallengesFragment fragment = new ChallengesFragment();
        // The argument bundle is empty. The matchday to show is set afterwards through
        // setCurrentlyDisplayedMatchdayNumberId.
        fragment.setArguments(intentArgs);
        return fragment;
    }

    /** {@inheritDoc} */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this flag the framework never calls onCreateOptionsMenu or onPrepareOptionsMenu
        // for this fragment.
        setHasOptionsMenu(true);
    }

    /** {@inheritDoc} */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout and bind the views
        View v = inflater.inflate(R.layout.fragment_challenges, container, false);
        // The returned Unbinder is kept so onDestroyView can clear the bound TabLayout.
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    /** {@inheritDoc} */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // After this, challengesTabs is null until the view is created again.
        unbinder.unbind();
    }

    /** {@inheritDoc} */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Initialize fantasy matches manager
        mFantasyMatchesManager = new RESTFantasyMatchesManager();

        // Obtain the tab names from resources
        String[] tabsHeadersArray = getResources().getStringArray(R.array.challenges_tabs_names);

        // Add tabs to the fragment
        this.challengesTabs.setOnTabSelectedListener(new ChallengeTabSelectedListener());
        // The listener is registered before any tab exists. When the first tab is added, TabLayout
        // selects it automatically, which fires onTabSelected and loads the challenges content
        // without an explicit call.
        for (int i = 0; i < tabsHeadersArray.length; i++) {
            challengesTabs.addTab(challengesTabs.newTab().setText(tabsHeadersArray[i]));
        }
    }

    /**
     * Takes effect the next time the challenges tab is selected. Setting it alone does not reload
     * the content. The number is later passed to Integer.parseInt, so it must be numeric.
     */
    public void setCurrentlyDisplayedMatchdayNumberId(String matchdayId, String matchdayNumber) {
        currentDisplayedMatchdayId = matchdayId;
        currentlyDisplayedMatchdayNumber = matchdayNumber;
    }

    @Override
    public void initToolbar() {}

    /** {@inheritDoc} */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu holds the one action item whose visibility and action onPrepareOptionsMenu and
        // onOptionsItemSelected switch per tab.
        inflater.inflate(R.menu.menu_fragment_challenges, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /** {@inheritDoc} */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        MatchdayWrapper matchdayDetails = DateUtils.getCurrentMatchdayWrapper();
        // The same item serves all three tabs. On challenges it is visible only while the current
        // matchday has status STATUS_PRE. On leagues it is always visible. On rankings it is
        // hidden.
        if (challengesTabs.getSelectedTabPosition() == TAB_CHALLENGES_POSITION) {
            // If the challenges screen is active show the button only on matchdays not yet started
            if (matchdayDetails.getStatus().equals(DashboardActivity.MatchdayStatus.STATUS_PRE)) {
                menu.findItem(R.id.action_challenge_a_friend).setVisible(true);
            } else {
                menu.findItem(R.id.action_challenge_a_friend).setVisible(false);
            }
        } else if (challengesTabs.getSelectedTabPosition() == TAB_LEAGUES_POSITION) {
                menu.findItem(R.id.action_challenge_a_friend).setVisible(true);
        } else {
            menu.findItem(R.id.action_challenge_a_friend).setVisible(false);
        }
    }

    /** {@inheritDoc} */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action depends on the selected tab. Challenges opens ChallengeMakerActivity, leagues
        // opens LeagueOptionsActivity in creation mode, and rankings does nothing since the item
        // is hidden there.
        if (item.getItemId() == R.id.action_challenge_a_friend) {
            // If the challenges screen is active call the challenge maker activity
            if (challengesTabs.getSelectedTabPosition() == TAB_CHALLENGES_POSITION) {
                Intent challengeMakerIntent = new Intent(getActivity(), ChallengeMakerActivity.class);
                this.startActivity(challengeMakerIntent);
            } else if (challengesTabs.getSelectedTabPosition() == TAB_LEAGUES_POSITION) {
                // If Private Leagues screen is active call the league options activity in creation mode
                Intent leagueOptionsIntent = new Intent(getActivity(), LeagueOptionsActivity.class);
                leagueOptionsIntent.putExtra(LeagueOptionsActivity.EXTRA_OPTIONS_MODE,
                        LeagueCreationFragment.LeagueOptionsMode.CREATION);
                this.startActivity(leagueOptionsIntent);
            }
        }

        // The superclass result is returned even when an activity was started here.
        return super.onOptionsItemSelected(item);
    }

    /** Listener for the tabs selection of the current fragment */
    private class ChallengeTabSelectedListener implements TabLayout.OnTabSelectedListener {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // The challenges branch reads the local database on the UI thread and builds the whole
            // fixtures list before showing it.
            if (tab.getPosition() == TAB_CHALLENGES_POSITION) {
                MatchDay currentMatchday = null;
                // With no stored id, the matchday comes from DateUtils and its day becomes the
                // displayed number. Otherwise the matchday is found by championship and day
                // number.
                if (currentDisplayedMatchdayId == null) {
                    // Get the current matchday to display
                    MatchdayWrapper currentMatchdayWrapper = DateUtils.getCurrentMatchdayWrapper();
                    if (currentMatchdayWrapper != null) {
                        currentMatchday = currentMatchdayWrapper.getMatchday();
                        currentlyDisplayedMatchdayNumber = String.valueOf(currentMatchday.day);
                    }
                } else{
                    // Matchday Info
                    String currentChampBasename = GeneralUtilityClasses.getCurrentChampionship();
                    currentMatchday = new Select().from(MatchDay.class)
                            .where("championship = ? AND day = ?",
                                    currentChampBasename,
                                    Integer.parseInt(currentlyDisplayedMatchdayNumber))
                            .executeSingle();
                }

                MatchdayWrapper currentMatchdayWrapper = DateUtils.getCurrentMatchdayWrapper();
                DashboardActivity.MatchdayStatus matchdayStatus;
                // The status is derived by comparing the displayed day with the current one. For
                // example, with current day 10, a displayed "10" takes the current status, "8"
                // gives STATUS_POST and "12" gives STATUS_PRE.
                if (currentlyDisplayedMatchdayNumber.equals(
                        String.valueOf(currentMatchdayWrapper.getMatchday().day))) {
                    matchdayStatus = currentMatchdayWrapper.getStatus();
                } else if (Integer.parseInt(currentlyDisplayedMatchdayNumber)
                        < currentMatchdayWrapper.getMatchday().day) {
                    matchdayStatus = DashboardActivity.MatchdayStatus.STATUS_POST;
                } else {
                    matchdayStatus = DashboardActivity.MatchdayStatus.STATUS_PRE;
                }

                // Set matchday information
                currentDisplayedMatchdayId = currentMatchday.mid;
                // The id stored just above means later selections of this tab take the
                // lookup-by-number branch for this same matchday.
                String matchdayNumber = String.valueOf(currentMatchday.day);

                // Current user information
                User currentUser = new Select().from(User.class)
                        .where("is_me = ?", true)
                        .executeSingle();

                // Define the fixtures lists
                ArrayList<ChallengeListGroup> challengeListGroups = new ArrayList<>();
                ArrayList<Parcelable> championshipFixtures = new ArrayList<>();
                ArrayList<Parcelable> friendlyFixtures = new ArrayList<>();

                // Populate the fixtures list
                List<FantasyMatch> fixturesList = currentMatchday.fantasyMatches();
                // Each match is sorted by type into the championship or friendly list. Types other
                // than those two are skipped, since the switch has no default.
                for (FantasyMatch challenge : fixturesList) {
                    switch (challenge.type) {
                        case CHAMPIONSHIP:
                            // When the user's team is the challenger, the fields keep their order.
                            // Otherwise challenger and challenged values are swapped, so the
                            // user's team's name, score, image and outcome always come first.
                            if (currentUser.team.tid.equals(challenge.teamChallengerId)) {
                                championshipFixtures.add(new ChallengeListItem(
                                        challenge.fid,
                                        challenge.teamChallengerName, challenge.teamChallengedName,
                                        challenge.teamChallengerScore, challenge.teamChallengedScore,
                                        ChallengeListItem.UserTeam.HOME,
                                        challenge.teamChallengerImageUrl, challenge.teamChallengedImageUrl,
                                        challenge.teamChallengerOutcome, challenge.teamChallengedOutcome));
                            } else {
                                championshipFixtures.add(new ChallengeListItem(
                                        challenge.fid,
                                        challenge.teamChallengedName, challenge.teamChallengerName,
                                        challenge.teamChallengedScore, challenge.teamChallengerScore,
                                        ChallengeListItem.UserTeam.HOME,
                                        challenge.teamChallengedImageUrl, challenge.teamChallengerImageUrl,
                                        challenge.teamChallengedOutcome, challenge.teamChallengerOutcome));
                            }
                            break;
                        case FRIENDLY:
                            if (currentUser.team.tid.equals(challenge.teamChallengerId)) {
                                friendlyFixtures.add(new ChallengeListItem(
                                        challenge.fid,
                                        challenge.teamChallengerName, challenge.teamChallengedName,
                                        challenge.teamChallengerScore, challenge.teamChallengedScore,
                                        ChallengeListItem.UserTeam.HOME,
                                        challenge.teamChallengerImageUrl, challenge.teamChallengedImageUrl,
                                        challenge.teamChallengerOutcome, challenge.teamChallengedOutcome));
                            } else {
                                friendlyFixtures.add(new ChallengeListItem(
                                        challenge.fid,
                                        challenge.teamChallengedName, challenge.teamChallengerName,
                                        challenge.teamChallengedScore, challenge.teamChallengerScore,
                                        ChallengeListItem.UserTeam.HOME,
                                        challenge.teamChallengedImageUrl, challenge.teamChallengerImageUrl,
                                        challenge.teamChallengedOutcome, challenge.teamChallengerOutcome));
                            }
                            break;
                    }
                }

                // The championship group has an empty title and the friendly group a localized
                // header. The order they are added in is the order the fixtures fragment receives
                // them.
                ChallengeListGroup championshipMatchesGroup = new ChallengeListGroup("",
                        championshipFixtures);
                ChallengeListGroup friendlyMatchesGroup = new ChallengeListGroup(
                        getResources().getString(R.string.friendly_match_header_title),
                        friendlyFixtures);

                challengeListGroups.add(championshipMatchesGroup);
                challengeListGroups.add(friendlyMatchesGroup);

                // Figure out whether the displayed matchday is the current one
                MatchDay displayedMatchday = DateUtils.getCurrentMatchdayWrapper().getMatchday();
                boolean isCurrentMatchday = false;
                // For example, with current day 10 and displayed "10" the flag is true. With "9"
                // it stays false.
                if (Integer.parseInt(currentlyDisplayedMatchdayNumber) == displayedMatchday.day) {
                    isCurrentMatchday = true;
                }

                // Create new fragment with the populated fixtures list
                ChallengeFixturesFragment challengeFixturesFragment =
                        ChallengeFixturesFragment.newInstance(
                        currentMatchday.lastDeployDate,
                        matchdayNumber,
                        matchdayStatus,
                        challengeListGroups,
                        isCurrentMatchday);

                // Get the child fragment manager and add fragment to container
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.fragment_challenges_content_frame,
                                challengeFixturesFragment,
                                "ChallengeFixturesFragment.TAG").commit();
            } else if (tab.getPosition() == TAB_RANKINGS_POSITION) {
                // Load information about the currently logged user
                User me = new Select().from(User.class).where("is_me = ?", true).executeSingle();

                // Extract user's team information to set up fragment and pass it
                Team usersTeam  = me.team;
                // The badge falls back from large to medium to small. It stays null if the team
                // has none of the three.
                String badgeUrl = usersTeam.badgeUrlLarge;
                if (badgeUrl == null) badgeUrl = usersTeam.badgeUrlMedium;
                if (badgeUrl == null) badgeUrl = usersTeam.badgeUrlSmall;

                String teamPosition = usersTeam.position;
                // The cast drops any fraction, so 72.5 points is shown as "72".
                String teamPoints = String.valueOf((int) usersTeam.points);
                RankingDTO.TeamTrend teamTrend = usersTeam.symbolType;
                String deltaPosition = usersTeam.delta;

                // Create and commit the fragment to the container class
                RankingFragment rankingFragment = RankingFragment.newInstance(teamPosition,
                        usersTeam.name,
                        badgeUrl,
                        teamPoints,
                        deltaPosition,
                        teamTrend,
                        currentDisplayedMatchdayId);
                // replace removes whatever child fragment the frame held before, so only one tab's
                // content exists at a time.
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.fragment_challenges_content_frame, rankingFragment,
                                "RankingFragment.TAG").commit();
            } else if (tab.getPosition() == TAB_LEAGUES_POSITION) {
                // Create and commit the fragment to the container class
                PrivateLeaguesFragment privateLeaguesFragment =
                        PrivateLeaguesFragment.newInstance();
                // A new PrivateLeaguesFragment is built on each selection of this tab.
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.fragment_challenges_content_frame, privateLeaguesFragment,
                                "it.ixdevex.fantaseriea.ui.home.fragments.PrivateLeaguesFragment.TAG").commit();
            }

            // Forces onPrepareOptionsMenu to run again, so the action item matches the tab just
            // shown.
            getActivity().invalidateOptionsMenu();
        }
        /**
         * Reselecting the current tab does nothing, so its content is not rebuilt.
         */
        @Override public void onTabUnselected(TabLayout.Tab tab) {}
        @Override public void onTabReselected(TabLayout.Tab tab) {}
    }

    /**
     * Selecting a different tab fires onTabSelected and loads its content. The tabs must already
     * exist, which they do only after onViewCreated. An index outside the added tabs makes
     * getTabAt return null, and this method then throws an Error.
     */
    public void setSelectedTab(int index) {
        TabLayout.Tab selectedTab = challengesTabs.getTabAt(index);
        if (selectedTab != null) {
            selectedTab.select();
        } else {
            throw new Error("Invalid tab selected");
        }
    }
}
