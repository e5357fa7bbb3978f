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
import it.ixdevex.fantaseriea.ui.authentication.interfaces.PasswordRecoveryFragmentOneInteractionListener;

/**
 * First step of password recovery: the user enters the e-mail address the recovery code is sent
 * to. The address is handed to the host activity as entered, which asks the server to send the
 * code and then shows {@link PasswordRecoveryFragmentTwo}.
 */
public class PasswordRecoveryFragmentOne extends BaseFragment {

    public static final String TAG = "PasswordRecoveryFragmentOne.TAG";

    EditText emailEditText;
    Button submitButton;

    private PasswordRecoveryFragmentOneInteractionListener mListener;

    public PasswordRecoveryFragmentOne() {
        // Required empty public constructor
    }

    /**
     * Creates a new instance of PasswordRecoveryFragmentOne.
     *
     * @return A new PasswordRecoveryFragmentOne instance.
     */
    public static PasswordRecoveryFragmentOne newInstance() {
        PasswordRecoveryFragmentOne fragment = new PasswordRecoveryFragmentOne();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_password_recovery_one, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        emailEditText = view.findViewById(R.id.fragment_password_recovery_one_email_edittext);
        submitButton = view.findViewById(R.id.fragment_password_recovery_one_submit_button);

        submitButton.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.OnPasswordRecoveryEmailSubmitButtonClicked(emailEditText.getText().toString());
            }
        });
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (getActivity() instanceof PasswordRecoveryFragmentOneInteractionListener) {
            mListener = (PasswordRecoveryFragmentOneInteractionListener) getActivity();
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
