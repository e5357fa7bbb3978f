/*
 * Callbacks for the home screen. Challenge and real game selections carry String ids, while a
 * featured notification passes the whole HomeNotifications object.
 */
package it.ixdevex.fantaseriea.ui.home.interfaces;

import it.ixdevex.fantaseriea.persistence.HomeNotifications;

public interface HomeFragmentInteractionListener {

    void OnHomeChallengeSelected(String matchId);

    void OnChooseLineUpButtonClick();

    void onHomeHeaderClicked();

    void onMatchdayMVPVoteButtonClick();

    void onBalanceHeaderClick();

    void refreshHomeFragment();

    void onRealGameItemClick(String realGameId);

    void onFeaturedNotificationClick(HomeNotifications notification);
}
