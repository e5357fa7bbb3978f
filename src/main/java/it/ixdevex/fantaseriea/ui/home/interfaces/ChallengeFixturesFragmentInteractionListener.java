/*
 * The matchday number arrives as an int for refreshing but as a String for switching.
 */
package it.ixdevex.fantaseriea.ui.home.interfaces;

public interface ChallengeFixturesFragmentInteractionListener {

    void refreshChallengeFixtures(int matchdayNumber);

    void onMatchdaySwitchButtonClicked(String matchdayNumber);
}
