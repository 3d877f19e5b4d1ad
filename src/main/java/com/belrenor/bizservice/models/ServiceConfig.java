/*
 * Holds everything the account service client needs: the base URL, the client identity (version,
 * id, channel, device info), the AES key and IV, and the current token. Each field is null until
 * its setter runs. Nothing here checks the fields or derives one from another, so the caller must
 * fill them before HttpClientFactory hands the config to its interceptor.
 */
package com.belrenor.bizservice.models;

import com.belrenor.bizservice.models.account.DeviceInfo;

/**
 * Settings of the account service client.
 */
public class ServiceConfig {
    private String baseUrl;
    private String clientVersion;
    private String clientId;
    private String channel;
    /**
     * Key and IV are separate fields here, while BaseInfoUtils.getAesKey returns both as one
     * 32-character string, so filling these takes splitting that string.
     */
    private String aesKey;
    private String aesIv;
    /**
     * Null until set; each set replaces the token the config carries.
     */
    private String token;
    private DeviceInfo deviceInfo;

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getAesKey() {
        return aesKey;
    }

    public void setAesKey(String aesKey) {
        this.aesKey = aesKey;
    }

    public String getAesIv() {
        return aesIv;
    }

    public void setAesIv(String aesIv) {
        this.aesIv = aesIv;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
