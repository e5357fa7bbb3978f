/*
 * Supplies the five dashboard tabs to a ViewPager and builds each page's fragment on demand from
 * the signed-in user and the current matchday. For the home page it gathers the team's details,
 * works out the remaining fantabits, and sorts the matchday's fantasy matches into a championship
 * group and a friendly group before passing everything to HomeFragment. The page count and the
 * titles come from the array given to the constructor. setPrimaryItem records which fragment is
 * showing and tells the optional listener when that changes.
 */
package it.ixdevex.fantaseriea.ui.home.adapters;

import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import it.ixdevex.fantaseriea.App;
import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.datamodel.ChallengeListGroup;
import it.ixdevex.fantaseriea.datamodel.ChallengeListItem;
import it.ixdevex.fantaseriea.datamodel.MatchdayWrapper;
import it.ixdevex.fantaseriea.persistence.FantasyMatch;
import it.ixdevex.fantaseriea.persistence.MatchDay;
import it.ixdevex.fantaseriea.persistence.Player;
import it.ixdevex.fantaseriea.persistence.Substitution;
import it.ixdevex.fantaseriea.persistence.User;
import it.ixdevex.fantaseriea.ui.home.fragments.ChallengesFragment;
import it.ixdevex.fantaseriea.ui.home.fragments.FormationFragment;
import it.ixdevex.fantaseriea.ui.home.fragments.HomeFragment;
import it.ixdevex.fantaseriea.ui.home.fragments.LiveFragment;
import it.ixdevex.fantaseriea.ui.home.fragments.MoreFragment;
import it.ixdevex.fantaseriea.ui.home.interfaces.DashboardPagerListener;
import it.ixdevex.fantaseriea.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * As a FragmentStatePagerAdapter it may destroy pages that scroll out of range and save their
 * state, so getItem can run again for the same position and must build a new fragment each time.
 */
public class DashboardPagerAdapter extends FragmentStatePagerAdapter {

    // Static definition for positions of pages
    public static final int PAGE_HOME = 0;
    /**
     * getPageTitle uses the same index, so the entry at index 1 of pageTitles labels the
     * challenges page, and likewise for each of these constants.
     */
    public static final int PAGE_CHALLENGES = 1;
    public static final int PAGE_SQUAD = 2;
    public static final int PAGE_LIVE = 3;
    public static final int PAGE_MORE = 4;

    /**
     * Feeds both getCount and getPageTitle. Its length sets how many pages exist, so a sixth title
     * would send position 5 to the Error at the end of getItem.
     */
    private String[] pageTitles;

    /**
     * May be null, and then the home slot shows ChallengesFragment. The squad page reads the
     * balances from it directly.
     */
    private User meUser;

    /**
     * The last fragment passed to setPrimaryItem. It stays null until the pager first reports a
     * primary item.
     */
    private Fragment currentFragment;

    /**
     * Optional. While it is null, changes of the primary page are not reported.
     */
    private DashboardPagerListener mListener;


    public DashboardPagerAdapter(FragmentManager fragmentManager, String[] pageTitles, User meUser) {
        super(fragmentManager);
        this.pageTitles = pageTitles;
        this.meUser = meUser;
    }


    public void setDashboardPagerListener(DashboardPagerListener listener) {
        mListener = listener;
    }


