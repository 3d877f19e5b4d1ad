/*
 * Holds the client channel and version and the device id, type, brand and model. Apart from
 * deviceId, the fields have setters only, so they are read as a whole by a field-based serializer,
 * such as the Gson in StringUtils.
 */
package com.belrenor.bizservice.models;

/**
 * Client description sent, encrypted, in the commonHeader header of every request.
 */
public class CommonHeader {
    private String clientChannel;
    private String clientVersion;
    private String deviceId;
    /**
     * A plain int that stays 0 until it is set.
     */
    private int deviceType;
    private String deviceBrand;
    private String deviceModel;

    public void setClientChannel(String clientChannel) {
        this.clientChannel = clientChannel;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }
}
