/*
 * Identifies a tag as a WF503C by starting the inherited NFC read with a callback that clears a
 * busy flag. It then polls that flag for a few seconds and accepts the tag only if the device type
 * read is WF503C.
 */
package com.obvania.devices.wf503c;

import android.util.Log;

import com.obvania.devices.DeviceType;
import com.obvania.devices.IBaseDeviceCallback;
import com.obvania.nfc.data.NfcDevice;

import java.util.Date;

public class Device extends com.obvania.devices.wf503b.Device {
    public final String TAG = "Device";
    private double Temperature;
    private double Humidity;
    private double CO2;
    private boolean isReading = false;
    /**
     * Any onDeviceInfo call, whether it succeeded or not, ends the wait in fromTagDiscovered.
     */
    private IBaseDeviceCallback baseDeviceCallback = new IBaseDeviceCallback() {
        @Override
        public void onDeviceInfo(boolean success, String hardwareVersion, String firmwareVersion, String deviceId) {
            isReading = false;
        }
    };


    public Device() {
    }


    /**
     * 通过Nfc方式发现设备
     *
     * @param NFCDevice 已解析的设备数据
     * @return 是否发现设备
     */
    @Override
    public boolean fromTagDiscovered(NfcDevice NFCDevice) {
        try {
            isReading = true;
            boolean result = super.fromNfc(NFCDevice, baseDeviceCallback);
            if (result == false) return false;
            Date date = new Date();
            // Integer division keeps polling while fewer than 6000 ms have passed (5999 / 1000 =
            // 5). After that the type is checked even if no info arrived.
            while (isReading && (new Date().getTime() - date.getTime()) / 1000 <= 5) {
                Thread.sleep(10);
            }
            result = this.getDeviceType() == DeviceType.WF503C;

            return result;
        } catch (Exception ex) {
            Log.e(TAG, "fromTagDiscovered => " + ex.toString());
            return false;
        }
    }
}
