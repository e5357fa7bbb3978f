package it.ixdevex.fantaseriea.ui.authentication.interfaces;

/**
 * Parent-side callbacks for the consensus dialog. Cancel is reported separately from refuse, as a
 * third outcome.
 */
public interface ConsensusDialogFragmentInteractionListener {
    /**
     * Invoked when the user accepts in the consensus dialog.
     */
    public void onConsensusDialogAccept();

    /**
     * Invoked when the user refuses in the consensus dialog.
     */
    public void onConsensusDialogRefuse();

    /**
     * Invoked when the user cancels the consensus dialog.
     */
    public void onConsensusDialogCancel();
}
