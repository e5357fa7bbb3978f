package it.ixdevex.fantaseriea.networking.dtos;

/**
 * The team name of a ranking entry, under "name"; ContentDTO holds it under "teamName".
 */
public class RankingsTeamNameDTO {

    private String name;

    public String getName() {
        return name;
    }
}
