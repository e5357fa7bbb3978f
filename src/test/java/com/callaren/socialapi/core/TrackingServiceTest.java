package com.callaren.socialapi.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.callaren.socialapi.configurations.SocialBaseConfiguration;
import com.callaren.socialapi.event.TrackingEvent;
import com.callaren.socialapi.manager.TrackingManager;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;

import de.greenrobot.event.EventBus;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/**
 * Event tracking, as a caller runs it: the tracking service, started in debug mode,
 * passes the TrackingEvents posted on EventBus to the Facebook tracker, which switches the
 * app-events logging on for TRACK and off again for UNTRACK.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackingServiceTest {

    @Test
    public void postedEventsSwitchTheFacebookAppEventsLoggingOnAndOff() {
        ServiceController<TrackingService> service = Robolectric.buildService(TrackingService.class,
                new Intent().putExtra(TrackingService.EXTRA_DEBUG, true)).create().startCommand(0, 1);
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

        EventBus.getDefault().post(new TrackingEvent(screen, TrackingManager.TRACK,
                Collections.singletonList(SocialBaseConfiguration.FACEBOOK_PROVIDER)));
        assertTrue(FacebookSdk.isDebugEnabled());
        assertTrue(FacebookSdk.isLoggingBehaviorEnabled(LoggingBehavior.APP_EVENTS));

        EventBus.getDefault().post(new TrackingEvent(screen, TrackingManager.UNTRACK,
                Collections.singletonList(SocialBaseConfiguration.FACEBOOK_PROVIDER)));
        assertFalse(FacebookSdk.isDebugEnabled());
        assertFalse(FacebookSdk.isLoggingBehaviorEnabled(LoggingBehavior.APP_EVENTS));
        service.destroy();
    }
}
