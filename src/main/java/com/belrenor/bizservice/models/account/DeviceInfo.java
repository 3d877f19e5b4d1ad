/*
 * Holds a device id, type, client version, brand and model. Only the id and the type have setters,
 * so the other three stay null unless something writes the fields directly, as Gson does when it
 * builds an object from JSON.
 */
package com.belrenor.bizservice.models.account;

/**
 * The device a guest token is issued for.
 */
public class DeviceInfo {
    private String deviceId;
    private int type;
    private String clientVersion;
    private String brand;
    private String model;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public String getBrand() {
        return brand;
    }

    public String getModel() {
        return model;
    }
}
