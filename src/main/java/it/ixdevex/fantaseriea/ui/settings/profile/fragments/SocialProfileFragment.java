/*
 * Shows one social provider's connection state as a pair of labels and a switch, and lets the user
 * connect or disconnect that provider. The provider name and the current connection flag travel
 * through fragment arguments from newInstance to onCreate. onCreateView inflates and binds the
 * views, and onViewCreated fills the labels and sets the switch before attaching its listener. On
 * each toggle the listener finds the local user flagged is_me and either asks the REST manager to
 * delete the server connection or runs the provider login and then updates the server. Results
 * come back through two deferred objects that clear the local SocialConnection row or put the
 * switch back.
 */
package it.ixdevex.fantaseriea.ui.settings.profile.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.callaren.androidarsenal.android.widgets.TextUtils;
import com.callaren.androidarsenal.api.ApiEvent;
import com.callaren.socialapi.interfaces.ISocialListener;
import com.callaren.socialapi.manager.FacebookManager;
import com.callaren.socialapi.manager.TwitterManager;
import com.callaren.socialapi.persistence.SocialConnection;

import de.greenrobot.event.EventBus;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.base.BaseFragment;
import it.ixdevex.fantaseriea.networking.dtos.ResponseBaseDTO;
import it.ixdevex.fantaseriea.networking.managers.RESTUserManager;
import it.ixdevex.fantaseriea.persistence.User;
import it.ixdevex.fantaseriea.utils.GeneralUtilityClasses;

import org.jdeferred.Deferred;
import org.jdeferred.DoneCallback;
import org.jdeferred.FailCallback;
import org.jdeferred.impl.DeferredObject;

public class SocialProfileFragment extends BaseFragment {

    public static final String TAG = "SocialProfileFragment.TAG";

    /**
     * Argument keys shared by newInstance and onCreate; both sides must use the same constant or
     * the value reads back as null or false.
     */
    private static final String ARG_SOCIAL_NAME = "SocialProfileFragment.ARG_SOCIAL_NAME";
    private static final String ARG_SOCIAL_CONNECTION_PRESENT = "com.tim.fantaseriea.ui.settings.profile.fragmnts.SocialProfileFragment.ARG_SOCIAL_CONNECTION_PRESENT";
    /**
     * Created in onViewCreated before the switch listener is attached, so the listener always
     * finds it set.
     */
    private  RESTUserManager mUserManager;

    /**
     * Filled by ButterKnife.bind in onCreateView and set back to null by unbinder.unbind in
     * onDestroyView.
     */
    @BindView(R.id.fragment_social_profile_social_name) TextView socialNameTextView;
    @BindView(R.id.fragment_social_profile_line_social_name_textview) TextView lineSocialNameTextView;
    @BindView(R.id.fragment_social_profile_line_social_switch) Switch socialSwitch;
    /**
     * Handle returned by ButterKnife.bind, kept so onDestroyView can clear the view fields.
     */
    Unbinder unbinder;

    private String socialName;
    private boolean socialConnectionPresent;


    /**
     * The name is compared against "TWITTER" and "FACEBOOK"; any other value leaves the labels as
     * the layout sets them, and toggles take the non-Facebook branch.
     */
    public static SocialProfileFragment newInstance(String socialFacebook, boolean socialConnectionPresent) {

        Bundle args = new Bundle();
        args.putSerializable(ARG_SOCIAL_NAME, socialFacebook);
        args.putBoolean(ARG_SOCIAL_CONNECTION_PRESENT, socialConnectionPresent);

        SocialProfileFragment fragment = new SocialProfileFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);

