/*
 * Registers a device with the server: the device details are wrapped in a DeviceDTO and sent with
 * a "tokenType accessToken" authorization header through the shared RESTDevicesApiClient, which
 * settles the caller's deferred.
 */
package it.ixdevex.fantaseriea.networking.managers;

import it.ixdevex.fantaseriea.networking.clients.RESTDevicesApiClient;
import it.ixdevex.fantaseriea.networking.dtos.DeviceDTO;

import org.jdeferred.impl.DeferredObject;

public class RESTDevicesManager {

    private RESTDevicesApiClient restApiClient;

    public RESTDevicesManager() {
        restApiClient = RESTDevicesApiClient.getInstance();
    }

    public void postDevice(int requestId, final DeferredObject deferredObject, String uuid, DeviceDTO.DeviceType deviceType,
                           String osVersion, DeviceDTO.OSType osType, String model, String tokenType, String accessToken) {
        String authorizationToken = tokenType + " " + accessToken;
        // Constructor arguments follow the method's parameter order, unlike logout in
        // RESTAuthManager, which fills only the uuid.
        DeviceDTO payload = new DeviceDTO(uuid, deviceType, osVersion, osType, model);
        restApiClient.postDevice(requestId, deferredObject, payload, authorizationToken);
    }
}
