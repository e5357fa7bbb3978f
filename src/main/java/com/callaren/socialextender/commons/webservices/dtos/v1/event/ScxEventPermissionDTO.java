/*
 * Carries twenty-four per-event permission flags as a JSON data object, with one is/set accessor
 * pair per flag and a fill method that sets them all at once. Callers can start from all-granted
 * or all-denied with fill and then adjust single flags through their setters, in that order,
 * because a later fill overwrites every earlier setter call. Every flag is a primitive boolean, so
 * the NON_NULL rule never drops one: each flag is always written to JSON, as false when it was
 * never set.
 */
package com.callaren.socialextender.commons.webservices.dtos.v1.event;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.callaren.socialextender.commons.webservices.dtos.v1.ScxBaseDTO;

/**
 * NON_NULL has no effect on the flags declared in this class, since primitives cannot be null; it
 * can only affect properties declared elsewhere in the hierarchy.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ScxEventPermissionDTO extends ScxBaseDTO {
    /**
     * Every flag starts false on construction, so a new instance denies everything until
     * fill(true) or individual setters are called.
     */
    private boolean adminPasses;
    private boolean adminTrackers;
    private boolean adminCoupons;
    private boolean adminStats;
    private boolean adminTickets;
    private boolean adminPages;
    private boolean adminReferrers;
    private boolean adminContents;
    private boolean adminCommunications;
    /**
     * View flags sit beside admin flags, and nothing here makes an admin flag imply the matching
     * view flag; adminStats true with viewStats false is kept exactly as given.
     */
    private boolean viewUsers;
    private boolean adminEventSettings;
    private boolean adminUsers;
    private boolean adminEvent;
    private boolean adminActions;
    private boolean adminSurveys;
    private boolean viewStats;
    private boolean viewActions;
    private boolean bookEvent;
    private boolean sendInvites;
    private boolean addUsers;
    private boolean burnCoupons;
    private boolean accessControls;
    private boolean adminRoles;
    private boolean socialActions;

    /**
     * Assigns the same value to all twenty-four flags, so fill(true) grants every permission and
     * fill(false) clears them all; a flag added to the class must also be added here, or it keeps
     * whatever value it had before the call.
     */
    public void fill(boolean permission) {
        adminCoupons = permission;
        viewActions = permission;
        bookEvent = permission;
        sendInvites = permission;
        addUsers = permission;
        burnCoupons = permission;
        accessControls = permission;
        adminRoles = permission;
        socialActions = permission;
        viewStats = permission;
        adminSurveys = permission;
        adminActions = permission;
        adminEvent = permission;
        adminEventSettings = permission;
        adminUsers = permission;
        viewUsers = permission;
        adminTickets = permission;
        adminPages = permission;
        adminReferrers = permission;
        adminContents = permission;
        adminCommunications = permission;
        adminStats = permission;
        adminTrackers = permission;
        adminPasses = permission;
    }

    /**
     * The is prefix is the JavaBeans and Jackson accessor form for a boolean property, so this
     * getter maps to the JSON key adminPasses.
     */
    public boolean isAdminPasses() {
        return adminPasses;
    }

    /**
     * Each setter changes only its own flag; fill(false) followed by setViewStats(true) leaves
     * viewStats as the only granted permission.
     */
    public void setAdminPasses(boolean adminPasses) {
        this.adminPasses = adminPasses;
    }

    public boolean isAdminTrackers() {
        return adminTrackers;
    }

    public void setAdminTrackers(boolean adminTrackers) {
        this.adminTrackers = adminTrackers;
    }

    public boolean isAdminCoupons() {
        return adminCoupons;
    }

    public void setAdminCoupons(boolean adminCoupons) {
        this.adminCoupons = adminCoupons;
    }

    public boolean isAdminStats() {
        return adminStats;
    }

    public void setAdminStats(boolean adminStats) {
        this.adminStats = adminStats;
    }

    public boolean isAdminTickets() {
        return adminTickets;
    }

    public void setAdminTickets(boolean adminTickets) {
        this.adminTickets = adminTickets;
    }

    public boolean isAdminPages() {
        return adminPages;
    }

    public void setAdminPages(boolean adminPages) {
        this.adminPages = adminPages;
    }

    public boolean isAdminReferrers() {
        return adminReferrers;
    }

    public void setAdminReferrers(boolean adminReferrers) {
        this.adminReferrers = adminReferrers;
    }

    public boolean isAdminContents() {
        return adminContents;
    }

    public void setAdminContents(boolean adminContents) {
        this.adminContents = adminContents;
    }

    public boolean isAdminCommunications() {
        return adminCommunications;
    }

    public void setAdminCommunications(boolean adminCommunications) {
        this.adminCommunications = adminCommunications;
    }

    public boolean isViewUsers() {
        return viewUsers;
    }

    public void setViewUsers(boolean viewUsers) {
        this.viewUsers = viewUsers;
    }

    public boolean isAdminEventSettings() {
        return adminEventSettings;
    }

    public void setAdminEventSettings(boolean adminEventSettings) {
        this.adminEventSettings = adminEventSettings;
    }

    public boolean isAdminUsers() {
        return adminUsers;
    }

    public void setAdminUsers(boolean adminUsers) {
        this.adminUsers = adminUsers;
    }

    public boolean isAdminEvent() {
        return adminEvent;
    }

    public void setAdminEvent(boolean adminEvent) {
        this.adminEvent = adminEvent;
    }

    public boolean isAdminActions() {
        return adminActions;
    }

    public void setAdminActions(boolean adminActions) {
        this.adminActions = adminActions;
    }

    public boolean isAdminSurveys() {
        return adminSurveys;
    }

    public void setAdminSurveys(boolean adminSurveys) {
        this.adminSurveys = adminSurveys;
    }

    public boolean isViewStats() {
        return viewStats;
    }

    public void setViewStats(boolean viewStats) {
        this.viewStats = viewStats;
    }

    public boolean isViewActions() {
        return viewActions;
    }

    public void setViewActions(boolean viewActions) {
        this.viewActions = viewActions;
    }

    public boolean isBookEvent() {
        return bookEvent;
    }

    public void setBookEvent(boolean bookEvent) {
        this.bookEvent = bookEvent;
    }

    public boolean isSendInvites() {
        return sendInvites;
    }

    public void setSendInvites(boolean sendInvites) {
        this.sendInvites = sendInvites;
    }

    public boolean isAddUsers() {
        return addUsers;
    }

    public void setAddUsers(boolean addUsers) {
        this.addUsers = addUsers;
    }

    public boolean isBurnCoupons() {
        return burnCoupons;
    }

    public void setBurnCoupons(boolean burnCoupons) {
        this.burnCoupons = burnCoupons;
    }

    public boolean isAccessControls() {
        return accessControls;
    }

    public void setAccessControls(boolean accessControls) {
        this.accessControls = accessControls;
    }

    public boolean isAdminRoles() {
        return adminRoles;
    }

    public void setAdminRoles(boolean adminRoles) {
        this.adminRoles = adminRoles;
    }

    public boolean isSocialActions() {
        return socialActions;
    }

    public void setSocialActions(boolean socialActions) {
        this.socialActions = socialActions;
    }
}
