package com.obvania.devices;

public interface IConfigCallback {

    /**
     * @param success         是否成功
     * @param hardwareVersion 硬件版本
     * @param firmwareVersion 固件版本
     * @param deviceId        设备ID
     */
    void onDeviceInfo(boolean success, String hardwareVersion, String firmwareVersion, String deviceId);

    /**
     * 返回 Wi-Fi 信息
     */
    void onGetWiFi(boolean success, String ssid, String pwd);

    /**
     * 设置 Wi-Fi 信息回调
     */
    void onSetWifi(boolean success);

    /**
     * 返回服务器配置信息
     */
    void onGetServerInfo(boolean success, ProtocolType type, String host, int port);

    /**
     * 设置服务器信息回调
     */
    void onSetServerInfo(boolean success);

    /**
     * 保存 Wi-Fi 配置和服务器配置信息回调
     */
    void onSetSaveChanged(boolean success);
}
