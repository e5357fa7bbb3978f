package it.ixdevex.fantaseriea.networking.dtos;

/**
 * A hypermedia link of a ranking entry: its relation ("rel") and target ("href"), the same shape
 * as the challenge maker's UserLinkDTO. Nothing in the app reads it.
 */
public class LinkDTO {

    private String rel;
    private String href;
}
