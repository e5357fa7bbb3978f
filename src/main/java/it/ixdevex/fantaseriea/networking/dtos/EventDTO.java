/*
 * Carries one player stat identifier; the field is package-private, so classes in this package can
 * also reach it without the accessors.
 */
package it.ixdevex.fantaseriea.networking.dtos;

import it.ixdevex.fantaseriea.utils.GeneralUtilityClasses;

public class EventDTO {
    GeneralUtilityClasses.PlayerUtilities.PlayerStatIdentifier type;

    public GeneralUtilityClasses.PlayerUtilities.PlayerStatIdentifier getType() {
        return type;
    }

    public void setType(GeneralUtilityClasses.PlayerUtilities.PlayerStatIdentifier type) {
        this.type = type;
    }
}
