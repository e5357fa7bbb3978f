/*
 * Runs as an unbound Android service that subscribes to the default EventBus while it exists and
 * sends each TrackingEvent to the managers named in the event's tracker list. The start intent
 * sets a debug flag. That flag is passed to each manager before fire is called. Events posted
 * before onCreate or after onDestroy are not received.
 */
package com.callaren.socialapi.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

import com.callaren.socialapi.configurations.SocialBaseConfiguration;
import com.callaren.socialapi.event.TrackingEvent;
import com.callaren.socialapi.manager.FacebookManager;
import com.callaren.socialapi.manager.TrackingManager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

public class TrackingService extends Service {

    public static final String EXTRA_DEBUG = "EXTRA_DEBUG";
    private static final String TAG = "TrackingService";
    /**
     * False until a start intent carries EXTRA_DEBUG as true.
     */
    private boolean debuggable;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "OnCreate");
        EventBus.getDefault().register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "Received start id " + startId + ": " + intent);

        // A sticky restart can deliver a null intent; the earlier flag value is then kept.
        if (intent != null) {
            debuggable = intent.getBooleanExtra(EXTRA_DEBUG, false);
            Log.d(TAG, "Debuggable = " + debuggable);
        }

        // Asks the system to recreate the service after it is killed, which keeps the EventBus
        // subscription alive.
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is used only through start commands.
        return null;
    }

    @Subscribe
    public void onEvent(TrackingEvent event) {
        Log.d(TAG, "Event: " + event.getActivity().toString());
        if (event.getTrackers() != null) {
            // A null tracker list is skipped whole, and names with no matching case are ignored.
            for (String it : event.getTrackers()) {
                TrackingManager manager = null;
                switch (it) {
                    case SocialBaseConfiguration.FACEBOOK_PROVIDER:
                        // The service itself is the Context, so the first event decides the
                        // context given to the Facebook SDK.
                        manager = FacebookManager.getInstance(this);
                        break;
                }
                if (manager != null) {
                    // Set on each event because the manager is shared and the flag can change
                    // between start commands.
                    manager.setDebuggable(debuggable);
                    manager.fire(event);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "OnDestroy");
        // Unregistering before super.onDestroy stops the bus from delivering events to a destroyed
        // service.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
