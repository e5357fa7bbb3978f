package it.ixdevex.fantaseriea.ui.settings.profile.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.base.BaseFragment;
import it.ixdevex.fantaseriea.ui.settings.profile.interfaces.UserInfoEditFragmentInteractionListener;

/**
 * Account data form of the profile: shows the username (which can't be changed) and lets the user
 * change the e-mail and set a new password typed twice. The submit button hands the three values,
 * as typed, to the host activity through {@link UserInfoEditFragmentInteractionListener}: the
 * activity checks them, tells the user what is wrong and sends the update.
 */
public class UserInfoEditFragment extends BaseFragment
{
    public static final String TAG = "UserInfoEditFragment.TAG";
    private static final String ARG_USERNAME = "UserInfoEditFragment.ARG_USERNAME";
    private static final String ARG_EMAIL = "UserInfoEditFragment.ARG_EMAIL";

    @BindView(R.id.fragment_user_info_edit_username_field_textview)
    TextView usernameTextView;

    @BindView(R.id.fragment_user_info_edit_email_field_edittext)
    EditText emailEditText;

    @BindView(R.id.fragment_user_info_edit_password_new_field_edittext)
    EditText newPasswordEditText;

    @BindView(R.id.fragment_user_info_edit_password_confirm_field_edittext)
    EditText confirmPasswordEditText;

    @BindView(R.id.fragment_user_info_edit_submit_button)
    Button submitButton;

    Unbinder unbinder;

    private UserInfoEditFragmentInteractionListener mListener;

    private String username;
    private String email;

    /**
     * The values travel in the arguments Bundle, so they survive the re-creation of the fragment.
     *
     * @param username the user's username, shown read-only
     * @param email    the current e-mail, put in the e-mail field to be changed
     */
    public static UserInfoEditFragment newInstance(String username, String email)
    {
        Bundle args = new Bundle();
        args.putString(ARG_USERNAME, username);
        args.putString(ARG_EMAIL, email);
        UserInfoEditFragment fragment = new UserInfoEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public UserInfoEditFragment()
    {

    }

    @Override
    public void initToolbar()
    {

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null)
        {
            username = args.getString(ARG_USERNAME);
            email = args.getString(ARG_EMAIL);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_user_info_edit, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        usernameTextView.setText(username);
        // Only the first creation fills the e-mail; a restored view keeps what the user typed.
        if (savedInstanceState == null)
        {
            emailEditText.setText(email);
        }
        submitButton.setOnClickListener(new SubmitButtonClickListener());
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * The host must implement UserInfoEditFragmentInteractionListener; otherwise the submit button
     * does nothing.
     */
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        Activity activity = getActivity();
        if (activity instanceof UserInfoEditFragmentInteractionListener)
        {
            mListener = (UserInfoEditFragmentInteractionListener) activity;
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        mListener = null;
    }

    // ===========================================================
    // Listeners
    // ===========================================================

    /**
     * Sends the e-mail, the new password and its confirmation, in this order, as the host's
     * OnUserInfoSubmit reads them.
     */
    private class SubmitButtonClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            if (mListener != null)
            {
                mListener.OnUserInfoSubmit(emailEditText.getText().toString().trim(),
                        newPasswordEditText.getText().toString(),
                        confirmPasswordEditText.getText().toString());
            }
        }
    }
}
