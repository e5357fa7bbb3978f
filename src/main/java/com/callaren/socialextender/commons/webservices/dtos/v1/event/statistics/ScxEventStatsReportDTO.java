/*
 * Gathers an event's statistics for one period into a single JSON object. It holds nullable
 * Integer totals, ScxEventStatsDataDTO series for each metric and for each age or gender
 * breakdown, nested survey and referrer reports, the period bounds and frequency, and export
 * settings. Every property is a plain field behind a getter and setter, with no validation or
 * derivation, so the code that builds the report must keep totals and series consistent; a
 * totalSentPhotos of 5 is never checked against the sum of the sentPhotos values. Under NON_NULL,
 * any property left null is omitted from the JSON, so a builder can fill only the sections it
 * needs.
 */
package com.callaren.socialextender.commons.webservices.dtos.v1.event.statistics;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.callaren.socialextender.commons.webservices.dtos.v1.ScxBaseDTO;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class ScxEventStatsReportDTO extends ScxBaseDTO {
    /**
     * Totals are Integer rather than int, so an unset count stays null and is omitted from the
     * JSON. A count of 0 is written as 0, which lets a reader tell zero apart from a count that
     * was never filled.
     */
    private Integer totalSentPhotos;
    private Integer totalSentPosts;
    private Integer totalSentVideos;
    private Integer totalSentCheckins;
    private Integer totalSentCoupons;
    /**
     * Coupons and passes each have a sent count and a used count; nothing here requires the used
     * count to be at most the sent count.
     */
    private Integer totalUsedCoupons;
    private Integer totalSentPasses;
    private Integer totalUsedPasses;
    /**
     * Joined, arrived and social users each get a total, a time series, an age series and an age
     * and gender total below. These are separate fields with no link between them.
     */
    private Integer totalJoinedUsers;
    private Integer totalArrivedUsers;
    private Integer totalSocialUsers;
    /**
     * totalScxUsers is independent of the joined, arrived and social totals; no sum of them is
     * computed here.
     */
    private Integer totalScxUsers;
    /**
     * Each list holds one ScxEventStatsDataDTO per interval or category, kept in the order the
     * builder added them, since nothing here sorts them.
     */
    private List<ScxEventStatsDataDTO> scxUsersAges;
    private List<ScxEventStatsDataDTO> scxUsers;
    private List<ScxEventStatsDataDTO> totalScxUsersAges;
    /**
     * Genders appear only as totals; no user group in this report has a per-period gender series.
     */
    private List<ScxEventStatsDataDTO> totalScxUsersGenders;
    /**
     * Each per-metric series pairs with a total above, such as sentPhotos with totalSentPhotos,
     * but the two are filled separately.
     */
    private List<ScxEventStatsDataDTO> sentPhotos;
    private List<ScxEventStatsDataDTO> sentPosts;
    private List<ScxEventStatsDataDTO> sentVideos;
    private List<ScxEventStatsDataDTO> sentCheckins;
    private List<ScxEventStatsDataDTO> sentCoupons;
    private List<ScxEventStatsDataDTO> usedCoupons;
    private List<ScxEventStatsDataDTO> sentPasses;
    private List<ScxEventStatsDataDTO> usedPasses;
    private List<ScxEventStatsDataDTO> joinedUsers;
    private List<ScxEventStatsDataDTO> arrivedUsers;
    private List<ScxEventStatsDataDTO> socialUsers;
    private List<ScxEventStatsDataDTO> totalJoinedUsersGenders;
    private List<ScxEventStatsDataDTO> totalArrivedUsersGenders;
    private List<ScxEventStatsDataDTO> totalSocialUsersGenders;
    private List<ScxEventStatsDataDTO> totalJoinedUsersAges;
    private List<ScxEventStatsDataDTO> totalArrivedUsersAges;
    private List<ScxEventStatsDataDTO> totalSocialUsersAges;
    private List<ScxEventStatsDataDTO> joinedUsersAges;
    private List<ScxEventStatsDataDTO> arrivedUsersAges;
    private List<ScxEventStatsDataDTO> socialUsersAges;
    /**
     * Frequency and the period bounds are stored as unparsed strings, so their format is set by
     * whatever code builds the report.
     */
    private String frequency;
    private String startPeriod;
    private String endPeriod;
    /**
     * Survey and referrer results are nested report objects rather than flat series of points.
     */
    private List<ScxSurveyStatsReportDTO> surveys;
    private List<ScxReferrerStatsReportDTO> referrers;
    /**
     * export and exportUri are two independent strings; setting one leaves the other null unless
     * it is set too.
     */
    private String export;
    private String exportUri;

    public String getExport() {
        return export;
    }

    public void setExport(String export) {
        this.export = export;
    }

    public String getExportUri() {
        return exportUri;
    }

    public void setExportUri(String exportUri) {
        this.exportUri = exportUri;
    }

    /**
     * Getters return the stored list itself, not a copy, so changes a caller makes to it show up
     * in this report and in its JSON.
     */
    public List<ScxReferrerStatsReportDTO> getReferrers() {
        return referrers;
    }

    /**
     * Setters keep the caller's list reference. Passing null removes the section from the JSON,
     * while an empty list is still written as [].
     */
    public void setReferrers(List<ScxReferrerStatsReportDTO> referrers) {
        this.referrers = referrers;
    }

    public List<ScxSurveyStatsReportDTO> getSurveys() {
        return surveys;
    }

    public void setSurveys(List<ScxSurveyStatsReportDTO> surveys) {
        this.surveys = surveys;
    }

    public Integer getTotalScxUsers() {
        return totalScxUsers;
    }

    public void setTotalScxUsers(Integer totalScxUsers) {
        this.totalScxUsers = totalScxUsers;
    }

    public List<ScxEventStatsDataDTO> getTotalScxUsersAges() {
        return totalScxUsersAges;
    }

    public void setTotalScxUsersAges(List<ScxEventStatsDataDTO> totalScxUsersAges) {
        this.totalScxUsersAges = totalScxUsersAges;
    }

    /**
     * Gender totals use the same point type as the time series, so each gender category is one
     * ScxEventStatsDataDTO entry.
     */
    public List<ScxEventStatsDataDTO> getTotalScxUsersGenders() {
        return totalScxUsersGenders;
    }

    public void setTotalScxUsersGenders(List<ScxEventStatsDataDTO> totalScxUsersGenders) {
        this.totalScxUsersGenders = totalScxUsersGenders;
    }

    public List<ScxEventStatsDataDTO> getScxUsers() {
        return scxUsers;
    }

    public void setScxUsers(List<ScxEventStatsDataDTO> scxUsers) {
        this.scxUsers = scxUsers;
    }

    public List<ScxEventStatsDataDTO> getScxUsersAges() {
        return scxUsersAges;
    }

    public void setScxUsersAges(List<ScxEventStatsDataDTO> scxUsersAges) {
        this.scxUsersAges = scxUsersAges;
    }

    /**
     * The arrived, joined and social gender totals follow one pattern. A new user group needs its
     * own fields and accessor pairs, since nothing iterates over the groups.
     */
    public List<ScxEventStatsDataDTO> getTotalArrivedUsersGenders() {
        return totalArrivedUsersGenders;
    }

    public void setTotalArrivedUsersGenders(List<ScxEventStatsDataDTO> totalArrivedUsersGenders) {
        this.totalArrivedUsersGenders = totalArrivedUsersGenders;
    }

    public List<ScxEventStatsDataDTO> getTotalJoinedUsersGenders() {
        return totalJoinedUsersGenders;
    }

    public void setTotalJoinedUsersGenders(List<ScxEventStatsDataDTO> totalJoinedUsersGenders) {
        this.totalJoinedUsersGenders = totalJoinedUsersGenders;
    }

    public List<ScxEventStatsDataDTO> getTotalSocialUsersGenders() {
        return totalSocialUsersGenders;
    }

    public void setTotalSocialUsersGenders(List<ScxEventStatsDataDTO> totalSocialUsersGenders) {
        this.totalSocialUsersGenders = totalSocialUsersGenders;
    }

    public List<ScxEventStatsDataDTO> getTotalArrivedUsersAges() {
        return totalArrivedUsersAges;
    }

    public void setTotalArrivedUsersAges(List<ScxEventStatsDataDTO> totalArrivedUsersAges) {
        this.totalArrivedUsersAges = totalArrivedUsersAges;
    }

    public List<ScxEventStatsDataDTO> getTotalJoinedUsersAges() {
        return totalJoinedUsersAges;
    }

    public void setTotalJoinedUsersAges(List<ScxEventStatsDataDTO> totalJoinedUsersAges) {
        this.totalJoinedUsersAges = totalJoinedUsersAges;
    }

    public List<ScxEventStatsDataDTO> getTotalSocialUsersAges() {
        return totalSocialUsersAges;
    }

    public void setTotalSocialUsersAges(List<ScxEventStatsDataDTO> totalSocialUsersAges) {
        this.totalSocialUsersAges = totalSocialUsersAges;
    }

    /**
     * Per-period age series sit beside the age totals; joinedUsersAges and totalJoinedUsersAges,
     * for example, are set separately and can disagree.
     */
    public List<ScxEventStatsDataDTO> getArrivedUsersAges() {
        return arrivedUsersAges;
    }

    public void setArrivedUsersAges(List<ScxEventStatsDataDTO> arrivedUsersAges) {
        this.arrivedUsersAges = arrivedUsersAges;
    }

    public List<ScxEventStatsDataDTO> getJoinedUsersAges() {
        return joinedUsersAges;
    }

    public void setJoinedUsersAges(List<ScxEventStatsDataDTO> joinedUsersAges) {
        this.joinedUsersAges = joinedUsersAges;
    }

    public List<ScxEventStatsDataDTO> getSocialUsersAges() {
        return socialUsersAges;
    }

    public void setSocialUsersAges(List<ScxEventStatsDataDTO> socialUsersAges) {
        this.socialUsersAges = socialUsersAges;
    }

    /**
     * Returned as stored: there is no default frequency, so it reads null when none was set.
     */
    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public String getStartPeriod() {
        return startPeriod;
    }

    /**
     * startPeriod and endPeriod are never compared, so a start after the end is kept as given.
     */
    public void setStartPeriod(String startPeriod) {
        this.startPeriod = startPeriod;
    }

    public String getEndPeriod() {
        return endPeriod;
    }

    public void setEndPeriod(String endPeriod) {
        this.endPeriod = endPeriod;
    }

    /**
     * Unboxing a null total, as in int n = getTotalSentPhotos(), throws NullPointerException, so
     * callers must check for null first.
     */
    public Integer getTotalSentPhotos() {
        return totalSentPhotos;
    }

    public void setTotalSentPhotos(Integer totalSentPhotos) {
        this.totalSentPhotos = totalSentPhotos;
    }

    public Integer getTotalSentPosts() {
        return totalSentPosts;
    }

    public void setTotalSentPosts(Integer totalSentPosts) {
        this.totalSentPosts = totalSentPosts;
    }

    public Integer getTotalSentVideos() {
        return totalSentVideos;
    }

    public void setTotalSentVideos(Integer totalSentVideos) {
        this.totalSentVideos = totalSentVideos;
    }

    public Integer getTotalSentCheckins() {
        return totalSentCheckins;
    }

    public void setTotalSentCheckins(Integer totalSentCheckins) {
        this.totalSentCheckins = totalSentCheckins;
    }

    public Integer getTotalSentCoupons() {
        return totalSentCoupons;
    }

    public void setTotalSentCoupons(Integer totalSentCoupons) {
        this.totalSentCoupons = totalSentCoupons;
    }

    public Integer getTotalUsedCoupons() {
        return totalUsedCoupons;
    }

    /**
     * A used count that was never set stays null and is omitted from the JSON, even when the
     * matching sent count is present.
     */
    public void setTotalUsedCoupons(Integer totalUsedCoupons) {
        this.totalUsedCoupons = totalUsedCoupons;
    }

    public Integer getTotalSentPasses() {
        return totalSentPasses;
    }

    public void setTotalSentPasses(Integer totalSentPasses) {
        this.totalSentPasses = totalSentPasses;
    }

    public Integer getTotalUsedPasses() {
        return totalUsedPasses;
    }

    public void setTotalUsedPasses(Integer totalUsedPasses) {
        this.totalUsedPasses = totalUsedPasses;
    }

    public Integer getTotalJoinedUsers() {
        return totalJoinedUsers;
    }

    public void setTotalJoinedUsers(Integer totalJoinedUsers) {
        this.totalJoinedUsers = totalJoinedUsers;
    }

    public Integer getTotalArrivedUsers() {
        return totalArrivedUsers;
    }

    public void setTotalArrivedUsers(Integer totalArrivedUsers) {
        this.totalArrivedUsers = totalArrivedUsers;
    }

    public Integer getTotalSocialUsers() {
        return totalSocialUsers;
    }

    public void setTotalSocialUsers(Integer totalSocialUsers) {
        this.totalSocialUsers = totalSocialUsers;
    }

    /**
     * Series getters return null for a section that was never set, so callers that iterate over
     * them must check for null first.
     */
    public List<ScxEventStatsDataDTO> getSentPhotos() {
        return sentPhotos;
    }

    public void setSentPhotos(List<ScxEventStatsDataDTO> sentPhotos) {
        this.sentPhotos = sentPhotos;
    }

    public List<ScxEventStatsDataDTO> getSentPosts() {
        return sentPosts;
    }

    public void setSentPosts(List<ScxEventStatsDataDTO> sentPosts) {
        this.sentPosts = sentPosts;
    }

    public List<ScxEventStatsDataDTO> getSentVideos() {
        return sentVideos;
    }

    public void setSentVideos(List<ScxEventStatsDataDTO> sentVideos) {
        this.sentVideos = sentVideos;
    }

    public List<ScxEventStatsDataDTO> getSentCheckins() {
        return sentCheckins;
    }

    public void setSentCheckins(List<ScxEventStatsDataDTO> sentCheckins) {
        this.sentCheckins = sentCheckins;
    }

    public List<ScxEventStatsDataDTO> getSentCoupons() {
        return sentCoupons;
    }

    public void setSentCoupons(List<ScxEventStatsDataDTO> sentCoupons) {
        this.sentCoupons = sentCoupons;
    }

    public List<ScxEventStatsDataDTO> getUsedCoupons() {
        return usedCoupons;
    }

    public void setUsedCoupons(List<ScxEventStatsDataDTO> usedCoupons) {
        this.usedCoupons = usedCoupons;
    }

    public List<ScxEventStatsDataDTO> getSentPasses() {
        return sentPasses;
    }

    public void setSentPasses(List<ScxEventStatsDataDTO> sentPasses) {
        this.sentPasses = sentPasses;
    }

    public List<ScxEventStatsDataDTO> getUsedPasses() {
        return usedPasses;
    }

    public void setUsedPasses(List<ScxEventStatsDataDTO> usedPasses) {
        this.usedPasses = usedPasses;
    }

    public List<ScxEventStatsDataDTO> getArrivedUsers() {
        return arrivedUsers;
    }

    public void setArrivedUsers(List<ScxEventStatsDataDTO> arrivedUsers) {
        this.arrivedUsers = arrivedUsers;
    }

    public List<ScxEventStatsDataDTO> getJoinedUsers() {
        return joinedUsers;
    }

    public void setJoinedUsers(List<ScxEventStatsDataDTO> joinedUsers) {
        this.joinedUsers = joinedUsers;
    }

    /**
     * Like every series here, socialUsers is returned without a copy, and clearing it to null
     * drops it from the serialized report.
     */
    public List<ScxEventStatsDataDTO> getSocialUsers() {
        return socialUsers;
    }

    public void setSocialUsers(List<ScxEventStatsDataDTO> socialUsers) {
        this.socialUsers = socialUsers;
    }
}