    @Override
    public Fragment getItem(int position) {
        switch (position) {

            case PAGE_HOME:
                // Without a user, or without a wrapper and matchday, control leaves this block and
                // the home slot falls through to the ChallengesFragment returned after it.
                if (meUser != null) {
                    MatchdayWrapper matchdayWrapper = DateUtils.getCurrentMatchdayWrapper();

                    if (matchdayWrapper != null && matchdayWrapper.getMatchday() != null) {
                        MatchDay currentMatchday = matchdayWrapper.getMatchday();

                        // The team name, username, ranking position, timcoin balance and team id
                        // must all be non-null and non-empty. If any one is missing, the else
                        // branch fills the home page with placeholder dashes. The team id is
                        // needed below to tell which side of each match belongs to the user.
                        if (meUser.team != null && meUser.team.name != null && !meUser.team.name.isEmpty() && meUser.username != null && !meUser.username.isEmpty() && meUser.team.position != null && !meUser.team.position.isEmpty() && meUser.timcoinBalance != null && !meUser.timcoinBalance.isEmpty() && meUser.team.tid != null && !meUser.team.tid.isEmpty()) {
                            // User
                            String userTeamName = meUser.team.name;
                            String userTeamAuthor = meUser.username;
                            String userTeamBadgeUrl = meUser.team.badgeUrlLarge;
                            String userTeamTimcoins = meUser.timcoinBalance;
                            // Fall back to smaller badges when the larger ones are missing
                            if (userTeamBadgeUrl == null) {
                                userTeamBadgeUrl = meUser.team.badgeUrlMedium;
                            }
                            // Checked again because the medium badge may also be null. The URL can
                            // still end up null when all three sizes are missing.
                            if (userTeamBadgeUrl == null) {
                                userTeamBadgeUrl = meUser.team.badgeUrlSmall;
                            }

                            // Calculate fantabits used
                            Integer usedFantabitsBySubstitutions = 0;
                            // Remaining fantabits are the balance minus the cost of every player
                            // in the matchday, minus the incoming cost of each substitution that
                            // replaces someone.
                            Integer totalFantabits = 0;
                            if (meUser.fantabitBalance != null) {
                                // Expects a decimal integer string. With no balance the total
                                // stays 0, so the remaining amount can come out negative.
                                totalFantabits = Integer.parseInt(meUser.fantabitBalance);
                            }
                            Integer usedFantabitsByPlayers = 0;
                            List<Player> players = currentMatchday.players();
                            for (Player p : players) {
                                usedFantabitsByPlayers += p.fantabits;
                            }
                            List<Substitution> substitutions = currentMatchday.substitutions();
                            for (Substitution s : substitutions) {
                                // Substitutions with no outgoing team id are skipped and cost
                                // nothing here.
                                if (s.outtid != null && !s.outtid.isEmpty()) {
                                    usedFantabitsBySubstitutions += s.inFantabits;
                                }
                            }

                            // Example: a balance of 100, players costing 40 and 20, and one
                            // substitution with an outgoing id and inFantabits 15 gives 100 − 60 −
                            // 15 = 25.
                            Integer availableFantabits = totalFantabits - usedFantabitsByPlayers - usedFantabitsBySubstitutions;

                            // Ranking information
                            String rankingPosition = meUser.team.position;
                            // Unlike the fields checked above, delta is passed on even when it is
                            // null.
                            String delta = meUser.team.delta;

                            // Deploy time
                            long deployTime = currentMatchday.lastDeployDate.getTime();

                            // Challenges
                            List<FantasyMatch> matches = currentMatchday.fantasyMatches();
                            // Stays empty when the matchday has no match list. Otherwise it gets
                            // exactly two groups, championship first and friendly second, even
                            // when either group is empty.
                            ArrayList<ChallengeListGroup> challengesListGroups = new ArrayList<>();
                            if (matches != null) {
                                List<Parcelable> championshipChallengeListItems = new ArrayList<>();
                                List<Parcelable> friendlyChallengeListItems = new ArrayList<>();

                                // Each ChallengeListItem puts the user's team first. When the user
                                // is the challenger the fields keep their natural order; otherwise
                                // the challenger and challenged values are swapped, which is why
                                // both branches tag the item HOME. Match types other than these
                                // two cases are left out.
                                for (FantasyMatch fm : matches) {
                                    switch (fm.type) {
                                        case CHAMPIONSHIP:
                                            // The comparison starts from the user's id, which was
                                            // checked as non-null above, so a null
                                            // teamChallengerId simply counts as the user being the
                                            // challenged team.
                                            if (meUser.team.tid.equals(fm.teamChallengerId)) {
                                                championshipChallengeListItems.add(
                                                        new ChallengeListItem(
                                                        fm.fid,
                                                        fm.teamChallengerName,
                                                        fm.teamChallengedName,
                                                        fm.teamChallengerScore,
                                                        fm.teamChallengedScore,
                                                        ChallengeListItem.UserTeam.HOME,
                                                        fm.teamChallengerImageUrl,
                                                        fm.teamChallengedImageUrl,
                                                        fm.teamChallengerOutcome,
                                                        fm.teamChallengedOutcome
                                                        )
                                                );
                                            } else {
                                                // me is teamChallengedName so we invert team challenger and team challenged
                                                championshipChallengeListItems.add(
                                                        new ChallengeListItem(
                                                        fm.fid,
                                                        fm.teamChallengedName,
                                                        fm.teamChallengerName,
                                                        fm.teamChallengedScore,
                                                        fm.teamChallengerScore,
                                                        ChallengeListItem.UserTeam.HOME,
                                                        fm.teamChallengedImageUrl,
                                                        fm.teamChallengerImageUrl,
                                                        fm.teamChallengedOutcome,
                                                        fm.teamChallengerOutcome
                                                        )
                                                );
                                            }
                                            break;

                                        case FRIENDLY:
                                            if (meUser.team.tid.equals(fm.teamChallengerId)) {
                                                friendlyChallengeListItems.add(
                                                        new ChallengeListItem(
                                                        fm.fid,
                                                        fm.teamChallengerName,
                                                        fm.teamChallengedName,
                                                        fm.teamChallengerScore,
                                                        fm.teamChallengedScore,
                                                        ChallengeListItem.UserTeam.HOME,
                                                        fm.teamChallengerImageUrl,
                                                        fm.teamChallengedImageUrl,
                                                        fm.teamChallengerOutcome,
                                                        fm.teamChallengedOutcome
                                                        )
                                                );
                                            } else {
                                                // me is teamChallengedName so we invert team challenger and team challenged
                                                friendlyChallengeListItems.add(
                                                        new ChallengeListItem(
                                                        fm.fid,
                                                        fm.teamChallengedName,
                                                        fm.teamChallengerName,
                                                        fm.teamChallengedScore,
                                                        fm.teamChallengerScore,
                                                        ChallengeListItem.UserTeam.HOME,
                                                        fm.teamChallengedImageUrl,
                                                        fm.teamChallengerImageUrl,
                                                        fm.teamChallengedOutcome,
                                                        fm.teamChallengerOutcome
                                                        )
                                                );
                                            }
                                            break;
                                    }
                                }

                                // The championship group gets an empty header and the friendly
                                // group gets a localized title.
                                ChallengeListGroup championshipChallengeListGroup = new ChallengeListGroup("", championshipChallengeListItems);
                                ChallengeListGroup friendlyChallengeListGroup = new ChallengeListGroup(App.getContext().getResources().getString(R.string.friendly_match_header_title), friendlyChallengeListItems);
                                challengesListGroups.add(championshipChallengeListGroup);
                                challengesListGroups.add(friendlyChallengeListGroup);
                            }

                            // Deadline
                            boolean isDeadlineEnabled = currentMatchday.deployed;
                            // The matchday number is passed as text.
                            String day = String.valueOf(currentMatchday.day);

                            // availableFantabits is converted to text, matching the "-"
                            // placeholder the else branch passes in the same slot.
                            return HomeFragment.newInstance(userTeamName, userTeamAuthor, userTeamBadgeUrl, userTeamTimcoins, matchdayWrapper.getStatus(), String.valueOf(availableFantabits), rankingPosition, delta, deployTime, challengesListGroups, isDeadlineEnabled, day);
                        } else {
                            // Placeholders for an incomplete profile. The matchday status, deploy
                            // time, deadline flag and day are still the real ones, and the two
                            // challenge groups are present but empty.
                            String userTeamName = "-";
                            String userTeamAuthor = "-";
                            String userTeamBadgeUrl = "";
                            String userTeamTimcoins = "-";
                            String availableFantabits = "-";
                            String rankingPosition = "-";
                            String delta = "0";

                            // Challenges
                            ArrayList<ChallengeListGroup> challengesListGroups = new ArrayList<>();
                            List<Parcelable> championshipChallengeListItems = new ArrayList<>();
                            List<Parcelable> friendlyChallengeListItems = new ArrayList<>();
                            ChallengeListGroup championshipChallengeListGroup = new ChallengeListGroup("", championshipChallengeListItems);
                            ChallengeListGroup friendlyChallengeListGroup = new ChallengeListGroup(App.getContext().getResources().getString(R.string.friendly_match_header_title), friendlyChallengeListItems);
                            challengesListGroups.add(championshipChallengeListGroup);
                            challengesListGroups.add(friendlyChallengeListGroup);

                            // Deploy time
                            long deployTime = currentMatchday.lastDeployDate.getTime();

                            // Deadline
                            boolean isDeadlineEnabled = currentMatchday.deployed;
                            String day = String.valueOf(currentMatchday.day);

                            return HomeFragment.newInstance(userTeamName, userTeamAuthor, userTeamBadgeUrl, userTeamTimcoins, matchdayWrapper.getStatus(), availableFantabits, rankingPosition, delta, deployTime, challengesListGroups, isDeadlineEnabled, day);
                        }
                    }
                }

                // Reached only when the user, the wrapper or its matchday is missing.
                return ChallengesFragment.newInstance();

            case PAGE_CHALLENGES:
                return ChallengesFragment.newInstance();
            case PAGE_SQUAD:
                // Unlike the home page, this page needs only the wrapper; a null matchday passes a
                // null id. When there is no wrapper at all, a blank Fragment fills the slot.
                MatchdayWrapper matchdayWrapper = DateUtils.getCurrentMatchdayWrapper();
                if (matchdayWrapper != null) {
                    return FormationFragment.newInstance(matchdayWrapper.getMatchday() != null ? matchdayWrapper.getMatchday().mid : null, matchdayWrapper.getStatus(), meUser.fantabitBalance, meUser.timcoinBalance);
                }
                return new Fragment();

            case PAGE_LIVE:
                return LiveFragment.newInstance();

            case PAGE_MORE:
                return MoreFragment.newInstance();
        }

        // Any position outside 0 to 4 ends here. java.lang.Error is unchecked and is not caught by
        // ordinary Exception handlers.
        throw new Error("Error: Page not present within dashboard viewpager");
    }

    @Override
    public int getCount() {
        return pageTitles.length;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // ViewPager can call this many times for the same page, so the identity check fires the
        // listener only on a real change. currentFragment is updated first, so the listener can
        // read the new page through getCurrentFragment.
        if (getCurrentFragment() != object) {
            currentFragment = ((Fragment) object);
            if (mListener != null) {
                mListener.onCurrentFragmentChanged();
            }
        }
        // The superclass call runs every time, whether or not the page changed.
        super.setPrimaryItem(container, position, object);
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position beyond the titles array throws ArrayIndexOutOfBoundsException.
        return pageTitles[position];
    }

}
