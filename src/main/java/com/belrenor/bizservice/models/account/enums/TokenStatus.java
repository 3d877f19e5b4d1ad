/*
 * Assigns the three token states the integer codes 0, 1 and 2 through the public value field.
 */
package com.belrenor.bizservice.models.account.enums;

public enum TokenStatus {
    STATE_NEWER(0),STATE_LOGIN(1),STATE_LOGOUT(2);
    public int value;
    private TokenStatus(int value){
        this.value = value;
    }
}
