/*
 * Maps device kinds to integer codes 0 to 3, with UNKONW as code 0.
 */
package com.belrenor.bizservice.models.account.enums;

public enum DeviceType {
    UNKONW(0),APPLE(1),ANDROID(2),HMS(3);
    public int value;
    private DeviceType(int value){
        this.value = value;
    }
}
