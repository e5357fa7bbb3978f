package it.ixdevex.fantaseriea.ui.home.interfaces;

import it.ixdevex.fantaseriea.networking.dtos.SinglePowerUpDTO;
import it.ixdevex.fantaseriea.ui.home.SingleChallengeActivity;
import it.ixdevex.fantaseriea.ui.view.FormationView;

public interface FormationFragmentInteractionListener {

    /**
     * The role arrives twice, as the enum playerRole and as the string playerRole2. The eight
     * arguments include six strings, so a swapped pair still compiles.
     */
    void OnPlayerClick(SingleChallengeActivity.PlayerActionType actionType, FormationView.PlayerRole playerRole, boolean isForcedClick, String playerId, String playerName, String playerRole2, String playerRealTeam, String playerRealLive);

    void OnSquadSubmit(FormationView.TeamFormation selectedFormation);

    /**
     * Has the same signature as HomeFragmentInteractionListener's, so a class implementing both
     * supplies one method.
     */
    void onBalanceHeaderClick();

    void onPowerUpsLayoutClick(SinglePowerUpDTO.PowerUpType powerUpType);

    void OnSuggestSquadButtonClick(FormationView.TeamFormation formation);
}
