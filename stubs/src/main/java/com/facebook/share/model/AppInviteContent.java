// Stand-in for the Facebook Android SDK (share), written for this project.
package com.facebook.share.model;

/**
 * An app invite: the app link the invited friends are sent to.
 */
public final class AppInviteContent {

    private final String applinkUrl;

    private AppInviteContent(String applinkUrl) {
        this.applinkUrl = applinkUrl;
    }

    @Override
    public String toString() {
        return "AppInviteContent{" + applinkUrl + "}";
    }

    /**
     * Builds an {@link AppInviteContent}.
     */
    public static final class Builder {

        private String applinkUrl;

        public Builder setApplinkUrl(String applinkUrl) {
            this.applinkUrl = applinkUrl;
            return this;
        }

        public AppInviteContent build() {
            return new AppInviteContent(applinkUrl);
        }
    }
}
