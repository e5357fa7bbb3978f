/*
 * Holds one shared, mutable set of messaging settings: attempt limit and backoff, a resolution
 * request code, registration expiry, default topics, sender id and three service classes.
 * getInstance creates the single instance on its first call and returns that same object
 * afterwards. Every field is public, so a value written either through a setter or directly on the
 * field is seen by every caller of getInstance.
 */
package com.callaren.android.gcm.configurations;

public class GCMBaseConfiguration {

    public boolean isEnabled;
    public int maxAttemps=10;
    public int backoffMs =500;
    public int playServicesResolutionRequest = 9000;
    /**
     * Seven days in milliseconds: 1000*60*60*24*7 = 604,800,000, which fits in an int, so the int
     * product does not overflow before it is widened to long.
     */
    public long registrationExpiryTimeMs = 1000 * 60 * 60* 24 * 7;
    public String [] defaultTopics;
    /**
     * senderId starts as an empty string, while defaultTopics and the three Class fields stay null
     * until set.
     */
    public String senderId="";
    public Class topicServiceClass;
    public Class registerServiceClass;
    public Class userServiceClass;


    private static GCMBaseConfiguration instance = null;

    public static GCMBaseConfiguration getInstance() {
        if(instance ==null){
            instance = new GCMBaseConfiguration();
        }
        return instance;
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private GCMBaseConfiguration(){}

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    public int getMaxAttemps() {
        return maxAttemps;
    }

    public void setMaxAttemps(int maxAttemps) {
        this.maxAttemps = maxAttemps;
    }

    public int getBackoffMs() {
        return backoffMs;
    }

    public void setBackoffMs(int backoffMs) {
        this.backoffMs = backoffMs;
    }

    public int getPlayServicesResolutionRequest() {
        return playServicesResolutionRequest;
    }

    public void setPlayServicesResolutionRequest(int playServicesResolutionRequest) {
        this.playServicesResolutionRequest = playServicesResolutionRequest;
    }

    public long getRegistrationExpiryTimeMs() {
        return registrationExpiryTimeMs;
    }

    public void setRegistrationExpiryTimeMs(long registrationExpiryTimeMs) {
        this.registrationExpiryTimeMs = registrationExpiryTimeMs;
    }

    public String[] getDefaultTopics() {
        return defaultTopics;
    }

    public void setDefaultTopics(String[] defaultTopics) {
        this.defaultTopics = defaultTopics;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public Class getRegisterServiceClass() {
        return registerServiceClass;
    }

    public void setRegisterServiceClass(Class registerServiceClass) {
        this.registerServiceClass = registerServiceClass;
    }

    public Class getTopicServiceClass() {
        return topicServiceClass;
    }

    public void setTopicServiceClass(Class topicServiceClass) {
        this.topicServiceClass = topicServiceClass;
    }

    public Class getUserServiceClass() {
        return userServiceClass;
    }

    public void setUserServiceClass(Class userServiceClass) {
        this.userServiceClass = userServiceClass;
    }
}
