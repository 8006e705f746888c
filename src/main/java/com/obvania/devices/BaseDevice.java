/*
 * Holds the identity and version data of a device reached over NFC. fromNfc stores the NfcDevice
 * along with its UID, tag type and MAC, then calls readDeviceInfo. readDeviceInfo asks
 * NfcReaderManager to connect and send seven read commands, and its response callback fills
 * HardwareVersion, FirmwareVersion and DeviceId before reporting them through IBaseDeviceCallback.
 * getDeviceType and getShowFirmwareVersion derive display values from those fields, so they return
 * their defaults until a read has succeeded.
 */
package com.obvania.devices;

import android.util.Log;

import com.obvania.nfc.NfcReaderManager;
import com.obvania.nfc.callback.NfcConnectorCallback;
import com.obvania.nfc.callback.NfcReadWriteCallback;
import com.obvania.nfc.data.NfcDevice;
import com.obvania.nfc.utils.HexUtil;
import com.obvania.utils.BytesUtil;
import com.obvania.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDevice {
    public final String TAG = "BaseDevice";

    protected NfcDevice mNfcDevice;
    protected String UID;
    protected String Mac;
    protected String NfcTagType;
    protected String DeviceId;
    protected String HardwareVersion;
    protected String FirmwareVersion;


    /**
     * Returns false for a null device or if any getter throws; otherwise returns readDeviceInfo's
     * result, which only says the read was started.
     */
    public boolean fromNfc(NfcDevice nfcDevice, IBaseDeviceCallback cb) {
        if (nfcDevice == null) {
            return false;
        }
        try {
            // Stored first so that readDeviceInfo's mNfcDevice check passes; it stays set even if
            // a later step throws.
            this.mNfcDevice = nfcDevice;
            this.UID = nfcDevice.getDevice().getId().toString();
            // Only the first tag-type entry is kept; an empty list throws, and the method then
            // returns false.
            this.NfcTagType = nfcDevice.getTagType().get(0).toString();
            this.Mac = nfcDevice.getMac();
            return this.readDeviceInfo(cb);
        } catch (Exception ex) {
            Log.e(TAG, "fromNfc => " + ex.toString());
            return false;
        }
    }


    /**
     * Passed to the connect call in readDeviceInfo; it only logs lifecycle events and never
     * notifies the caller.
     */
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
     * Needs mNfcDevice from fromNfc. Results reach cb from inside the read callback, so true only
     * means connect did not throw; cb receives false on a read failure or a parse error.
     */
    public boolean readDeviceInfo(IBaseDeviceCallback cb) {
        if (this.mNfcDevice == null) {
            return false;
        }
        try {
            // Seven two-byte commands; the parsing below reads responses at indexes 0 and 2
            // through 6.
            List<byte[]> cmdCodes = new ArrayList<>();
            cmdCodes.add(new byte[]{0x30, 0x04});
            cmdCodes.add(new byte[]{0x30, 0x05});
            cmdCodes.add(new byte[]{0x30, 0x06});
            cmdCodes.add(new byte[]{0x30, 0x07});
            cmdCodes.add(new byte[]{0x30, 0x08});
            cmdCodes.add(new byte[]{0x30, 0x09});
            cmdCodes.add(new byte[]{0x30, 0x0A});
            NfcReaderManager.getInstance().connect(this.mNfcDevice, cmdCodes, null, this.nfcConnectorCallback, new NfcReadWriteCallback() {
                @Override
                public void onSuccess(List<byte[]> list) {
                    // Debug text holding up to the first four bytes of each response, one per
                    // line; a null response leaves an empty line.
                    String msg = "";
                    for (int i = 0; i < list.size(); i++) {
                        msg += "\n";
                        if (list.get(i) != null) {
                            msg += HexUtil.formatHexString(BytesUtil.CloneRange(list.get(i), 0, Math.min(list.get(i).length, 4)));
                        }
                    }
                    Log.i(TAG, "readDevice.onSuccess: " + msg);
                    try {
                        // Response 0 supplies both version fields; a missing or short response
                        // throws, and cb is told of the failure.
                        HardwareVersion = HexUtil.formatHexString(BytesUtil.CloneRange(list.get(0), 0, 2));
                        FirmwareVersion = HexUtil.formatHexString(BytesUtil.CloneRange(list.get(0), 2, 2));
                        // Device id is assembled from 15 bytes spread over responses 2..6
                        byte[] temp = new byte[15];
                        // The 15 bytes are byte 3 of response 2, four bytes each from responses 3
                        // to 5, and two from response 6: 1+4+4+4+2.
                        System.arraycopy(list.get(2), 3, temp, 0, 1);
                        System.arraycopy(list.get(3), 0, temp, 1, 4);
                        System.arraycopy(list.get(4), 0, temp, 5, 4);
                        System.arraycopy(list.get(5), 0, temp, 9, 4);
                        System.arraycopy(list.get(6), 0, temp, 13, 2);
                        DeviceId = StringUtil.getString(temp);
                        if (cb != null) {
                            cb.onDeviceInfo(true, HardwareVersion, FirmwareVersion, DeviceId);
                        }
                    } catch (Exception ex) {
                        Log.e(TAG, "readDevice.onSuccess: " + ex.getMessage());
                        if (cb != null) {
                            cb.onDeviceInfo(false, null, null, null);
                        }
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    Log.e(TAG, "readDevice.onFailure: " + e.getMessage());
                    if (cb != null) {
                        cb.onDeviceInfo(false, null, null, null);
                    }
                }
            });
            return true;
        } catch (Exception ex) {
            Log.e(TAG, "readDevice => " + ex.toString());
            return false;
        }
    }


    public NfcDevice getNfcDevice() {
        return this.mNfcDevice;
    }

    public String getUID() {
        return this.UID;
    }

    public String getMac() {
        return this.Mac;
    }

    public String getNfcTagType() {
        return this.NfcTagType;
    }


    public String getDeviceId() {
        return this.DeviceId;
    }

    public String getHardwareVersion() {
        return this.HardwareVersion;
    }

    public String getFirmwareVersion() {
        return this.FirmwareVersion;
    }

    /**
     * Uses the first two characters of HardwareVersion: "50" gives WF503L, "51" WF503B and "52"
     * WF503C; an empty version or any other prefix gives Unknown.
     */
    public DeviceType getDeviceType() {
        if (StringUtil.IsNullOrEmpty(this.HardwareVersion))
            return DeviceType.Unknown;
        if (this.HardwareVersion.substring(0, 2).equals("50"))
            return DeviceType.WF503L;
        if (this.HardwareVersion.substring(0, 2).equals("51"))
            return DeviceType.WF503B;
        if (this.HardwareVersion.substring(0, 2).equals("52"))
            return DeviceType.WF503C;
        return DeviceType.Unknown;
    }

    /**
     * Falls back to "1.0" when no version was read; otherwise it parses characters 0-1 and 2-3 as
     * decimal numbers, so "0102" yields "1.2".
     */
    public String getShowFirmwareVersion() {
        if (StringUtil.IsNullOrEmpty(this.FirmwareVersion))
            return "1.0";
        return Integer.parseInt(this.FirmwareVersion.substring(0, 2)) + "." + Integer.parseInt(this.FirmwareVersion.substring(2, 4));
    }

}
