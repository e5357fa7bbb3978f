package it.ixdevex.fantaseriea.ui.teams.interfaces;

/**
 * Host callbacks once the roster is complete: invite with the team's badge URL (and, on WhatsApp,
 * its name), share on the given social network, or finish.
 */
public interface RosterSelectionCompletedFragmentInteractionListener {

    void onFacebookInviteButtonClick(String badgeUrl);
    void onWhatsappInviteButtonClick(String badgeUrl, String teamName);
    void OnRosterCreationComplete();
    void onShareButtonClick(String socialConnectionType);
}
