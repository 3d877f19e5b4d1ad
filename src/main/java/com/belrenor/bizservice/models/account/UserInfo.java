/*
 * A user id, which can be set but not read here, and a nickname, which has both getter and setter.
 */
package com.belrenor.bizservice.models.account;

public class UserInfo {
    private String userId;
    private String nickname;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
