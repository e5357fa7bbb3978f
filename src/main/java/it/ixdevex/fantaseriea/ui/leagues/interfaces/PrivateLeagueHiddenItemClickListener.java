package it.ixdevex.fantaseriea.ui.leagues.interfaces;

/**
 * Actions offered by a private league entry; challenge and profile act on the given user id.
 */
public interface PrivateLeagueHiddenItemClickListener {
    void onLeave();
    void onChallenge(String userId);
    void onProfile(String userId);
}
