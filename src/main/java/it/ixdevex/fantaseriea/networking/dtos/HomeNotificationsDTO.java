package it.ixdevex.fantaseriea.networking.dtos;

import java.util.List;

/**
 * Answer of GET homeNotifications: the featured notifications currently live, under "content".
 */
public class HomeNotificationsDTO {

    private List<HomeNotificationInfoDTO> content;

    public List<HomeNotificationInfoDTO> getContent() {
        return content;
    }
}
