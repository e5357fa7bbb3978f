/*
 * Callback contract through which a host learns which notification type's switch the user toggled.
 */
package it.ixdevex.fantaseriea.ui.settings.notifications.interfaces;

import it.ixdevex.fantaseriea.networking.dtos.SingleNotificationDTO;

public interface NotificationFragmentInteractionListener {

    void OnNotificationSwitchChanged(SingleNotificationDTO.NotificationType notificationType);
}
