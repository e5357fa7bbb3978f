/*
 * Collects or confirms the email, username and phone of a user who arrived through a social
 * sign-in, then hands a new user object to the host. newInstance stores the user and the current
 * social provider name in the arguments, and onCreate reads them back. onCreateView binds the
 * views through ButterKnife, and onViewCreated prefills them from the user. On submit, once the
 * three fields validate, the form values are merged with the social ids and tokens of the original
 * user and passed, together with the provider name, to the host listener.
 */
package it.ixdevex.fantaseriea.ui.authentication.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.andreabaccega.widget.FormEditText;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.base.BaseFragment;
import it.ixdevex.fantaseriea.datamodel.UserBean;
import it.ixdevex.fantaseriea.ui.authentication.interfaces.UserInformationEntryFragmentInteractionListener;

import java.util.UUID;

public class UserInformationEntryFragment extends BaseFragment {

    public static final String TAG = "UserInformationEntryFragment.TAG";

    /**
     * Keys for the values that newInstance writes and onCreate reads; both sides must use the same
     * constants.
     */
    private static final String ARG_USER = "UserInformationEntryFragment.ARG_USER";
    private static final String ARG_CURRENT_SOCIAL = "UserInformationEntryFragment.ARG_CURRENT_SOCIAL";

    @BindView(R.id.fragment_user_information_entry_phonenumber_edittext)
    FormEditText phoneNumberEditText;

    @BindView(R.id.fragment_user_information_entry_email_edittext)
    FormEditText emailEditText;

    @BindView(R.id.fragment_user_information_entry_username_edittext)
    FormEditText userNameEditText;

    @BindView(R.id.fragment_user_information_entry_submit_button)
    Button submitButton;

    /**
     * Provider name, passed unchanged to the listener on submit.
     */
    private String currentSocial;

    Unbinder unbinder;

    /**
     * User passed in at creation; it supplies the prefill values and the social ids and tokens
     * copied into the submitted user.
     */
    private UserBean mAppUser;
    private String twitterToken;
    private String twitterId;
    private String facebookToken;
    private String facebookId;

    private UserInformationEntryFragmentInteractionListener mListener;

    public UserInformationEntryFragment() {
        // Required empty public constructor
    }

    /**
     * Values go into the arguments bundle, which the platform keeps when it recreates the
     * fragment, rather than into fields set from outside.
     */
    public static UserInformationEntryFragment newInstance(UserBean appUser, String currentSocial) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_USER, appUser);
        args.putString(ARG_CURRENT_SOCIAL, currentSocial);

        UserInformationEntryFragment fragment = new UserInformationEntryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() is used without a null check, so the fragment has to be created through
        // newInstance; built through the empty constructor alone, it would throw here.
        Bundle args = getArguments();

        mAppUser = args.getParcelable(ARG_USER);
        currentSocial = args.getString(ARG_CURRENT_SOCIAL);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View fragView = inflater.inflate(R.layout.fragment_user_information_entry, container, false);

        // Fills the @BindView fields; the returned Unbinder is kept so onDestroyView can clear
        // them.
        unbinder = ButterKnife.bind(this, fragView);

        return fragView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When no user was passed, the fields keep their layout defaults.
        if (mAppUser != null) {

            String email = mAppUser.getEmail();
            String phone = mAppUser.getPhoneNumber();
            String username = mAppUser.getUsername();
            mAppUser.getPassword();

            // Each null value is replaced with an empty string before it is shown.
            if (phone == null) {
                phone = "";
            }

            phoneNumberEditText.setText(phone);

            if (email == null) {
                email = "";
            }

            emailEditText.setText(email);

            if (username == null) {
                username = "";
            }

            userNameEditText.setText(username);
        }


        submitButton.setOnClickListener(new SubmitButtonClickListener());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references once the view is gone; a second unbind on the same binding
        // throws IllegalStateException.
        unbinder.unbind();
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (UserInformationEntryFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            // The host activity does not implement the listener.
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            if (getActivity() != null)
                mListener = (UserInformationEntryFragmentInteractionListener) getActivity();
        } catch (ClassCastException e) {
            // The host activity does not implement the listener.
        }
    }

    @Override
    public void onDetach() {
        // Clearing the listener makes later submit taps do nothing.
        mListener = null;
        super.onDetach();
    }

    @Override
    public void initToolbar() {
        // No implementation is needed.
    }

    private class SubmitButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The listener is checked first, so no field is validated without a host; validation
            // then runs username, email and phone, and stops at the first failure.
            if (UserInformationEntryFragment.this.mListener != null &&
                    UserInformationEntryFragment.this.userNameEditText.testValidity() &&
                    UserInformationEntryFragment.this.emailEditText.testValidity() &&
                    UserInformationEntryFragment.this.phoneNumberEditText.testValidity()) {


                String phonenumber = UserInformationEntryFragment.this.phoneNumberEditText.getText().toString();
                String username = UserInformationEntryFragment.this.userNameEditText.getText().toString();
                String email = UserInformationEntryFragment.this.emailEditText.getText().toString();
                // Social ids and tokens come unchanged from the user passed at creation; only
                // email, username and phone come from the form.
                String fId = UserInformationEntryFragment.this.mAppUser.getFacebookId();
                String fToken = UserInformationEntryFragment.this.mAppUser.getFacebookToken();
                String twId = UserInformationEntryFragment.this.mAppUser.getTwitterId();
                String twToken = UserInformationEntryFragment.this.mAppUser.getTwitterToken();
                String twSecretToken = UserInformationEntryFragment.this.mAppUser.getTwitterSecretToken();


                // A new random UUID string is made on every submit, so two taps produce two
                // different ids.
                String appUserId = UUID.randomUUID().toString();


                UserBean appUser = new UserBean(email, username, appUserId, phonenumber, fId, fToken, twId, twToken, twSecretToken);

                // The provider name from the arguments travels along, so the host knows which
                // social flow to continue.
                UserInformationEntryFragment.this.mListener.OnUserInformationFragmentSubmitButtonClicked(appUser, UserInformationEntryFragment.this.currentSocial);
            }
        }
    }
}
