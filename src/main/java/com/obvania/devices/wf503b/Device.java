/*
 * Decides whether a discovered NFC tag is a WF503B: it starts the base NFC read, blocks until the
 * device-info callback clears a flag or time runs out, then checks the detected type.
 */
package com.obvania.devices.wf503b;

import android.util.Log;

import com.obvania.devices.BaseDevice;
import com.obvania.devices.DeviceType;
import com.obvania.devices.IBaseDeviceCallback;
import com.obvania.devices.IDevice;
import com.obvania.nfc.data.NfcDevice;

import java.util.Date;

/**
 * wifi设备接口实现
 */
public class Device extends BaseDevice implements IDevice {

    public final String TAG = "Device";

    private double Temperature;
    private double Humidity;

    /**
     * Cleared by the callback on any outcome; volatile so the polling thread sees that write.
     */
    private volatile boolean isReading = false;
    private IBaseDeviceCallback baseDeviceCallback = new IBaseDeviceCallback() {
        @Override
        public void onDeviceInfo(boolean success, String hardwareVersion, String firmwareVersion, String deviceId) {
            isReading = false;
        }
    };

    public Device() {
        super();
    }

    /**
     * nfc设备通知已发现
     *
     * @param nfcDevice
     * @return 是否支持当前设备
     */
    @Override
    public boolean fromTagDiscovered(NfcDevice nfcDevice) {
        try {
            // 启用读取中状态
            isReading = true;
            if (super.fromNfc(nfcDevice, baseDeviceCallback)) {
                // 最多等待5秒，直到设备信息回调结束
                Date date = new Date();
                // Whole seconds are compared, so waiting lasts just under six seconds: 5,999 ms
                // gives 5 and keeps polling.
                while (isReading && (((new Date()).getTime() - date.getTime()) / 1000) <= 5) {
                    Thread.sleep(10);
                }

                return getDeviceType() == DeviceType.WF503B;
            }
        } catch (Exception ex) {
            // Interruptions and other errors are logged and answered with false.
            Log.e(TAG, "fromTagDiscovered => " + ex.toString());
        }

        return false;
    }
}
