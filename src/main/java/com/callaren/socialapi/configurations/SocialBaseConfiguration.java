/*
 * Holds provider name constants and one shared set of per-provider configuration objects, created
 * lazily by getInstance. Each provider field stays null until its setter runs, so callers must set
 * a configuration before reading it. TrackingService compares tracker names with these constants
 * and acts only on FACEBOOK_PROVIDER. The fake Firebase UID starts as an empty string, not null.
 */
package com.callaren.socialapi.configurations;

@SuppressWarnings("unused")
public class SocialBaseConfiguration {

    /**
     * These are the lowercase names callers pass as provider or tracker keys; comparisons with
     * them are exact and case-sensitive.
     */
    public static final String FACEBOOK_PROVIDER = "facebook";
    public static final String TWITTER_PROVIDER = "twitter";
    public static final String LINKEDIN_PROVIDER = "linkedin";
    public static final String INSTAGRAM_PROVIDER = "instagram";
    public static final String GOOGLE_PROVIDER = "google";
    public static final String YOUTUBE_PROVIDER = "youtube";

    /**
     * WhatsApp and Skype have names here but no configuration field.
     */
    public static final String WHATSAPP_PROVIDER = "whatsapp";
    public static final String SKYPE_PROVIDER = "skype";

    /**
     * Created by the first getInstance call and kept for the life of the process.
     */
    private static SocialBaseConfiguration instance;

    /**
     * Each of these holds whatever reference the matching setter was given, including null, and
     * the getter returns that same reference.
     */
    private TwitterBaseConfiguration twitterBaseConfiguration;
    private FacebookBaseConfiguration facebookBaseConfiguration;
    private LinkedinBaseConfiguration linkedinBaseConfiguration;
    private InstagramBaseConfiguration instagramBaseConfiguration;
    private GoogleBaseConfiguration googleBaseConfiguration;
    private YoutubeBaseConfiguration youtubeBaseConfiguration;
    private String fakeFirebaseUid = "";

    private SocialBaseConfiguration() {
    }

    /**
     * The private constructor means this is the only way to obtain the object, so all setters and
     * getters act on one shared state.
     */
    public static SocialBaseConfiguration getInstance() {
        if (instance == null)
            instance = new SocialBaseConfiguration();
        return instance;
    }

    public TwitterBaseConfiguration getTwitterBaseConfiguration() {
        return twitterBaseConfiguration;
    }

    public void setTwitterBaseConfiguration(TwitterBaseConfiguration twitterBaseConfiguration) {
        this.twitterBaseConfiguration = twitterBaseConfiguration;
    }

    public FacebookBaseConfiguration getFacebookBaseConfiguration() {
        return facebookBaseConfiguration;
    }

    public void setFacebookBaseConfiguration(FacebookBaseConfiguration facebookBaseConfiguration) {
        this.facebookBaseConfiguration = facebookBaseConfiguration;
    }

    public LinkedinBaseConfiguration getLinkedinBaseConfiguration() {
        return linkedinBaseConfiguration;
    }

    public void setLinkedinBaseConfiguration(LinkedinBaseConfiguration linkedinBaseConfiguration) {
        this.linkedinBaseConfiguration = linkedinBaseConfiguration;
    }

    /**
     * Returns the object given to setGoogleBaseConfiguration, which may differ from
     * GoogleBaseConfiguration.getInstance unless that instance was the one set.
     */
    public GoogleBaseConfiguration getGoogleBaseConfiguration() {
        return googleBaseConfiguration;
    }

    public InstagramBaseConfiguration getInstagramBaseConfiguration() {
        return instagramBaseConfiguration;
    }

    public void setInstagramBaseConfiguration(InstagramBaseConfiguration instagramBaseConfiguration) {
        this.instagramBaseConfiguration = instagramBaseConfiguration;
    }

    public void setGoogleBaseConfiguration(GoogleBaseConfiguration googleBaseConfiguration) {
        this.googleBaseConfiguration = googleBaseConfiguration;
    }

    public YoutubeBaseConfiguration getYoutubeBaseConfiguration() {
        return youtubeBaseConfiguration;
    }

    public void setYoutubeBaseConfiguration(YoutubeBaseConfiguration youtubeBaseConfiguration) {
        this.youtubeBaseConfiguration = youtubeBaseConfiguration;
    }

    public String getFakeFirebaseUid() {
        return fakeFirebaseUid;
    }

    /**
     * @param fakeFirebaseUid fake Firebase UID (default is empty)
     */
    public void setFakeFirebaseUid(String fakeFirebaseUid) {
        // Passing null replaces the empty default, and the getter then returns null.
        this.fakeFirebaseUid = fakeFirebaseUid;
    }
}
