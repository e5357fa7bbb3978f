// Stand-in for the LinkedIn Mobile SDK for Android, written for this project.
package com.linkedin.platform.errors;

/**
 * A failed LinkedIn REST call.
 */
public class LIApiError extends Exception {
}
