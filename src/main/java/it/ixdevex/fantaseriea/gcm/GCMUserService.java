package it.ixdevex.fantaseriea.gcm;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.callaren.android.gcm.bean.GCMData;

import it.ixdevex.fantaseriea.R;

/**
 * The app's handler of incoming push messages, set as both the user and the topic service class
 * of GCMBaseConfiguration: GCMListenerService starts it with the message's title and body. It shows
 * the message as a system notification that opens the app, and broadcasts
 * {@link #ACTION_NEW_NOTIFICATION}, which DashboardActivity turns into the toolbar's
 * unread badge; the notification list itself is fetched from the server.
 */
public class GCMUserService extends IntentService {

    /**
     * The action DashboardActivity's NotificationEventReceiver listens for.
     */
    public static final String ACTION_NEW_NOTIFICATION = "GCMUserService.ACTION_NEW_NOTIFICATION";

    private static final String CHANNEL_ID = "push";
    /**
     * The foreground notification shown while a message is handled; replaced by the message's own.
     */
    private static final int FOREGROUND_NOTIFICATION_ID = 1;

    public GCMUserService() {
        super("GCMUserService");
    }

    /**
     * From Android 8 GCMListenerService starts this with startForegroundService, which requires
     * startForeground at once, before the intent is queued for onHandleIntent.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(FOREGROUND_NOTIFICATION_ID, buildNotification(getString(R.string.app_name), null));
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null)
            return;

        String title = intent.getStringExtra(GCMData.EXTRA_TITLE);
        String body = intent.getStringExtra(GCMData.EXTRA_BODY);

        // A message with neither title nor body (data only) only lights the badge.
        if (title != null || body != null) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Each message gets its own id, so a new one doesn't replace the previous one.
            manager.notify((int) (System.currentTimeMillis() & 0x7fffffff),
                    buildNotification(title != null ? title : getString(R.string.app_name), body));
        }

        // Kept inside the app: only its own receivers get it.
        Intent broadcast = new Intent(ACTION_NEW_NOTIFICATION);
        broadcast.setPackage(getPackageName());
        sendBroadcast(broadcast);
    }

    /**
     * Tapping the notification opens the app through its launcher, which sends a signed-in user on
     * to the dashboard.
     */
    private android.app.Notification buildNotification(String title, String body) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            }
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true);

        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launch != null) {
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags |= PendingIntent.FLAG_IMMUTABLE;
            }
            builder.setContentIntent(PendingIntent.getActivity(this, 0, launch, flags));
        }
        return builder.build();
    }
}
