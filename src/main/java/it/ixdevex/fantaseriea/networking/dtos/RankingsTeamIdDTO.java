package it.ixdevex.fantaseriea.networking.dtos;

/**
 * The team of a ranking entry, identified by "id". ContentDTO reads it from the entry's "id" key,
 * so the JSON nests as {"id": {"id": ...}}.
 */
public class RankingsTeamIdDTO {

    private String id;

    public String getId() {
        return id;
    }
}
