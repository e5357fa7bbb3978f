package it.ixdevex.fantaseriea.ui.authentication.interfaces;

import it.ixdevex.fantaseriea.datamodel.UserBean;

public interface UserInformationEntryFragmentInteractionListener {
    /**
     * The social network's name is passed alongside the bean rather than read from it.
     */
    public void OnUserInformationFragmentSubmitButtonClicked(UserBean user, String socialNetworkName);
}
