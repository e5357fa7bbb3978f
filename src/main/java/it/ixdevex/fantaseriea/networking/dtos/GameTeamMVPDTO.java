package it.ixdevex.fantaseriea.networking.dtos;

/**
 * One MVP candidate: the player's id, name and photo URL ("image"), whether the user has chosen
 * this player as MVP ("chosenAsMvp"), and the share of the votes the player has ("percentage").
 */
public class GameTeamMVPDTO {

    private String id;
    private String name;
    private String image;
    /**
     * A primitive, so a candidate without the key counts as not chosen.
     */
    private boolean chosenAsMvp;
    private int percentage;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public boolean getChosenAsMvp() {
        return chosenAsMvp;
    }

    public int getPercentage() {
        return percentage;
    }
}
