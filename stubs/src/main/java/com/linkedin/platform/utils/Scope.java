// Stand-in for the LinkedIn Mobile SDK for Android, written for this project.
package com.linkedin.platform.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The permissions a sign-in asks for.
 */
public class Scope {

    public static final LIPermission R_BASICPROFILE = new LIPermission("r_basicprofile");
    public static final LIPermission R_EMAILADDRESS = new LIPermission("r_emailaddress");
    public static final LIPermission W_SHARE = new LIPermission("w_share");

    private final List<LIPermission> permissions;

    private Scope(LIPermission... permissions) {
        this.permissions = new ArrayList<>(Arrays.asList(permissions));
    }

    public static Scope build(LIPermission... permissions) {
        return new Scope(permissions);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        for (LIPermission permission : permissions) {
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(permission.name);
        }
        return builder.toString();
    }

    /**
     * One permission, by its OAuth name.
     */
    public static class LIPermission {

        private final String name;

        public LIPermission(String name) {
            this.name = name;
        }
    }
}
