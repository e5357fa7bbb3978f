/*
 * Wrapper for a paged list of users: the user entries, the links for the whole list, and the
 * paging information, each held as is and null until set.
 */
package it.ixdevex.fantaseriea.networking.dtos.challengemaker;

import java.util.List;

public class UserBundleDTO {

    /**
     * Each entry carries its own links as well, apart from the list-level links below.
     */
    private List<UserContentDTO> content;
    private List<UserLinkDTO> links;
    private UserPageDTO page;

    public List<UserContentDTO> getContent() {
        return content;
    }

    public void setContent(List<UserContentDTO> content) {
        this.content = content;
    }

    public List<UserLinkDTO> getLinks() {
        return links;
    }

    public void setLinks(List<UserLinkDTO> links) {
        this.links = links;
    }

    public UserPageDTO getPage() {
        return page;
    }

    public void setPage(UserPageDTO page) {
        this.page = page;
    }

}
