package it.ixdevex.fantaseriea.ui.teams.interfaces;

/**
 * Host callbacks once the roster is complete: invite or share using the given text, or finish.
 */
public interface RosterSelectionCompletedFragmentInteractionListener {

    void onFacebookInviteButtonClick(String sharedData);
    void onWhatsappInviteButtonClick(String sharedData, String phoneNumber);
    void OnRosterCreationComplete();
    void onShareButtonClick(String data);
}
