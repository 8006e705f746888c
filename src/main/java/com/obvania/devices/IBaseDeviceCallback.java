package com.obvania.devices;

public interface IBaseDeviceCallback {

    /**
     * @param success         是否成功
     * @param hardwareVersion 硬件版本
     * @param firmwareVersion 固件版本
     * @param deviceId        设备ID
     */
    void onDeviceInfo(boolean success, String hardwareVersion, String firmwareVersion, String deviceId);

}
