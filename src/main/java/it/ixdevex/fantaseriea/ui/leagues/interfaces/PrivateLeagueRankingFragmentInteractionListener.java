package it.ixdevex.fantaseriea.ui.leagues.interfaces;

/**
 * Callbacks a private league ranking screen sends to its host, by league or user id.
 */
public interface PrivateLeagueRankingFragmentInteractionListener {
    void onAdminSettingsClick(String leagueId);
    void onChallengeUser(String userid);
    void onUserProfile(String userId);
    void onUserRequestedLeave(boolean userLeft);
}
