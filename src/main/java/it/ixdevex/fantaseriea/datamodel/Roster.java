/*
 * Builds an empty roster from Android resources: one PlayerGroup per role, each labelled with that
 * role's localized text. Two localized placeholder strings are read at the same time.
 */
package it.ixdevex.fantaseriea.datamodel;

import android.content.Context;

import it.ixdevex.fantaseriea.R;

public class Roster {

    /**
     * Matches the four groups held below: goalkeepers, defenders, midfielders and strikers.
     */
    public static final int NUMBER_OF_ROLES = 4;

    /**
     * The per-role caps of 3, 6, 6 and 4 add up to 19 players across the four roles.
     */
    private static final int MAXIMUM_GOALKEEPERS = 3;
    private static final int MAXIMUM_DEFENDERS = 6;
    private static final int MAXIMUM_MIDFIELDERS = 6;
    private static final int MAXIMUM_STRIKERS = 4;

    private PlayerGroup goalkeepers;
    private PlayerGroup defenders;
    private PlayerGroup midfielders;
    private PlayerGroup strikers;

    private String playerNamePlaceholder;
    private String extraFieldsPlaceholder;

    /**
     * Needs a Context only to read strings, and each group gets its role text. The Context is not
     * kept after construction.
     */
    public Roster (Context context) {
        String goalkeeperPosition = context.getResources().getString(R.string.roster_creation_role_extended_text_gk);
        String defenderPosition = context.getResources().getString(R.string.roster_creation_role_extended_text_def);
        String midfielderPosition = context.getResources().getString(R.string.roster_creation_role_extended_text_mid);
        String strikerPosition = context.getResources().getString(R.string.roster_creation_role_extended_text_str);
        playerNamePlaceholder = context.getResources().getString(R.string.unselected_player_name_placeholder);
        extraFieldsPlaceholder = context.getResources().getString(R.string.unselected_player_extra_fields_placeholder);
        goalkeepers = new PlayerGroup(goalkeeperPosition);
        defenders = new PlayerGroup(defenderPosition);
        midfielders = new PlayerGroup(midfielderPosition);
        strikers = new PlayerGroup(strikerPosition);
    }
}
