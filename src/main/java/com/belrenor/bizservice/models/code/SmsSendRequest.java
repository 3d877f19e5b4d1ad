/*
 * Holds a single phone number string, with a getter and a setter.
 */
package com.belrenor.bizservice.models.code;

public class SmsSendRequest {
    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
