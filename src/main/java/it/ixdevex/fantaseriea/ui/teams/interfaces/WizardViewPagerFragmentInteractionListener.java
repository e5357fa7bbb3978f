/*
 * Lets wizard pages show, hide or bind the host's tab strip to a ViewPager, and hand back the
 * finished badge design with its two CSS colours and symbol.
 */
package it.ixdevex.fantaseriea.ui.teams.interfaces;

import androidx.viewpager.widget.ViewPager;

import it.ixdevex.fantaseriea.networking.dtos.TeamDTO;

public interface WizardViewPagerFragmentInteractionListener {
    void showTabs();
    void hideTabs();
    void setupTabs(ViewPager viewPager);
    void customizationDone(TeamDTO.BadgeCode designCode,
                           String primaryColorCss,
                           String secondaryColorCss,
                           TeamDTO.BadgeSymbolCode symbolCode);
}
