package it.ixdevex.fantaseriea.ui.authentication.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.base.BaseFragment;
import it.ixdevex.fantaseriea.ui.authentication.interfaces.PasswordRecoveryFragmentTwoInteractionListener;

/**
 * Second step of password recovery: the user enters the e-mail address, the code received by
 * e-mail and the new password. The three values go to the host activity in that order, as entered
 * and unchecked (the server validates the code), which sends them to the server as e-mail, code
 * to validate and new password.
 */
public class PasswordRecoveryFragmentTwo extends BaseFragment {

    public static final String TAG = "PasswordRecoveryFragmentTwo.TAG";

    EditText emailEditText;
    EditText codeEditText;
    EditText newPasswordEditText;
    Button submitButton;

    private PasswordRecoveryFragmentTwoInteractionListener mListener;

    public PasswordRecoveryFragmentTwo() {
        // Required empty public constructor
    }

    /**
     * Creates a new instance of PasswordRecoveryFragmentTwo.
     *
     * @return A new PasswordRecoveryFragmentTwo instance.
     */
    public static PasswordRecoveryFragmentTwo newInstance() {
        PasswordRecoveryFragmentTwo fragment = new PasswordRecoveryFragmentTwo();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_password_recovery_two, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        emailEditText = view.findViewById(R.id.fragment_password_recovery_two_email_edittext);
        codeEditText = view.findViewById(R.id.fragment_password_recovery_two_code_edittext);
        newPasswordEditText = view.findViewById(R.id.fragment_password_recovery_two_password_edittext);
        submitButton = view.findViewById(R.id.fragment_password_recovery_two_submit_button);

        submitButton.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.OnPasswordRecoveryCodeButtonClick(
                        emailEditText.getText().toString(),
                        codeEditText.getText().toString(),
                        newPasswordEditText.getText().toString());
            }
        });
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (getActivity() instanceof PasswordRecoveryFragmentTwoInteractionListener) {
            mListener = (PasswordRecoveryFragmentTwoInteractionListener) getActivity();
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
}
