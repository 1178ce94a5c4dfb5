package device;

/** The device and app details sent with requests and user attributes. */
public final class DeviceInfo {
    public String deviceId = "";
    public String appVersion = "";
    public String appVersionCode = "0";
    public String deviceModel = "";
    public String deviceManufacturer = "";
    public String androidVersion = "";
}
