/*
 * Ten no-argument callbacks, each asking the implementer to show one section, such as regulations,
 * support or coin purchase.
 */
package it.ixdevex.fantaseriea.ui.home.interfaces;

public interface MoreFragmentInteractionListener {

    void showQuickGuideContent();

    void showSystemStatusContent();

    void showRegulationsContent();

    void showTermsAndConditionsContent();

    void showPrivacyContent();

    void showSupportContent();

    void showPrizesContent();

    void showProfileSettings();

    void showTimCoinPurchase();

    void showNotificationOptions();
}
