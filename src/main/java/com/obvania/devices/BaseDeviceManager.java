/*
 * Abstract base for managers that configure a device over NFC. Subclasses implement
 * initialization, the device-info read, Wi-Fi and server get and set, and a save step, and they
 * report results through the IConfigCallback passed to Initialize. The base supplies a main-looper
 * Handler and a connector callback that only logs connection events.
 */
package com.obvania.devices;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.obvania.nfc.callback.NfcConnectorCallback;
import com.obvania.nfc.data.NfcDevice;

public abstract class BaseDeviceManager {
    public final String TAG = "BaseDeviceManager";
    /**
     * Bound to the main looper, so posted work runs on the UI thread whichever thread built the
     * manager.
     */
    protected Handler _MainHandler = new Handler(Looper.getMainLooper());
    protected NfcConnectorCallback nfcConnectorCallback = new NfcConnectorCallback() {
        @Override
        public void onStartConnect() {
            Log.i(TAG, "onStartConnect: ");
        }

        @Override
        public void onConnectFail(Exception e) {
            Log.e(TAG, "onConnectFail: " + e.getMessage());
        }

        @Override
        public void onConnectSuccess() {
            Log.i(TAG, "onConnectSuccess: ");
        }

        @Override
        public void onDisConnected() {
            Log.i(TAG, "onDisConnected: ");
        }
    };

    /**
     * 初始化获取设备基础信息
     */
    public abstract void Initialize(NfcDevice nfcDevice, IConfigCallback callback);

    /**
     * 获取设备硬件信息
     */
    public abstract void GetDeviceInfo();

    /**
     * 获取 Wi-Fi 信息
     */
    public abstract void GetWiFi();

    /**
     * 设置 Wi-Fi 信息
     */
    public abstract void SetWifi(String ssid, String pwd);

    /**
     * 获取服务器配置信息
     */
    public abstract void GetServerInfo();

    /**
     * 设置服务器配置信息
     */
    public abstract void SetServerInfo(ProtocolType protocolType, String host, int port);

    /**
     * 保存 Wi-Fi 配置和服务器配置信息
     */
    public abstract void SetSaveChanged();

}
