/*
 * Receives the result of the link-share dialog that WizardActivity opens. On a completed share it
 * reports the post id to the backend as a share-team-on-Facebook call to action, using the current
 * user's token. It posts an error ApiEvent on the default EventBus when the backend rejects the
 * report or no local user is marked as current. Cancel and error results from the dialog lead to
 * no action.
 */
package it.ixdevex.fantaseriea.ui.teams;

import com.activeandroid.query.Select;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.callaren.androidarsenal.api.ApiEvent;

import de.greenrobot.event.EventBus;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.networking.dtos.CallToActionDTO;
import it.ixdevex.fantaseriea.networking.dtos.ResponseBaseDTO;
import it.ixdevex.fantaseriea.persistence.User;

import org.jdeferred.impl.DeferredObject;

class FacebookShareCallback implements FacebookCallback<Sharer.Result> {

        final WizardActivity activity;

        FacebookShareCallback(WizardActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(Sharer.Result result) {
            // The post id becomes the call to action's payload, so the backend can tie the reward
            // to this particular post.
            String postId = result.getPostId();

            // perform backend interaction for social call to action
            User me = new Select().from(User.class).where("is_me = ?", true).executeSingle();
            if (me != null) {
                DeferredObject<ResponseBaseDTO, ResponseBaseDTO, Void> promise = new DeferredObject<>();
                // Only a failure is handled here; a resolved call to action needs no further step
                // on the client.
                activity.mActionsManager.performCallToAction(0, promise, CallToActionDTO.CallToActionType.SHARE_TEAM_ON_FACEBOOK, postId, "Bearer", me.accessToken);
                promise.fail(error -> {
                    // show error dialog
                    ApiEvent event = new ApiEvent(ApiEvent.ACTION.FLOW, ApiEvent.CATEGORY.CUSTOM);
                    event.setMsg(activity.getResources().getString(R.string.social_call_to_action_failed));
                    EventBus.getDefault().post(event);
                });
            } else {
                // show error dialog
                ApiEvent event = new ApiEvent(ApiEvent.ACTION.FLOW, ApiEvent.CATEGORY.CUSTOM);
                event.setMsg(activity.getResources().getString(R.string.social_call_to_action_failed));
                EventBus.getDefault().post(event);
            }
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onError(FacebookException error) {

        }
    }
