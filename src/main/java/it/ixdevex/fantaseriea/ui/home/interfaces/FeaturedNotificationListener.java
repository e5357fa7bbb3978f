/*
 * Callbacks for clicking or dismissing a featured notification, both keyed by its id.
 */
package it.ixdevex.fantaseriea.ui.home.interfaces;

public interface FeaturedNotificationListener {

    void onFeaturedNotificationClicked(String notificationId);

    void onFeaturedNotificationDismissed(String notificationId);

}
