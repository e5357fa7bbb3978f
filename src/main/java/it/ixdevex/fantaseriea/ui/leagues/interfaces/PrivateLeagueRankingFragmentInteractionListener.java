package it.ixdevex.fantaseriea.ui.leagues.interfaces;

/**
 * Callbacks a private league ranking screen sends to its host, by league or team id.
 */
public interface PrivateLeagueRankingFragmentInteractionListener {
    void onAdminSettingsClick(String leagueId);
    void onChallengeUser(String teamId);
    void onUserProfile(String teamId);
    void onUserRequestedLeave(boolean isAdmin);
}
