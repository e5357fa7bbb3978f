/*
 * Supplies a pager with one BlankFragment page per MatchDayPowerUps entry and titles each page
 * with the entry's power-up name. Each page fragment receives only the power-up type.
 */
package it.ixdevex.fantaseriea.ui.home.dialogs.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import it.ixdevex.fantaseriea.persistence.MatchDayPowerUps;
import it.ixdevex.fantaseriea.ui.home.dialogs.fragments.BlankFragment;

import java.util.List;

public class PowerUpPagerAdapter extends FragmentPagerAdapter {

    /**
     * Kept by reference, not copied; page positions index straight into this list.
     */
    private List<MatchDayPowerUps> matchDayPowerUps;

    public PowerUpPagerAdapter(FragmentManager fm, List<MatchDayPowerUps> dayPowerUpsList) {
        super(fm);
        matchDayPowerUps = dayPowerUpsList;
    }

    @Override
    public Fragment getItem(int position) {
        // BlankFragment reloads prices and state for this type from the database on each resume.
        return BlankFragment.newInstance(matchDayPowerUps.get(position).powerUp.type);
    }

    @Override
    public int getCount() {
        return matchDayPowerUps.size();
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return matchDayPowerUps.get(position).powerUp.name;
    }
}
