/*
 * Shows the signed-in user's app notifications in a pull-to-refresh list and hands the tapped one
 * back to the calling activity as a result. onCreate binds the views, sets up the toolbar and
 * loads the local user flagged as "me". onResume builds a fresh adapter, wires item taps and calls
 * fetchNotification. fetchNotification requests notifications with that user's access token, sorts
 * them into the adapter and, if any are unread, asks the server to mark them read using the first
 * sorted item's id. A tap puts the notification type and, for match or challenge items, the
 * related ids into result extras, then finishes; back and the home arrow finish without calling
 * setResult.
 */
package it.ixdevex.fantaseriea.ui.notification;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.activeandroid.query.Select;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.base.BaseAppCompatActivity;
import it.ixdevex.fantaseriea.networking.dtos.NotificationsDTO;
import it.ixdevex.fantaseriea.networking.dtos.SingleNotificationDTO;
import it.ixdevex.fantaseriea.networking.managers.RESTNotificationsManager;
import it.ixdevex.fantaseriea.persistence.User;

import java.util.Collections;
import java.util.List;

import org.jdeferred.Deferred;
import org.jdeferred.impl.DeferredObject;

public class NotificationActivity extends BaseAppCompatActivity {

    /**
     * Keys callers read from the result Intent: the type extra holds a
     * SingleNotificationDTO.NotificationType, and the others hold id strings taken from the
     * notification.
     */
    public static final String RESULT_NOTIFICATION_TYPE_EXTRA = "NotificationActivity.RESULT_NOTIFICATION_TYPE_EXTRA";
    public static final String RESULT_TEAM_ID_EXTRA = "NotificationActivity.RESULT_TEAM_ID_EXTRA";
    public static final String RESULT_MATCH_ID_EXTRA = "NotificationActivity.RESULT_MATCH_ID_EXTRA";
    public static final String RESULT_MATCHDAY_ID_EXTRA = "NotificationActivity.RESULT_MATCHDAY_ID_EXTRA";

    @BindView(R.id.activity_app_notification_toolbar) Toolbar toolbar;
    @BindView(R.id.activity_app_notification_progressbar) ProgressBar progressBar;
    @BindView(R.id.activity_app_notification_list) ListView notificationAppList;
    @BindView(R.id.fragment_notification_refreshable_layout) SwipeRefreshLayout swipeRefreshLayout;

    private NotificationAdapter appNotificationAdapter;
    private User meUser;

    RESTNotificationsManager restNotificationManager;

    /**
     * The list is cleared and the spinner hidden at once rather than after the request; the rows
     * come back later, when fetchNotification's callback fills the adapter.
     */
    private class RefreshRequestListener implements SwipeRefreshLayout.OnRefreshListener{
        @Override
        public void onRefresh() {
            appNotificationAdapter.clear();
            swipeRefreshLayout.setRefreshing(false);
            fetchNotification();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_notification);
        ButterKnife.bind(this);
        restNotificationManager = new RESTNotificationsManager();
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("");
        }
        swipeRefreshLayout.setOnRefreshListener(new RefreshRequestListener());
        // ActiveAndroid query for the single stored User row with is_me true; its accessToken is
        // sent with both server calls in fetchNotification.
        meUser= new Select().from(User.class).where("is_me = ?", true).executeSingle();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new adapter is made on every resume, so coming back to this screen starts from an
        // empty list and reloads from the server.
        appNotificationAdapter = new NotificationAdapter(this);
        notificationAppList.setAdapter(appNotificationAdapter);
        notificationAppList.setOnItemClickListener((parent, view, position, id) -> {
            SingleNotificationDTO temp = appNotificationAdapter.getItem(position);
            Intent result = new Intent();
            String payload = temp.getPayload();
            // For example, a NEW_CHALLENGE item yields its type, its matchday id and its payload
            // as the team id, and NEW_MATCH sends its payload as the match id. The other listed
            // types send only the type, and any unlisted type is reported as INFO.
            switch (temp.getType()) {
                case NEW_MATCH:
                    result.putExtra(RESULT_NOTIFICATION_TYPE_EXTRA, SingleNotificationDTO.NotificationType.NEW_MATCH);
                    result.putExtra(RESULT_MATCH_ID_EXTRA, payload);
                    break;
                case NEW_CHALLENGE:
                    result.putExtra(RESULT_NOTIFICATION_TYPE_EXTRA, SingleNotificationDTO.NotificationType.NEW_CHALLENGE);
                    String matchdayId = temp.getMatchDayId();
                    String teamId = temp.getPayload();
                    result.putExtra(RESULT_MATCHDAY_ID_EXTRA, matchdayId);
                    result.putExtra(RESULT_TEAM_ID_EXTRA, teamId);
                    break;
                case DEPLOY_SQUAD:
                    result.putExtra(RESULT_NOTIFICATION_TYPE_EXTRA, SingleNotificationDTO.NotificationType.DEPLOY_SQUAD);
                    break;
                case INFO:
                    result.putExtra(RESULT_NOTIFICATION_TYPE_EXTRA, SingleNotificationDTO.NotificationType.INFO);
                    break;
                case CHALLENGE_ACCEPTED:
                    result.putExtra(RESULT_NOTIFICATION_TYPE_EXTRA, SingleNotificationDTO.NotificationType.CHALLENGE_ACCEPTED);
                    break;
                default:
                    result.putExtra(RESULT_NOTIFICATION_TYPE_EXTRA, SingleNotificationDTO.NotificationType.INFO);
                    break;
            }
            setResult(Activity.RESULT_OK, result);
            // finishAfterTransition lets a shared-element return transition play, where there is
            // one, before the activity closes.
            ActivityCompat.finishAfterTransition(NotificationActivity.this);
        });
        fetchNotification();
    }

    public void fetchNotification(){
        DeferredObject<NotificationsDTO, Void, Void> deferredObject = new DeferredObject<>();
        // The response arrives through deferredObject. Only a done callback is attached, so a
        // failed request leaves the list empty after a refresh.
        restNotificationManager.getAppNotifications(1, deferredObject, 0, 15, 15, "Bearer", meUser.accessToken);
        deferredObject.promise().then((result) -> {
            List<SingleNotificationDTO> tempList = result.getNotifications();
            // Sorts in place by SingleNotificationDTO's own compareTo; the read-marking step below
            // takes index 0 of this order as its bound.
            Collections.sort(tempList);
            appNotificationAdapter.setDatasource(tempList);
            appNotificationAdapter.notifyDataSetChanged();
            // Becomes true if at least one item is unread. An empty list leaves it false, so
            // tempList.get(0) is never reached on an empty list.
            boolean shouldSetRead = false;
            for (SingleNotificationDTO temp : tempList)
                if (temp.getRead() == false) shouldSetRead = true;
            // Mark notifications as read up to the most recent one
            if (shouldSetRead == true) {
                String top = tempList.get(0).getId();
                DeferredObject<NotificationsDTO, Void, Void> deferredOb = new DeferredObject<>();
                // The reply on deferredOb is never observed, so the rows on screen keep their
                // unread state until the next fetch.
                this.restNotificationManager.setAppNotifications(1, deferredOb, top, "Bearer", this.meUser.accessToken);
            }
        });
    }

    @Override
    public void onBackPressed() {
        ActivityCompat.finishAfterTransition(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the activity the same way back does; super is still
        // called, and its return value is passed on.
        if (item.getItemId() == android.R.id.home) {
            ActivityCompat.finishAfterTransition(this);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setToolbarProgressVisibility(int visibility) {
        progressBar.setVisibility(visibility);
    }
}