        // Arguments are expected to come from newInstance.
        Bundle args = getArguments();
        socialName = (String) args.getSerializable(ARG_SOCIAL_NAME);
        socialConnectionPresent = args.getBoolean(ARG_SOCIAL_CONNECTION_PRESENT);
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle bundle) {


        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        final View root = inflater.inflate(R.layout.fragment_social_profile, container, false);
        unbinder = ButterKnife.bind(this, root);
        return root;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; a second unbind on the same binding throws
        // IllegalStateException.
        unbinder.unbind();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mUserManager = new RESTUserManager();

        if (socialName.equals("TWITTER")){
            socialNameTextView.setText(getResources().getString(R.string.social_twitter));
            lineSocialNameTextView.setText(getResources().getString(R.string.social_twitter));
        }
        else if (socialName.equals("FACEBOOK")){
            socialNameTextView.setText(getResources().getString(R.string.social_facebook));
            lineSocialNameTextView.setText(getResources().getString(R.string.social_facebook));
        }


        // The initial state is set before the listener is attached, so restoring the stored flag
        // does not start a connect or disconnect request.
        socialSwitch.setChecked(socialConnectionPresent);
        socialSwitch.setOnCheckedChangeListener(new SocialConnectionSwitchCheckedChangeListener());
    }


    private class SocialConnectionSwitchCheckedChangeListener implements Switch.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
            // executeSingle yields one matching row or null, and the null case is handled by the
            // guard below.
            User meUser = new Select().from(User.class).where("is_me = ?", true).executeSingle();
            // Lowercase provider key used to match local SocialConnection rows, e.g. "FACEBOOK"
            // maps to "facebook".
            String provider = null;

            if (socialName.equals("TWITTER")){
                provider = "twitter";
            }
            else if (socialName.equals("FACEBOOK")){
                provider = "facebook";
            }


            // A server call needs the user's bearer token; without a stored user or a non-empty
            // token an error event is posted instead.
            if (meUser != null && meUser.accessToken != null && !meUser.accessToken.isEmpty()){

                // Both deferreds are created on every toggle, but a given branch hands only one of
                // them to the manager, so the callbacks attached to the other never run.
                final DeferredObject putSocialConnectionDeferred = new DeferredObject();
                final DeferredObject deleteSocialConnectionDeferred = new DeferredObject();
                // Effectively final copy so the anonymous deferred callbacks can use the provider
                // key.
                final String finalProvider = provider;

                if (socialName.equals("FACEBOOK")){

                    if (!isChecked) { //disconnect the account
                        // The Facebook and Twitter delete calls differ only in the order of the
                        // two Boolean arguments (true, null here; null, true below).
                        mUserManager.deleteSocialConnection(deleteSocialConnectionDeferred, true, null, "Bearer", meUser.accessToken );
                    }
                    else {      //connect the account
                        // Opens the Facebook login through the shared manager; the outcome arrives
                        // asynchronously in onSuccess or onFail.
                        FacebookManager.getInstance(getActivity()).login(getActivity(), new ISocialListener() {
                            @Override
                            public void onSuccess(String access_token) {
                                //save user social connection and then put the user social connection in the server
                                SocialConnection socialConnection = new Select().from(SocialConnection.class).where("provider = ?", "facebook").executeSingle();
                                // Sends the new token and the stored row's token to the server;
                                // the result settles putSocialConnectionDeferred.
                                mUserManager.updateUserSocialConnection(putSocialConnectionDeferred, access_token, socialConnection.accesstoken, null, "FACEBOOK", null, "Bearer" , meUser.accessToken);
                            }

                            @Override
                            public void onFail(String error_code, String error_message ) {
                                //show error, because the opening of the provider page fails
                                ApiEvent showErrorDialogEvent = new ApiEvent(ApiEvent.ACTION.NETWORK, ApiEvent.CATEGORY.CUSTOM);
                                // The error is posted as an ApiEvent on the default EventBus, so
                                // whichever subscriber listens for it shows the message.
                                showErrorDialogEvent.setMsg(getResources().getString(R.string.social_connection_fail_facebook));
                                EventBus.getDefault().post(showErrorDialogEvent);

                                //set the switch to false
                                buttonView.setOnCheckedChangeListener(null);
                                buttonView.setChecked(false);
                                buttonView.setOnCheckedChangeListener(SocialConnectionSwitchCheckedChangeListener.this);
                            }
                        });
                    }
                }
                else {

                    if (!isChecked) { //disconnect the account
                        // Same request as the Facebook branch with the Boolean flags swapped.
                        mUserManager.deleteSocialConnection(deleteSocialConnectionDeferred, null, true, "Bearer", meUser.accessToken);
                    }
                    else {         //connect the account
                        // Opens the Twitter login through the shared manager; a failure is handled
                        // the same way as for Facebook.
                        TwitterManager.getInstance(getActivity()).login(getActivity(), new ISocialListener() {
                            @Override
                            public void onSuccess(String access_token ) {
                                SocialConnection socialConnection = new Select().from(SocialConnection.class).where("provider = ?", "twitter").executeSingle();
                            }

                            @Override
                            public void onFail(String error_code, String error_message ) {
                                //show error, because the opening of the provider page fails
                                ApiEvent showErrorDialogEvent = new ApiEvent(ApiEvent.ACTION.NETWORK, ApiEvent.CATEGORY.CUSTOM);
                                showErrorDialogEvent.setMsg(getResources().getString(R.string.social_connection_fail_twitter));
                                EventBus.getDefault().post(showErrorDialogEvent);

                                //set the switch to false
                                buttonView.setOnCheckedChangeListener(null);
                                buttonView.setChecked(false);
                                buttonView.setOnCheckedChangeListener(SocialConnectionSwitchCheckedChangeListener.this);
                            }

                        });
                    }
                }


                // Settles only after a disconnect request. On success the local row for the
                // provider is deleted. On failure the switch returns to checked, because the
                // connection still exists.
                deleteSocialConnectionDeferred.promise()
                        .then(new DoneCallback<ResponseBaseDTO>() {
                            @Override
                            public void onDone(ResponseBaseDTO responseBaseDTO) {
                                new Delete().from(SocialConnection.class).where("provider = ?", finalProvider).execute();

                            }
                        })
                        .fail(new FailCallback<ResponseBaseDTO>() {
                            @Override
                            public void onFail(ResponseBaseDTO responseBaseDTO) {
                                // The server message is shown only when the response exists and
                                // its message is non-empty; the switch is reset in either case.
                                if (responseBaseDTO!=null && !TextUtils.isEmpty(responseBaseDTO.getMessage())){
                                    GeneralUtilityClasses.showErrorSnackbar(responseBaseDTO.getMessage());
                                }
                                buttonView.setOnCheckedChangeListener(null);
                                buttonView.setChecked(true);
                                buttonView.setOnCheckedChangeListener(SocialConnectionSwitchCheckedChangeListener.this);
                            }
                        });


                // Only failure is handled for a connect. The local row is removed and the switch
                // unchecked, so local state again matches a disconnected account.
                putSocialConnectionDeferred.promise()
                        .fail(new FailCallback<ResponseBaseDTO>() {
                            @Override
                            public void onFail(ResponseBaseDTO responseBaseDTO) {
                                if (responseBaseDTO!=null && !TextUtils.isEmpty(responseBaseDTO.getMessage())){
                                    GeneralUtilityClasses.showErrorSnackbar(responseBaseDTO.getMessage());
                                }
                                new Delete().from(SocialConnection.class).where("provider = ?", finalProvider).execute();
                                buttonView.setOnCheckedChangeListener(null);
                                buttonView.setChecked(false);
                                buttonView.setOnCheckedChangeListener(SocialConnectionSwitchCheckedChangeListener.this);
                            }
                        });

            }
            else {
                //show error, because not is present the user access token
                ApiEvent showErrorDialogEvent = new ApiEvent(ApiEvent.ACTION.FLOW, ApiEvent.CATEGORY.CUSTOM);
                // Uses the FLOW action, where the login failures above use NETWORK.
                showErrorDialogEvent.setMsg(getResources().getString(R.string.internal_error));
                EventBus.getDefault().post(showErrorDialogEvent);
            }


        }
    }


    /**
     * Left empty, so this fragment makes no toolbar changes.
     */
    @Override
    public void initToolbar() {
    }


}
