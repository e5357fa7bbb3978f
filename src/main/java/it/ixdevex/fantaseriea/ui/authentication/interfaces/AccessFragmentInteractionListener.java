package it.ixdevex.fantaseriea.ui.authentication.interfaces;

/**
 * This interface represents the bridge between the parent activity and its AccessFragment child.
 */
public interface AccessFragmentInteractionListener {
    /**
     * Invoked when email sign in button is clicked.
     */
    public void onEmailSignInClick(String email, String password);
    /**
     * Invoked when facebook sign in button is clicked.
     */
    public void onFacebookSignInClick();

    /**
     * Invoked when twitter sign in button is clicked.
     */
    public void onTwitterSignInClick();

    /**
     * Invoked when email sign up button is clicked.
     */
    public void onEmailSignUpClick(String email, String username, String password, String mobilePhone);
    /**
     * Invoked when facebook sign up button is clicked.
     */
    public void onFacebookSignUpClick();

    /**
     * Invoked when twitter sign up button is clicked.
     */
    public void onTwitterSignUpClick();

    /**
     * Callback with no arguments. Any address or identifier needed for password recovery is
     * collected later, not passed here.
     */
    public void onForgottenPasswordClick();

    /**
     * Receives the link as a plain string rather than a parsed URI, so the implementer does its
     * own parsing.
     */
    public void onLinkClicked(String urlStr);
}
