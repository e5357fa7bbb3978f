package it.ixdevex.fantaseriea.networking.dtos.challengemaker;

import java.util.List;

/**
 * Answer of GET challenges: the user's challenges under "content", in the paged shape of
 * UserBundleDTO. The challenge maker screen lists them (ChallengeAdapter shows ChallengeDTOs).
 */
public class ChallengeBundleDTO {

    private List<ChallengeDTO> content;

    public List<ChallengeDTO> getContent() {
        return content;
    }
}
