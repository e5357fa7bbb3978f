package it.ixdevex.fantaseriea.ui.authentication.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.base.BaseFragment;
import it.ixdevex.fantaseriea.ui.authentication.interfaces.AccessFragmentInteractionListener;
import it.ixdevex.fantaseriea.ui.authentication.interfaces.IAccessFragment;

/**
 * Sign-in screen of AccessActivity: Facebook and Twitter sign-in, the classic form (e-mail or
 * nickname plus password) and the link to password recovery. Every action goes to the host
 * activity through {@link AccessFragmentInteractionListener}, which tells an e-mail from a
 * nickname and runs the requests; while one runs the host disables the buttons through
 * {@link #setViewsEnabled(boolean)}.
 */
public class SignInFragment extends BaseFragment implements IAccessFragment {

    public static final String TAG = "SignInFragment.TAG";

    Button facebookSignInButton;
    Button twitterSignInButton;
    Button emailSignInButton;
    Button forgottenPasswordButton;

    EditText loginEditText;
    EditText passwordEditText;

    private AccessFragmentInteractionListener mListener;

    public SignInFragment() {
        // Required empty public constructor
    }

    /**
     * Creates a new instance of SignInFragment.
     *
     * @return A new SignInFragment instance.
     */
    public static SignInFragment newInstance() {
        SignInFragment fragment = new SignInFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sign_in, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        facebookSignInButton = view.findViewById(R.id.fragment_sign_in_facebook_button);
        twitterSignInButton = view.findViewById(R.id.fragment_sign_in_twitter_button);
        emailSignInButton = view.findViewById(R.id.fragment_sign_in_button);
        forgottenPasswordButton = view.findViewById(R.id.fragment_sign_in_forgotten_password_button);
        loginEditText = view.findViewById(R.id.fragment_sign_in_login_edittext);
        passwordEditText = view.findViewById(R.id.fragment_sign_in_password_edittext);

        facebookSignInButton.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onFacebookSignInClick();
            }
        });
        twitterSignInButton.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onTwitterSignInClick();
            }
        });
        emailSignInButton.setOnClickListener(new EmailButtonClickListener());
        forgottenPasswordButton.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onForgottenPasswordClick();
            }
        });
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host that does not implement the listener leaves the taps without effect.
        if (getActivity() instanceof AccessFragmentInteractionListener) {
            mListener = (AccessFragmentInteractionListener) getActivity();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void initToolbar() {
        // No implementation is needed.
    }

    /**
     * Only the buttons are toggled, as in SignUpFragment; the text fields stay editable.
     */
    @Override
    public void setViewsEnabled(boolean enabled) {
        if (emailSignInButton == null) {
            // The view is gone: nothing to toggle.
            return;
        }
        facebookSignInButton.setEnabled(enabled);
        twitterSignInButton.setEnabled(enabled);
        emailSignInButton.setEnabled(enabled);
        forgottenPasswordButton.setEnabled(enabled);
    }

    /**
     * Sends the trimmed login and the password; an empty field is marked and nothing is sent.
     */
    private class EmailButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (mListener == null) {
                return;
            }
            String login = loginEditText.getText().toString().trim();
            String password = passwordEditText.getText().toString();
            if (TextUtils.isEmpty(login)) {
                loginEditText.setError(getString(R.string.a_field_required));
                return;
            }
            if (TextUtils.isEmpty(password)) {
                passwordEditText.setError(getString(R.string.a_field_required));
                return;
            }
            mListener.onEmailSignInClick(login, password);
        }
    }
}
