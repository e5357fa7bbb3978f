package it.ixdevex.fantaseriea.ui.authentication.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.afollestad.materialdialogs.MaterialDialog;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.ui.authentication.interfaces.ConsensusDialogFragmentInteractionListener;

/**
 * Asks the user for the marketing/profiling consent, which the profile screen lets the user give
 * or withdraw. The answer goes to the host activity through
 * {@link ConsensusDialogFragmentInteractionListener}: accept, refuse, or cancel (the cancel button,
 * Back or a tap outside), and the host sends the choice to the server and dismisses this dialog.
 * Without such a host the dialog just closes.
 */
public class ConsensusDialogFragment extends DialogFragment {

    public static final String TAG = "ConsensusDialogFragment.TAG";

    private ConsensusDialogFragmentInteractionListener mListener;

    public ConsensusDialogFragment() {
        // Required empty public constructor
    }

    /**
     * Creates a new instance of ConsensusDialogFragment.
     *
     * @return A new ConsensusDialogFragment instance.
     */
    public static ConsensusDialogFragment newInstance() {
        ConsensusDialogFragment fragment = new ConsensusDialogFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (getActivity() instanceof ConsensusDialogFragmentInteractionListener) {
            mListener = (ConsensusDialogFragmentInteractionListener) getActivity();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * The buttons don't dismiss the dialog themselves (autoDismiss off): the host does it when it
     * handles the answer.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new MaterialDialog.Builder(requireActivity())
                .title(R.string.a_consensus_title)
                .content(R.string.a_consensus_text)
                .positiveText(R.string.a_consensus_accept)
                .negativeText(R.string.a_consensus_refuse)
                .neutralText(R.string.a_consensus_cancel)
                .autoDismiss(false)
                .onPositive((dialog, which) -> {
                    if (mListener != null) {
                        mListener.onConsensusDialogAccept();
                    } else {
                        dismiss();
                    }
                })
                .onNegative((dialog, which) -> {
                    if (mListener != null) {
                        mListener.onConsensusDialogRefuse();
                    } else {
                        dismiss();
                    }
                })
                .onNeutral((dialog, which) -> {
                    if (mListener != null) {
                        mListener.onConsensusDialogCancel();
                    } else {
                        dismiss();
                    }
                })
                .build();
    }

    /**
     * Back or a tap outside the dialog counts as cancel.
     */
    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (mListener != null) {
            mListener.onConsensusDialogCancel();
        }
    }
}
