package it.ixdevex.fantaseriea.ui.leagues.interfaces;

/**
 * Actions offered by a private league entry; challenge and profile act on the given team id.
 */
public interface PrivateLeagueHiddenItemClickListener {
    void onLeave();
    void onChallenge(String teamId);
    void onProfile(String teamId);
}
