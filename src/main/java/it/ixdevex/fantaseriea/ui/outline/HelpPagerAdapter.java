package it.ixdevex.fantaseriea.ui.outline;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Pages of HelpActivity's pager: the three help pages, in order
 * ({@link HelpFragmentFirst}, {@link HelpFragmentSecond}, {@link HelpFragmentThird}).
 */
public class HelpPagerAdapter extends FragmentPagerAdapter {

    private static final int PAGE_COUNT = 3;

    public HelpPagerAdapter(FragmentManager fm) {
        // Only the page on screen is resumed.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return HelpFragmentFirst.newInstance();
            case 1:
                return HelpFragmentSecond.newInstance();
            default:
                return HelpFragmentThird.newInstance();
        }
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
}
