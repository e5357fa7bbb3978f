/*
 * Shows the current user's notification settings. On creation it reads the stored user marked as
 * "is_me" and asks the REST manager for that user's settings, sending the user's bearer token.
 * Each returned setting of a known type becomes an entry holding a localized description, the
 * setting's value and its type. When the answer arrives, the entries go to a NotificationFragment
 * placed in the content frame, and that fragment displays and toggles them. On Lollipop and later,
 * the enter transition waits for the first draw, and the toolbar's up button closes the screen
 * with its exit transition.
 */
package it.ixdevex.fantaseriea.ui.settings.notifications;

import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.activeandroid.query.Select;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.base.BaseAppCompatActivity;
import it.ixdevex.fantaseriea.networking.dtos.NotificationsDTO;
import it.ixdevex.fantaseriea.networking.dtos.SingleNotificationDTO;
import it.ixdevex.fantaseriea.networking.managers.RESTNotificationsManager;
import it.ixdevex.fantaseriea.persistence.User;
import it.ixdevex.fantaseriea.ui.home.datamodel.NotificationOptionsEntry;
import it.ixdevex.fantaseriea.ui.settings.notifications.fragments.NotificationFragment;

import java.util.ArrayList;
import java.util.List;

import org.jdeferred.impl.DeferredObject;

public class NotificationSettingsActivity extends BaseAppCompatActivity {

    /**
     * Filled by ButterKnife.bind in onCreate, so it is null until that call.
     */
    @BindView(R.id.activity_notification_toolbar)
    Toolbar mToolbar;
    /**
     * Container that the notification list fragment is placed into once the settings arrive.
     */
    @BindView(R.id.activity_notification_content_frame)
    FrameLayout activityNotificationContentFrame;

    /**
     * Created in each onCreate and used here only for the initial fetch.
     */
    private RESTNotificationsManager mNotificationsManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_notification );
        // Must follow setContentView, because the views it looks up exist only once the layout has
        // been inflated; mToolbar is needed just below.
        ButterKnife.bind( this );
        mNotificationsManager = new RESTNotificationsManager();

        if ( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP ) {
            // Delay transition until onPreDraw is called
            postponeEnterTransition();

            //Start postponedEnterTransition once the layout has been drawn
            final View decor = getWindow().getDecorView();
            decor.getViewTreeObserver().addOnPreDrawListener( new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw()
                {
                    // Removing the listener first makes this run for a single draw; left in place,
                    // it would start the transition again on every frame.
                    decor.getViewTreeObserver().removeOnPreDrawListener( this );
                    if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
                        startPostponedEnterTransition();
                    }
                    // Returning true lets this frame go on drawing.
                    return true;
                }
            } );
        }

        setSupportActionBar(mToolbar);
        if ( getSupportActionBar() != null ) {
            // The up arrow reaches onOptionsItemSelected as android.R.id.home.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // executeSingle gives the first matching row, the locally stored user flagged as the
        // current one; its accessToken authorizes the request below.
        User me = new Select().from(User.class).where( "is_me = ?", true ).executeSingle();

        // The manager settles this promise, and only a done callback is registered, so the content
        // frame stays empty if the fetch fails.
        DeferredObject promise = new DeferredObject();
        mNotificationsManager.getNotifications(1, promise, "Bearer", me.accessToken );
        promise.promise().then( response -> {
            // The callback receives a plain Object, which is cast here to NotificationsDTO.
            NotificationsDTO dto = (NotificationsDTO) response;
            List<SingleNotificationDTO> dtos = dto.getNotifications();

            ArrayList<NotificationOptionsEntry> entries = new ArrayList<>();
            for(SingleNotificationDTO notif : dtos){
                // Each case pairs a type with its description string, and a type without a case
                // adds no entry. For example, settings of type NEW_MATCH, INFO and one unlisted
                // type give two entries.
                switch ( notif.getType() ) {
                    case CHALLENGE_ACCEPTED: {
                        entries.add(new NotificationOptionsEntry(getResources().getString(R.string.notification_accepted_challenge_desc), notif.getValue(), notif.getType()));
                        break;
                    }
                    case NEW_MATCH: {
                        entries.add(new NotificationOptionsEntry(getResources().getString(R.string.notification_new_match_desc), notif.getValue(), notif.getType()));
                        break;
                    }
                    case INFO: {
                        entries.add(new NotificationOptionsEntry(getResources().getString(R.string.notification_info_desc), notif.getValue(), notif.getType()));
                        break;
                    }
                    case DEPLOY_SQUAD: {
                        entries.add(new NotificationOptionsEntry(getResources().getString(R.string.notification_squad_deploy_desc), notif.getValue(), notif.getType()));
                        break;
                    }
                    case NEW_CHALLENGE: {
                        entries.add(new NotificationOptionsEntry(getResources().getString(R.string.notification_new_challenge_desc), notif.getValue(), notif.getType()));
                        break;
                    }
                }
            }
            // replace keeps a single fragment under TAG in the content frame, even if this runs
            // again. The answer may come after the screen went to the background and saved its
            // state; the list is shown all the same when the user comes back.
            NotificationFragment newFrag = NotificationFragment.newInstance( entries );
            getSupportFragmentManager().beginTransaction()
                    .replace( R.id.activity_notification_content_frame, newFrag, NotificationFragment.TAG )
                    .commitAllowingStateLoss();
        });
    }

    /**
     * Left empty, so requests to show or hide a progress indicator have no effect on this screen.
     */
    @Override
    public void setToolbarProgressVisibility( int visibility ) {
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                // ActivityCompat runs the exit transition where the platform supports it and
                // otherwise simply finishes.
                ActivityCompat.finishAfterTransition( this );
                return true;
            }
            default: {
                // Any other item is left to the base class handling.
                return super.onOptionsItemSelected(item);
            }
        }
    }

}
