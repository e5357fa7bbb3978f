/*
 * Describes a communication and its delivery. It bundles template and event ids, title and message
 * text, status strings, recipient data, notification counters and the notification list for
 * Jackson serialization. Every member is a nullable field with plain accessors. Nothing here
 * computes the counters or keeps them consistent with the list.
 */
package com.callaren.socialextender.commons.webservices.dtos.v1.communication;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.callaren.socialextender.commons.webservices.dtos.v1.ScxBaseDTO;
import com.callaren.socialextender.commons.webservices.dtos.v1.account.ScxNotificationDTO;

import java.util.List;

/**
 * Null fields are skipped on output, so a partly filled instance serializes only what was set.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ScxCommunicationDTO extends ScxBaseDTO {

    private String emailTemplateId;

    private String eventId;

    private String status;
    private String type;
    /**
     * send and sent are kept as strings; their format is not checked or parsed here.
     */
    private String send;
    private String sent;

    private String title;
    private String message;

    private String rawId;

    private String recipientType;

    /**
     * The counts are Integer, so an unset count stays null and is omitted rather than reading as
     * zero. None is derived from the notifications list or from another count, so
     * sendNotifications 10 with sentNotifications 3 and failedNotifications 1 is stored exactly as
     * given.
     */
    private Integer recipientsSize;
    private Integer sendNotifications;
    private Integer sentNotifications;
    private Integer failedNotifications;

    /**
     * The list is stored and returned by reference, so changes a caller makes to it after
     * setNotifications show through getNotifications.
     */
    private List<ScxNotificationDTO> notifications;

    private Boolean awaitFinish;


    public String getRecipientType() {
        return recipientType;
    }

    public void setRecipientType(String recipientType) {
        this.recipientType = recipientType;
    }

    public String getRawId() {
        return rawId;
    }

    public void setRawId(String rawId) {
        this.rawId = rawId;
    }

    public Integer getRecipientsSize() {
        return recipientsSize;
    }

    public void setRecipientsSize(Integer recipientsSize) {
        this.recipientsSize = recipientsSize;
    }

    /**
     * Returns the wrapper, which is null when never set. Unboxing it straight into a boolean
     * condition would throw a NullPointerException, so check for null first.
     */
    public Boolean isAwaitFinish() {
        return awaitFinish;
    }

    public void setAwaitFinish(Boolean awaitFinish) {
        this.awaitFinish = awaitFinish;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getSendNotifications() {
        return sendNotifications;
    }

    public void setSendNotifications(Integer sendNotifications) {
        this.sendNotifications = sendNotifications;
    }

    public Integer getSentNotifications() {
        return sentNotifications;
    }

    public void setSentNotifications(Integer sentNotifications) {
        this.sentNotifications = sentNotifications;
    }

    public Integer getFailedNotifications() {
        return failedNotifications;
    }

    public void setFailedNotifications(Integer failedNotifications) {
        this.failedNotifications = failedNotifications;
    }

    public List<ScxNotificationDTO> getNotifications() {
        return notifications;
    }

    public void setNotifications(List<ScxNotificationDTO> notifications) {
        this.notifications = notifications;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSend() {
        return send;
    }

    public void setSend(String send) {
        this.send = send;
    }

    public String getSent() {
        return sent;
    }

    public void setSent(String sent) {
        this.sent = sent;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getEmailTemplateId() {
        return emailTemplateId;
    }

    public void setEmailTemplateId(String emailTemplateId) {
        this.emailTemplateId = emailTemplateId;
    }
}
