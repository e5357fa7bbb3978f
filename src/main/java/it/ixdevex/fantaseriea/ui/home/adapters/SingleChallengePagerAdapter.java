/*
 * Builds a tabbed pager whose page count and titles come from the given name array, with every
 * page an empty Fragment made by getItem.
 */
package it.ixdevex.fantaseriea.ui.home.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class SingleChallengePagerAdapter extends FragmentStatePagerAdapter {

    private static final int OWN_TEAM_PAGE = 0;
    private static final int OPPONENTS_TEAM_PAGE = 1;

    private String[] pageNames;
    private boolean challengeInProgress;

    public SingleChallengePagerAdapter(final FragmentManager fm, String[] pageNames, boolean challengeInProgress) {
        super(fm);
        this.pageNames = pageNames;
        this.challengeInProgress = challengeInProgress;
    }

    @Override
    public Fragment getItem(int position) {
        // Every page gets an empty fragment.
        return new Fragment();
    }

    @Override
    public int getCount() {
        // The page count is the array length, so two names give two tabs at positions 0 and 1.
        return pageNames.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pageNames[position];
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop every page on notifyDataSetChanged and rebuild each
        // one through getItem.
        return POSITION_NONE;
    }

}
