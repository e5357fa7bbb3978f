package it.ixdevex.fantaseriea.networking.dtos;

/**
 * The device sent when it is registered for push messages (POST devices) and when the user logs
 * out (PUT auth/logout, where only the uuid is set). JSON keys: "uuid", "deviceType", "osVersion",
 * "osType", "model". Gson leaves null fields out of the body.
 */
public class DeviceDTO {

    /**
     * Kind of device; the constant names are the JSON values.
     */
    public enum DeviceType {
        PHONE,
        TABLET
    }

    /**
     * Operating system of the device; the constant names are the JSON values.
     */
    public enum OSType {
        ANDROID,
        IOS
    }

    /**
     * The push token of the device, which identifies it to the server.
     */
    private String uuid;
    private DeviceType deviceType;
    private String osVersion;
    private OSType osType;
    private String model;

    public DeviceDTO(String uuid, DeviceType deviceType, String osVersion, OSType osType, String model) {
        this.uuid = uuid;
        this.deviceType = deviceType;
        this.osVersion = osVersion;
        this.osType = osType;
        this.model = model;
    }
}
