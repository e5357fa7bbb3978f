/*
 * When the social login succeeds, finds the stored connection for the provider and the local user
 * flagged as "me", then sends the connection to the server through the activity's user manager.
 * Once that request settles, it shares the message with the best available team badge. Any failure
 * along the way is reported by posting a FLOW/CUSTOM ApiEvent on the default EventBus with a
 * localized message. The caller must have saved the SocialConnection row for this provider before
 * onSuccess runs, because the listener reads it back from the database rather than from the
 * response.
 */
package it.ixdevex.fantaseriea.ui.home;

import com.activeandroid.query.Select;
import com.callaren.androidarsenal.api.ApiEvent;
import com.callaren.socialapi.interfaces.ISocialListener;
import com.callaren.socialapi.persistence.SocialConnection;

import de.greenrobot.event.EventBus;

import it.ixdevex.fantaseriea.App;
import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.networking.dtos.ResponseBaseDTO;
import it.ixdevex.fantaseriea.persistence.User;

import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;

/**
 * {@link ISocialListener} that, once the social login succeeds, registers the social connection
 * for the current user and then shares the message together with the user's team badge.
 */

class DashboardActivitySocialListener implements ISocialListener
{
    /**
     * The activity gives access to the user manager, to resources and to doShareAction, so the
     * listener must not outlive it.
     */
    final DashboardActivity outerActivity;
    /**
     * Matched against the provider column to find the saved SocialConnection row.
     */
    final String socialProvider;
    /**
     * Passed both to the server update and to the share action.
     */
    final String social;
    final String message;

    DashboardActivitySocialListener(DashboardActivity outerActivity, String socialProvider, String social, String message)
    {
        this.outerActivity = outerActivity;
        this.socialProvider = socialProvider;
        this.social = social;
        this.message = message;
    }

    @Override
    public void onSuccess(String response)
    {
        // executeSingle returns null when no row matches, and that case is handled by the final
        // else branch.
        SocialConnection socialConnection = new Select().from(SocialConnection.class).where("provider = ?", socialProvider).executeSingle();

        if (socialConnection != null)
        {
            // Only the row with is_me true carries the bearer token the server call needs.
            User me = new Select().from(User.class).where("is_me = ?", true).executeSingle();

            // A null or empty token would make the authenticated call pointless, so the connection
            // is deleted and an internal error is reported instead.
            if (me != null && me.accessToken != null && !me.accessToken.isEmpty())
            {
                DeferredObject deferredObject = new DeferredObject<>();
                // The result arrives later through deferredObject, which the user manager resolves
                // or rejects.
                outerActivity.mUserManager.updateUserSocialConnection(deferredObject, socialConnection.connectionid, socialConnection.accesstoken, null, social, null, "Bearer", me.accessToken);

                // always() runs for both the resolved and the rejected state, so the badge check
                // below runs in either case.
                deferredObject.promise().always((state, dto, error) -> {
                    if (state.equals(Promise.State.REJECTED))
                    {
                        // A rejected registration removes the locally saved connection.
                        socialConnection.delete();
                        ApiEvent apiEvent = new ApiEvent(ApiEvent.ACTION.FLOW, ApiEvent.CATEGORY.CUSTOM);

                        if (error != null)
                        {
                            // A 400 code selects the already-exists message, and any other code
                            // selects the general failure message.
                            if (((ResponseBaseDTO) error).getCode() == 400)
                                apiEvent.setMsg(outerActivity.getResources().getString(R.string.error_social_connection_already_exists));
                            else
                                apiEvent.setMsg(outerActivity.getResources().getString(R.string.social_connection_fail_general));
                        }

                        EventBus.getDefault().post(apiEvent);
                    }

                    // Sharing needs at least one badge URL; with no team or all three URLs null, a
                    // general failure is posted.
                    if (me.team == null || (me.team.badgeUrlLarge == null && me.team.badgeUrlMedium == null && me.team.badgeUrlSmall == null))
                    {
                        ApiEvent apiEvent = new ApiEvent(ApiEvent.ACTION.FLOW, ApiEvent.CATEGORY.CUSTOM);
                        apiEvent.setMsg(outerActivity.getResources().getString(R.string.social_connection_fail_general));
                        EventBus.getDefault().post(apiEvent);
                    }
                    else
                    {
                        // The largest available badge wins: if large is null and medium is set,
                        // medium is used, and small is used only when both are null.
                        String badgeUrl = me.team.badgeUrlLarge;

                        if (badgeUrl == null)
                            badgeUrl = me.team.badgeUrlMedium;

                        if (badgeUrl == null)
                            badgeUrl = me.team.badgeUrlSmall;

                        outerActivity.doShareAction(social, message, badgeUrl);
                    }
                });
            }
            else
            {
                // The connection is discarded because it cannot be registered without a token.
                socialConnection.delete();
                ApiEvent apiEvent = new ApiEvent(ApiEvent.ACTION.FLOW, ApiEvent.CATEGORY.CUSTOM);
                apiEvent.setMsg(App.getContext().getResources().getString(R.string.internal_error));
                EventBus.getDefault().post(apiEvent);
            }
        }
        else
        {
            // No saved connection for this provider means the call to action cannot continue.
            ApiEvent apiEvent = new ApiEvent(ApiEvent.ACTION.FLOW, ApiEvent.CATEGORY.CUSTOM);
            apiEvent.setMsg(App.getContext().getResources().getString(R.string.social_call_to_action_failed));
            EventBus.getDefault().post(apiEvent);
        }
    }

    @Override
    public void onFail(String errorCode, String errorMessage)
    {
        // A login failure posts the general failure message and ignores errorCode and
        // errorMessage.
        ApiEvent apiEvent = new ApiEvent(ApiEvent.ACTION.FLOW, ApiEvent.CATEGORY.CUSTOM);
        apiEvent.setMsg(App.getContext().getResources().getString(R.string.social_connection_fail_general));
        EventBus.getDefault().post(apiEvent);
    }
}
