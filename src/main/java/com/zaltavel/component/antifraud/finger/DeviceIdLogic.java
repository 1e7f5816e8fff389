package com.zaltavel.component.antifraud.finger;

/**
 * Describe: 获取 DEVICE_ID
 */
public interface DeviceIdLogic {

    /**
     * 获取 DEVICE ID
     */
    String getDeviceId();

}
