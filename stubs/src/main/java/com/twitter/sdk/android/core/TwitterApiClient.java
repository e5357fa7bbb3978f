// Stand-in for Twitter Kit for Android (core), written for this project.
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.services.AccountService;

/**
 * Gives the REST API services. Only the account service is used.
 */
public class TwitterApiClient {

    private final AccountService accountService = new AccountService();

    public AccountService getAccountService() {
        return accountService;
    }
}
