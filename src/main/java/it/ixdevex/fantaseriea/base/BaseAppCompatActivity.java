package it.ixdevex.fantaseriea.base;

import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.callaren.androidarsenal.api.ApiEvent;
import com.callaren.androidarsenal.api.ErrorMode;
import com.google.android.material.snackbar.Snackbar;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import it.ixdevex.fantaseriea.R;

/**
 * Base of the app's screens. While a screen is shown it is registered with EventBus, so it
 * receives the {@link ApiEvent}s that the REST error handler and the screens post and the events
 * its subclass subscribes to; each ApiEvent's message is presented as its error mode asks
 * (snackbar, toast or dialog).
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity {

    /**
     * The screen's name, for messages and logs.
     */
    protected String activityName = getClass().getSimpleName();

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Shows or hides the progress indicator in the screen's toolbar.
     *
     * @param visibility View.VISIBLE, View.INVISIBLE or View.GONE
     */
    public abstract void setToolbarProgressVisibility(int visibility);

    /**
     * Presents an event's message by its error mode; an event without a message shows nothing.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ApiEvent event) {
        String message = event.getMsg();
        if (message == null || message.isEmpty()) {
            return;
        }
        switch (event.getErrorMode()) {
            case ErrorMode.SNACKBAR:
                showSnackbar(message, Snackbar.LENGTH_LONG, null, null);
                break;
            case ErrorMode.TOAST:
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
                break;
            case ErrorMode.DIALOG:
                new MaterialDialog.Builder(this)
                        .title(R.string.warning_dialog_title)
                        .content(message)
                        .positiveText(R.string.ok)
                        .show();
                break;
            default:
                break;
        }
    }

    /**
     * Shows a snackbar over the screen's content.
     *
     * @param message  the text
     * @param duration a Snackbar.LENGTH_* value
     * @param action   the action's label, or null for none
     * @param listener what the action does
     */
    public void showSnackbar(String message, int duration, String action, View.OnClickListener listener) {
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), message, duration);
        if (action != null) {
            snackbar.setAction(action, listener);
        }
        snackbar.show();
    }
}
