package it.ixdevex.fantaseriea.networking.dtos.challengemaker;

/**
 * Paging info of a UserBundleDTO: page size, total number of users, total number of pages and the
 * number of this page (from 0). No caller reads it yet.
 */
public class UserPageDTO {

    private Integer size;
    private Integer totalElements;
    private Integer totalPages;
    private Integer number;
}
