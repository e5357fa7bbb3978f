package it.ixdevex.fantaseriea.ui.home.interfaces;

public interface ChallengeFixturesFragmentInteractionListener {

    /**
     * An int cannot hold a current epoch time in milliseconds.
     */
    void refreshChallengeFixtures(int actualTimestamp);

    void onMatchdaySwitchButtonClicked(String direction);
}
