package it.ixdevex.fantaseriea.datasources;

import it.ixdevex.fantaseriea.datamodel.UserBean;

/**
 * This event transports the logged user bean information when a user log in correctly if, by the other hand,
 * it logs in during the access user form by using some of his social logins
 */
public class SocialAccessEvent extends AccessEvent {

    // ********* DATA FIELDS *********  //

    private UserBean mUserBean;
    /**
     * Stored as given with no check, so it may be null.
     */
    private String socialConnection;

    // ********* CONSTRUCTORS *********  //

    public SocialAccessEvent(UserBean mUserBean, String socialConnection) {
        // Neither value is validated. The event stays mutable, and the setters below can replace
        // either value after construction.
        this.mUserBean = mUserBean;
        this.socialConnection = socialConnection;
    }

    // ********* GETTERS & SETTERS *********  //

    public UserBean getmUserBean() {
        return mUserBean;
    }

    public void setmUserBean(UserBean mUserBean) {
        this.mUserBean = mUserBean;
    }

    public String getSocialConnection() {
        return socialConnection;
    }

    public void setSocialConnection(String socialConnection) {
        this.socialConnection = socialConnection;
    }
}
