/*
 * Carries the full description of an event for JSON exchange. It holds text content, start, end
 * and reservation times, owner and admins, passes, tickets, referrers, trackers, images,
 * statistics export settings, app links and surveys. Every member is a nullable field with a plain
 * getter and setter, with no validation or derived state, so each value is returned exactly as
 * set. Nested objects and lists are held by reference, so an instance can share structure with
 * whatever built it.
 */
package com.callaren.socialextender.commons.webservices.dtos.v1.event;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.callaren.socialextender.commons.webservices.dtos.v1.ScxBaseDTO;
import com.callaren.socialextender.commons.webservices.dtos.v1.account.ScxUserDTO;
import com.callaren.socialextender.commons.webservices.dtos.v1.common.ScxImageDTO;
import com.callaren.socialextender.commons.webservices.dtos.v1.event.schedule.ScxEventScheduleDTO;

import java.util.List;
import java.util.Map;

/**
 * With NON_NULL, only set fields reach the JSON. An empty list or map is still written, because
 * the rule skips null values, not empty ones.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ScxEventDTO extends ScxBaseDTO {

    /**
     * status and visibility are free text; nothing here limits them to a fixed set of values.
     */
    private String status;

    private ScxEventPermissionDTO permissions;

    /**
     * Boolean flags in this class are wrappers, so each can be true, false or unset, and unset
     * ones are dropped from the output.
     */
    private Boolean sendActionApprovalNotification;

    private String photoReport;

    private String description;

    private String postMessage;

    private String joinMessage;
    
    private String address;
    
    private String name;
    
    /**
     * operations, coupons and surveys are lists of bare strings; the class checks neither their
     * content nor duplicates.
     */
    private List<String> operations;

    /**
     * passes, tickets, referrers, trackers and schedules are lists of nested DTOs that are set as
     * a whole. There are no add or remove helpers, so changing one entry means editing the list
     * returned by the getter or replacing the list.
     */
    private List<ScxPassDTO> passes;

    private ScxConnectionPageDTO connectionPage;

    private List<ScxImageDTO> images;
    
    /**
     * location and address are separate strings, and neither is derived from the other.
     */
    private String location;

    /**
     * maxUsers and currentUsers are strings, so comparing them needs parsing elsewhere. No
     * relation between them, such as current not exceeding max, is enforced here.
     */
    private String maxUsers;

    private String currentUsers;

    private String visibility;

    /**
     * start and end, like reservationStart and reservationEnd, are strings with no parsing or
     * order check, so an end before its start is stored unchanged.
     */
    private String start;

    private String end;

    /**
     * owner is a single user and admins is a separate list; nothing here keeps the owner in or out
     * of the admins list.
     */
    private ScxUserDTO owner;

    private List<ScxUserDTO> admins;

    private String prettyUid;

    private String joinDescription;

    private List<String> coupons;

    /**
     * reservation is a nested object independent of reservationStart and reservationEnd, and
     * setting one does not update the others.
     */
    private ScxReservationDTO reservation;

    private List<ScxEventReferrerDTO> referrers;

    private String actionLikesFrequency;

    /**
     * actionNeedApproval and sendActionApprovalNotification are separate flags; nothing here makes
     * one depend on the other.
     */
    private Boolean actionNeedApproval;

    private String type;

    private String reservationStart;

    private String reservationEnd;

    private List<ScxEventTicketDTO> tickets;

    /**
     * statsFrequency, statsExport, statsExportUri and statsReport are text. statsExportGa and
     * gaCode sit beside them, and no link is enforced between that flag and that code.
     */
    private String statsFrequency;

    private String statsExport;

    private String statsExportUri;

    private String statsReport;

    private String category;

    /**
     * sendReservationEmail and sendReservationReminder are independent; setting one has no effect
     * on the other.
     */
    private Boolean sendReservationEmail;
    
    private Boolean sendReservationReminder;
    
    private Boolean statsExportGa;
    
    private List<ScxEventTrackerDTO> trackers;
    
    private String gaCode;

    /**
     * meta is a string-to-string map stored by reference; its keys and values pass through to the
     * JSON as given.
     */
    private Map<String, String> meta;

    /**
     * cover and preview are single images kept apart from the images list.
     */
    private ScxImageDTO cover;

    private ScxImageDTO preview;
    
    private String link;
    
    /**
     * likes is a nullable count that is not derived from userLike or from any other field.
     */
    private Integer likes;
    
    private ScxLikeActionDTO userLike;

    private List<ScxEventScheduleDTO> schedules;
    
    private String twitterHashtag;
    
    private String iosApp;

    private String androidApp;

    private String wpApp;
    
    private List<String> surveys;
    
    public List<String> getSurveys() {
        return surveys;
    }

    public void setSurveys(List<String> surveys) {
        this.surveys = surveys;
    }

    public Boolean getSendActionApprovalNotification() {
        return sendActionApprovalNotification;
    }

    public void setSendActionApprovalNotification(Boolean sendActionApprovalNotification) {
        this.sendActionApprovalNotification = sendActionApprovalNotification;
    }

    public String getIosApp() {
        return iosApp;
    }

    public void setIosApp(String iosApp) {
        this.iosApp = iosApp;
    }

    public String getAndroidApp() {
        return androidApp;
    }

    public void setAndroidApp(String androidApp) {
        this.androidApp = androidApp;
    }

    public String getWpApp() {
        return wpApp;
    }

    public void setWpApp(String wpApp) {
        this.wpApp = wpApp;
    }

    public String getTwitterHashtag() {
        return twitterHashtag;
    }

    public void setTwitterHashtag(String twitterHashtag) {
        this.twitterHashtag = twitterHashtag;
    }

    public List<ScxEventScheduleDTO> getSchedules() {
        return schedules;
    }

    public void setSchedules(List<ScxEventScheduleDTO> schedules) {
        this.schedules = schedules;
    }

    public ScxLikeActionDTO getUserLike() {
        return userLike;
    }

    public void setUserLike(ScxLikeActionDTO userLike) {
        this.userLike = userLike;
    }

    public Integer getLikes() {
        return likes;
    }

    public void setLikes(Integer likes) {
        this.likes = likes;
    }

    public ScxImageDTO getCover() {
        return cover;
    }

    public void setCover(ScxImageDTO cover) {
        this.cover = cover;
    }

    public ScxImageDTO getPreview() {
        return preview;
    }

    public void setPreview(ScxImageDTO preview) {
        this.preview = preview;
    }

    public Map<String, String> getMeta() {
        return meta;
    }

    /**
     * Passing null removes meta from the output; passing an empty map writes an empty JSON object.
     */
    public void setMeta(Map<String, String> meta) {
        this.meta = meta;
    }

    public Boolean getStatsExportGa() {
        return statsExportGa;
    }

    public void setStatsExportGa(Boolean statsExportGa) {
        this.statsExportGa = statsExportGa;
    }

    public List<ScxEventTrackerDTO> getTrackers() {
        return trackers;
    }

    public void setTrackers(List<ScxEventTrackerDTO> trackers) {
        this.trackers = trackers;
    }

    public String getGaCode() {
        return gaCode;
    }

    public void setGaCode(String gaCode) {
        this.gaCode = gaCode;
    }

    public Boolean getSendReservationEmail() {
        return sendReservationEmail;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * This setter sits after the category accessors. Jackson pairs accessors by name, so their
     * order in the class does not matter.
     */
    public void setSendReservationEmail(Boolean sendReservationEmail) {
        this.sendReservationEmail = sendReservationEmail;
    }

    public Boolean getSendReservationReminder() {
        return sendReservationReminder;
    }

    public void setSendReservationReminder(Boolean sendReservationReminder) {
        this.sendReservationReminder = sendReservationReminder;
    }

    public String getStatsReport() {
        return statsReport;
    }

    public void setStatsReport(String statsReport) {
        this.statsReport = statsReport;
    }

    public String getStatsExport() {
        return statsExport;
    }

    public void setStatsExport(String statsExport) {
        this.statsExport = statsExport;
    }

    public String getStatsExportUri() {
        return statsExportUri;
    }

    public void setStatsExportUri(String statsExportUri) {
        this.statsExportUri = statsExportUri;
    }

    public String getStatsFrequency() {
        return statsFrequency;
    }

    public void setStatsFrequency(String statsFrequency) {
        this.statsFrequency = statsFrequency;
    }

    public String getPhotoReport() {
        return photoReport;
    }

    public void setPhotoReport(String photoReport) {
        this.photoReport = photoReport;
    }

    public String getActionLikesFrequency() {
        return actionLikesFrequency;
    }

    public void setActionLikesFrequency(String actionLikesFrequency) {
        this.actionLikesFrequency = actionLikesFrequency;
    }

    /**
     * Returns null when never set, and using it directly in a condition would throw, so check for
     * null first.
     */
    public Boolean getActionNeedApproval() {
        return actionNeedApproval;
    }

    public void setActionNeedApproval(Boolean actionNeedApproval) {
        this.actionNeedApproval = actionNeedApproval;
    }

    /**
     * Returns the stored list itself, so adding a ticket through the result changes this event.
     */
    public List<ScxEventTicketDTO> getTickets() {
        return tickets;
    }

    public void setTickets(List<ScxEventTicketDTO> tickets) {
        this.tickets = tickets;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getReservationEnd() {
        return reservationEnd;
    }

    public void setReservationEnd(String reservationEnd) {
        this.reservationEnd = reservationEnd;
    }

    public String getReservationStart() {
        return reservationStart;
    }

    public void setReservationStart(String reservationStart) {
        this.reservationStart = reservationStart;
    }

    public String getJoinDescription() {
        return joinDescription;
    }

    public void setJoinDescription(String joinDescription) {
        this.joinDescription = joinDescription;
    }

    public List<ScxEventReferrerDTO> getReferrers() {
        return referrers;
    }

    public void setReferrers(List<ScxEventReferrerDTO> referrers) {
        this.referrers = referrers;
    }

    public String getPrettyUid() {
        return prettyUid;
    }

    public void setPrettyUid(String prettyUid) {
        this.prettyUid = prettyUid;
    }

    public List<String> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<String> coupons) {
        this.coupons = coupons;
    }

    public ScxUserDTO getOwner() {
        return owner;
    }

    public void setOwner(ScxUserDTO owner) {
        this.owner = owner;
    }

    public List<ScxUserDTO> getAdmins() {
        return admins;
    }

    public void setAdmins(List<ScxUserDTO> admins) {
        this.admins = admins;
    }

    public ScxEventPermissionDTO getPermissions() {
        return permissions;
    }

    public void setPermissions(ScxEventPermissionDTO permissions) {
        this.permissions = permissions;
    }

    public List<ScxPassDTO> getPasses() {
        return passes;
    }

    public void setPasses(List<ScxPassDTO> passes) {
        this.passes = passes;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPostMessage() {
        return postMessage;
    }

    public void setPostMessage(String postMessage) {
        this.postMessage = postMessage;
    }

    public String getJoinMessage() {
        return joinMessage;
    }

    public void setJoinMessage(String joinMessage) {
        this.joinMessage = joinMessage;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public ScxConnectionPageDTO getConnectionPage() {
        return connectionPage;
    }

    public void setConnectionPage(ScxConnectionPageDTO connectionPage) {
        this.connectionPage = connectionPage;
    }

    public List<String> getOperations() {
        return operations;
    }

    public void setOperations(List<String> operations) {
        this.operations = operations;
    }

    public List<ScxImageDTO> getImages() {
        return images;
    }

    /**
     * Replacing the images list leaves cover and preview as they were.
     */
    public void setImages(List<ScxImageDTO> images) {
        this.images = images;
    }

    public String getVisibility() {
        return visibility;
    }

    public void setVisibility(String visibility) {
        this.visibility = visibility;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Returns the raw text. A caller that wants a number must parse it and handle null or
     * non-numeric values.
     */
    public String getMaxUsers() {
        return maxUsers;
    }

    public void setMaxUsers(String maxUsers) {
        this.maxUsers = maxUsers;
    }

    public String getCurrentUsers() {
        return currentUsers;
    }

    public void setCurrentUsers(String currentUsers) {
        this.currentUsers = currentUsers;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public ScxReservationDTO getReservation() {
        return reservation;
    }

    /**
     * Replacing the reservation leaves reservationStart and reservationEnd unchanged.
     */
    public void setReservation(ScxReservationDTO reservation) {
        this.reservation = reservation;
    }
}
