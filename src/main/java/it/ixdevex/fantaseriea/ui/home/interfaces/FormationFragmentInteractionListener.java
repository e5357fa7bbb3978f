/*
 * Callbacks for the formation screen: player taps, squad submission, taps on the balance header
 * and power-ups, and squad suggestion. Submission and suggestion both carry only a
 * FormationView.TeamFormation value.
 */
package it.ixdevex.fantaseriea.ui.home.interfaces;

import it.ixdevex.fantaseriea.networking.dtos.SinglePowerUpDTO;
import it.ixdevex.fantaseriea.ui.home.SingleChallengeActivity;
import it.ixdevex.fantaseriea.ui.view.FormationView;

public interface FormationFragmentInteractionListener {

    /**
     * The last five arguments are all strings, so a swapped pair still compiles.
     */
    void OnPlayerClick(SingleChallengeActivity.PlayerActionType actionType, FormationView.PlayerRole playerRole, boolean isPlayerSet, String playerLastName, String playerFantabits, String playerId, String playerImageUrl, String playerTeam);

    void OnSquadSubmit(FormationView.TeamFormation selectedFormation);

    void onBalanceHeaderClick();

    /**
     * The tapped power-up is identified by its SinglePowerUpDTO.PowerUpType.
     */
    void onPowerUpsLayoutClick(SinglePowerUpDTO.PowerUpType powerUpType);

    void OnSuggestSquadButtonClick(FormationView.TeamFormation formation);
}
