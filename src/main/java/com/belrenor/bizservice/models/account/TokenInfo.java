package com.belrenor.bizservice.models.account;

/**
 * State of a token: a TokenStatus value and when it expires (epoch milliseconds).
 */
public class TokenInfo {
    private int status;
    private long expireTime;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }
}
