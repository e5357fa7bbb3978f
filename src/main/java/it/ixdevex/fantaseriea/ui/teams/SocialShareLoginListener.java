/*
 * Resumes a share after the user logs in to a social provider from the wizard. It reads the
 * connection that the login stored for that provider and sends it to the backend under the current
 * user's token. Once the request settles, whether it succeeded or not, it picks a team badge image
 * and asks the activity to share it. A rejected request also deletes the local connection and
 * posts an error ApiEvent, so a failed registration still ends in a share attempt. A missing
 * connection, user or token is reported through the default EventBus instead.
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

import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;

class SocialShareLoginListener implements ISocialListener {

    final WizardActivity activity;
    /**
     * socialProvider is the lower-case key of the stored connection, for example facebook.
     * socialConnectionType is the upper-case type sent to the backend and to doShareAction, for
     * example FACEBOOK.
     */
    final String socialProvider;
    final String socialConnectionType;

    SocialShareLoginListener(WizardActivity activity, String socialProvider, String socialConnectionType) {
        this.activity = activity;
        this.socialProvider = socialProvider;
        this.socialConnectionType = socialConnectionType;
    }

    @Override
    public void onSuccess(String response) {
        // fetch social parameters and send them to backend

        // populate Social connection object
        SocialConnection connection = new Select().
                from(SocialConnection.class).
                where("provider = ?", socialProvider).
                executeSingle();
        // A missing row means the login stored nothing for this provider, so no backend call is
        // made and only the call-to-action error is posted.
        if (connection != null) {
            User me = new Select().from(User.class).where("is_me = ?", true).executeSingle();
            // The backend call needs a non-empty token. Otherwise the connection that was just
            // stored is deleted, so it is not later taken as already registered.
            if (me != null && me.accessToken != null && !me.accessToken.isEmpty()) {
                // init backend request
                DeferredObject<ResponseBaseDTO, ResponseBaseDTO, Void> promise = new DeferredObject<>();
                activity.mUserManager.updateUserSocialConnection(promise, connection.connectionid, connection.accesstoken, null, socialConnectionType, null, "Bearer", me.accessToken);
                promise.
                        always((state, result, rejection) -> {
                            if (state.equals(Promise.State.REJECTED)) {
                                // remove local connection and show error dialog
                                connection.delete();
                                ApiEvent event = new ApiEvent(ApiEvent.ACTION.FLOW, ApiEvent.CATEGORY.CUSTOM);
                                // When the rejection is null, the event is posted without a
                                // message.
                                if(rejection != null) {
                                    if(rejection instanceof ResponseBaseDTO && ((ResponseBaseDTO) rejection).getCode() == 400) {
                                        event.setMsg(activity.getResources().getString(R.string.error_social_connection_already_exists));
                                    } else {
                                        event.setMsg(activity.getResources().getString(R.string.social_connection_fail_general));
                                    }
                                }
                                EventBus.getDefault().post(event);
                            }

                            // Badge preference is large, then medium, then small. For example, a
                            // null large URL with a set medium URL shares the medium one. The
                            // outer condition guarantees that at least one of the three is
                            // non-null.
                            if (me.team != null && (me.team.badgeUrlLarge != null || me.team.badgeUrlMedium != null || me.team.badgeUrlSmall != null)) {
                                // try and share badgeUrlLarge field first
                                String badgeUrl = me.team.badgeUrlLarge;
                                if (badgeUrl == null) {
                                    // try and share badgeUrlMedium field
                                    badgeUrl = me.team.badgeUrlMedium;
                                }
                                if (badgeUrl == null) {
                                    // try and share badgeUrlSmall field
                                    badgeUrl = me.team.badgeUrlSmall;
                                }
                                activity.doShareAction(socialConnectionType, badgeUrl);
                            } else {
                                // With no team or no badge URL there is nothing to share, so only
                                // the general failure is posted.
                                ApiEvent event = new ApiEvent(ApiEvent.ACTION.FLOW, ApiEvent.CATEGORY.CUSTOM);
                                event.setMsg(activity.getResources().getString(R.string.social_connection_fail_general));
                                EventBus.getDefault().post(event);
                            }
                        });
            } else {
                // remove local connection and show error dialog
                connection.delete();
                ApiEvent event = new ApiEvent(ApiEvent.ACTION.FLOW, ApiEvent.CATEGORY.CUSTOM);
                event.setMsg(activity.getResources().getString(R.string.social_connection_fail_general));
                EventBus.getDefault().post(event);
            }
        } else {
            // show error dialog
            ApiEvent event = new ApiEvent(ApiEvent.ACTION.FLOW, ApiEvent.CATEGORY.CUSTOM);
            event.setMsg(activity.getResources().getString(R.string.social_call_to_action_failed));
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void onFail(String provider, String msgError) {
        // show error dialog
        ApiEvent event = new ApiEvent(ApiEvent.ACTION.FLOW, ApiEvent.CATEGORY.CUSTOM);
        event.setMsg(activity.getResources().getString(R.string.social_connection_fail_general));
        EventBus.getDefault().post(event);
    }
}
