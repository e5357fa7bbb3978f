// Stand-in for the Facebook Android SDK (share), written for this project.
package com.facebook.share;

/**
 * Something that shares content; here only the type of its result is used.
 */
public interface Sharer {

    /**
     * The outcome of a successful share.
     */
    final class Result {

        private final String postId;

        public Result(String postId) {
            this.postId = postId;
        }

        public String getPostId() {
            return postId;
        }
    }
}
