/*
 * Response carrying a list of SingleNotificationDTO; the constructor stores the given list
 * reference and forwards status, message and code to ResponseBaseDTO.
 */
package it.ixdevex.fantaseriea.networking.dtos;

import java.util.List;

public class NotificationsDTO extends ResponseBaseDTO{

    private List<SingleNotificationDTO> notifications;

    public NotificationsDTO(String status, String message, Integer code, List<SingleNotificationDTO> notificationDTOS) {
        super(status, message, code);
        this.notifications = notificationDTOS;
    }

    public List<SingleNotificationDTO> getNotifications() {
        return notifications;
    }

    public void setNotifications(List<SingleNotificationDTO> notifications) {
        this.notifications = notifications;
    }
}
