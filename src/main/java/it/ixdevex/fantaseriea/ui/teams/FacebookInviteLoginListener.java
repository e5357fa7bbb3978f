/*
 * Continues a Facebook invite after the user logs in to Facebook from the wizard. It reads the
 * Facebook connection that the login stored locally and registers it with the backend under the
 * current user's token. Only after the backend accepts does it ask the activity to open the invite
 * dialog. On a rejection it deletes the local connection, so the next invite attempt starts a
 * fresh login, and posts an error ApiEvent on the default EventBus.
 */
package it.ixdevex.fantaseriea.ui.teams;

import com.activeandroid.query.Select;
import com.callaren.androidarsenal.api.ApiEvent;
import com.callaren.socialapi.interfaces.ISocialListener;
import com.callaren.socialapi.persistence.SocialConnection;

import de.greenrobot.event.EventBus;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.networking.dtos.ResponseBaseDTO;
import it.ixdevex.fantaseriea.persistence.User;

import org.jdeferred.impl.DeferredObject;

class FacebookInviteLoginListener implements ISocialListener {

    /**
     * The user and the badge URL are captured when login starts and passed on unchanged. The
     * activity supplies the user manager and the invite action.
     */
    final WizardActivity activity;
    final User meUser;
    final String badgeUrl;

    FacebookInviteLoginListener(WizardActivity activity, User meUser, String badgeUrl) {
        this.activity = activity;
        this.meUser = meUser;
        this.badgeUrl = badgeUrl;
    }

    @Override
    public void onSuccess(String response) {
        // Looks up the single stored row whose provider is facebook, which the completed login is
        // expected to have saved.
        SocialConnection connection = new Select().from(SocialConnection.class).where("provider = ?", "facebook").executeSingle();
        DeferredObject<ResponseBaseDTO, ResponseBaseDTO, Void> promise = new DeferredObject<>();
        activity.mUserManager.updateUserSocialConnection(promise, connection.connectionid, connection.accesstoken, null, "FACEBOOK", null, "Bearer", meUser.accessToken);
        promise.
                then(response1 -> {
                    activity.performFacebookInvite(meUser.username, badgeUrl);
                }).
                fail(rejection -> {
                    // remove local connection and show error dialog
                    connection.delete();
                    ApiEvent event = new ApiEvent(ApiEvent.ACTION.FLOW, ApiEvent.CATEGORY.CUSTOM);
                    // A 400 rejection gets the already-exists message. A null rejection or any
                    // other code gets the general failure message.
                    if (rejection != null && rejection.getCode() == 400) {
                        event.setMsg(activity.getResources().getString(R.string.error_social_connection_already_exists));
                    } else {
                        event.setMsg(activity.getResources().getString(R.string.social_connection_fail_general));
                    }
                    EventBus.getDefault().post(event);
                });
    }

    @Override
    public void onFail(String provider, String msgError) {
        // Every login failure posts the same general message; the provider and error text are not
        // used.
        ApiEvent event = new ApiEvent(ApiEvent.ACTION.FLOW, ApiEvent.CATEGORY.CUSTOM);
        event.setMsg(activity.getResources().getString(R.string.social_connection_fail_general));
        EventBus.getDefault().post(event);
    }
}
