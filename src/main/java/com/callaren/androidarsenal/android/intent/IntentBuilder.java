package com.callaren.androidarsenal.android.intent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Fluent builder for the Intents that start this library's activities and services, so callers
 * can write the context, target class, action, extras and flags in one chain.
 */
public class IntentBuilder {

    private Context context;
    private Class<?> target;
    private String action;
    private Bundle extras;
    private int flags;

    public IntentBuilder() {
    }

    public IntentBuilder context(Context context) {
        this.context = context;
        return this;
    }

    public IntentBuilder action(String action) {
        this.action = action;
        return this;
    }

    /**
     * Sets the activity to start. activity and service both set the same target class; the last
     * one called wins.
     */
    public IntentBuilder activity(Class<?> activityClass) {
        this.target = activityClass;
        return this;
    }

    public IntentBuilder service(Class<?> serviceClass) {
        this.target = serviceClass;
        return this;
    }

    /**
     * Adds all of the given extras; extras added with extra() before or after are kept too.
     */
    public IntentBuilder extras(Bundle extras) {
        bundle().putAll(extras);
        return this;
    }

    public IntentBuilder extra(String key, String value) {
        bundle().putString(key, value);
        return this;
    }

    /**
     * The given flags are OR'ed together with any set before.
     */
    public IntentBuilder flags(int... flags) {
        for (int flag : flags) {
            this.flags |= flag;
        }
        return this;
    }

    /**
     * Needs a context whenever a target class was given, since the component is built from both.
     */
    public Intent build() {
        Intent intent = new Intent();
        if (target != null) {
            intent.setClass(context, target);
        }
        if (action != null) {
            intent.setAction(action);
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (flags != 0) {
            intent.setFlags(flags);
        }
        return intent;
    }

    private Bundle bundle() {
        if (extras == null) {
            extras = new Bundle();
        }
        return extras;
    }
}
