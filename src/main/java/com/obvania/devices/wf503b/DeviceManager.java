/*
 * Reads and writes a WF503B's settings over NFC: device info, Wi-Fi credentials and server
 * address. Each operation builds a list of two-byte addresses, led by 0x30 in read lists and by
 * 0xA2 in write lists, which carry a matching four-byte item per address. It hands the lists to
 * NfcReaderManager.connect and reports the outcome through the matching IConfigCallback method,
 * from the read/write callback or from its own catch block. Initialize must come first. Byte
 * buffers mirror tag pages between calls, and page 0x32 holds both the protocol bytes and the
 * start of the Wi-Fi name, so the Wi-Fi and server methods keep _wifi_bytes and protocolType_bytes
 * in step.
 */
package com.obvania.devices.wf503b;

import android.util.Log;

import com.obvania.devices.BaseDeviceManager;
import com.obvania.devices.IConfigCallback;
import com.obvania.devices.ProtocolType;
import com.obvania.nfc.NfcReaderManager;
import com.obvania.nfc.callback.NfcReadWriteCallback;
import com.obvania.nfc.data.NfcDevice;
import com.obvania.nfc.utils.HexUtil;
import com.obvania.utils.BytesUtil;
import com.obvania.utils.StringUtil;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 设备管理实现
 */
public class DeviceManager extends BaseDeviceManager {

    public final String TAG = "DeviceManager";

    /**
     * Set by Initialize and read by every other operation; null until then.
     */
    public NfcDevice _NfcDevice = null;
    public IConfigCallback _ConfigCallback = null;

    /**
     * 初始化配置
     *
     * @param nfcDevice
     * @param configCallback
     */
    @Override
    public void Initialize(NfcDevice nfcDevice, IConfigCallback configCallback) {
        // A null argument throws before either field is assigned, so an earlier configuration
        // stays in place.
        if (nfcDevice == null) {
            throw new IllegalArgumentException("nfcDevice can not be Null!");
        }

        if (configCallback == null) {
            throw new IllegalArgumentException("IConfigCallback can not be Null!");
        }

        _NfcDevice = nfcDevice;
        _ConfigCallback = configCallback;
    }

    /**
     * 获取设备信息
     * <p>回调 [_ConfigCallback.onDeviceInfo(boolean, String, String, String)]</p>
     */
    @Override
    public void GetDeviceInfo() {
        Log.i(TAG, "GetDeviceInfo");
        try {
            // Reads seven consecutive pages, 0x04 through 0x0A; reply i belongs to page 0x04 + i,
            // which the decoding below relies on.
            List<byte[]> addresses = new ArrayList<>();
            for (int i = 0; i < 7; i++)
                addresses.add(new byte[]{0x30, (byte) (0x04 + i)});

            // Exceptions while building the request or calling connect go to the outer catch;
            // results of the exchange itself arrive through this anonymous callback.
            NfcReaderManager.getInstance().connect(this._NfcDevice, addresses, null, nfcConnectorCallback, new NfcReadWriteCallback() {
                @Override
                public void onSuccess(List<byte[]> items) {
                    {// testing ...
                        // Debug trace: the first four bytes of each reply in hex, one per line,
                        // with a blank line for a null reply.
                        String v = "";
                        for (int i = 0; i < items.size(); i++) {
                            v += "\n";
                            if (items.get(i) != null)
                                v += HexUtil.formatHexString(BytesUtil.CloneRange(items.get(i), 0, Math.min(items.get(i).length, 4)));
                        }
                        Log.i(TAG, "GetDeviceInfo.onSuccess: " + v);
                    }

                    try {
                        // Hardware and firmware versions are the first and second byte pairs of
                        // page 0x04 in hex; with bytes 01 02 03 04 they are the hex of 01 02 and
                        // of 03 04.
                        String hardwareVersion = HexUtil.formatHexString(BytesUtil.CloneRange(items.get(0), 0, 2));
                        String firmwareVersion = HexUtil.formatHexString(BytesUtil.CloneRange(items.get(0), 2, 2));
                        // The 15-byte ID spans pages: byte 3 of page 0x06, all of 0x07, 0x08 and
                        // 0x09, then the first two bytes of 0x0A (1 + 4 + 4 + 4 + 2 = 15).
                        byte[] bs = new byte[15];
                        System.arraycopy(items.get(2), 3, bs, 0, 1);
                        System.arraycopy(items.get(3), 0, bs, 1, 4);
                        System.arraycopy(items.get(4), 0, bs, 5, 4);
                        System.arraycopy(items.get(5), 0, bs, 9, 4);
                        System.arraycopy(items.get(6), 0, bs, 13, 2);
                        String deviceId = StringUtil.getString(bs);

                        _ConfigCallback.onDeviceInfo(true, hardwareVersion, firmwareVersion, deviceId);
                    } catch (Exception ex) {
                        Log.e(TAG, "readDevice.onSuccess: " + ex.getMessage());
                        _ConfigCallback.onDeviceInfo(false, null, null, null);
                    }
                }

                @Override
                public void onFailure(Exception ex) {
                    Log.e(TAG, "readDevice.onFailure: " + ex.getMessage());
                    _ConfigCallback.onDeviceInfo(false, null, null, null);
                }
            });
        } catch (Exception ex) {
            // Uses the same failure report as the callback paths, so the caller sees
            // onDeviceInfo(false, ...) whether setup or the exchange failed.
            Log.e(TAG, "GetDeviceInfo => " + ex.toString());
            _ConfigCallback.onDeviceInfo(false, null, null, null);
        }
    }

    ///-----------------------------------------------------------------
    //region Wifi 连接配置 WiFiName > WiFiPassword

    private byte[] _wifi_bytes = new byte[132];

    /**
     * 设置 WiFi 连接账号密码
     * <p>回调 [_ConfigCallback.onSetWifi(boolean)]</p>
     *
     * @param wifiName     WiFi 名称,最大支持64个字节长度
     * @param wifiPassword WiFi 密码, 最大支持64个字节长度
     */
    @Override
    public void SetWifi(String wifiName, String wifiPassword) {
        Log.i(TAG, "SetWifi wifiName=" + wifiName + " wifiPassword=***");
        try {
            // The name is encoded as UTF-8 and the password as US-ASCII; a null argument throws
            // here and is reported as onSetWifi(false).
            byte[] wifiName_bytes = wifiName.getBytes(StandardCharsets.UTF_8);
            byte[] wifiPassword_bytes = wifiPassword.getBytes(StandardCharsets.US_ASCII);

            // Each field is zeroed before copying so a shorter value leaves none of an earlier,
            // longer one; at most 64 bytes are kept. Name sits at bytes 3–66, password at 67–130,
            // and bytes 0–2 are left as they are.
            System.arraycopy(new byte[64], 0, _wifi_bytes, 3, 64);
            System.arraycopy(wifiName_bytes, 0, _wifi_bytes, 3, Math.min(wifiName_bytes.length, 64));
            System.arraycopy(new byte[64], 0, _wifi_bytes, 67, 64);
            System.arraycopy(wifiPassword_bytes, 0, _wifi_bytes, 67, Math.min(wifiPassword_bytes.length, 64));

            List<byte[]> addresses = new ArrayList<>(), items = new ArrayList<>();
            // The 132-byte buffer goes out as 33 four-byte pages at addresses 50 through 82; page
            // 50 + i carries bytes 4i to 4i+3, so page 50 holds bytes 0–3 including the name's
            // first byte.
            for (int i = 0; i < 33; i++) {
                addresses.add(new byte[]{(byte) 162, (byte) (50 + i)});
                items.add(BytesUtil.CloneRange(_wifi_bytes, i * 4, 4));
            }

            // Addresses and items are index-aligned lists of 33 each; the outcome is reported
            // through onSetWifi.
            NfcReaderManager.getInstance().connect(this._NfcDevice, addresses, items, nfcConnectorCallback, new NfcReadWriteCallback() {
                @Override
                public void onSuccess(List<byte[]> items) {
                    Log.i(TAG, "SetWifi.onSuccess: ");
                    _ConfigCallback.onSetWifi(true);
                }

                @Override
                public void onFailure(Exception ex) {
                    Log.e(TAG, "SetWifi.onFailure: " + ex.getMessage());
                    _ConfigCallback.onSetWifi(false);
                }
            });
        } catch (Exception ex) {
            Log.e(TAG, "SetWifi => " + ex.toString());
            _ConfigCallback.onSetWifi(false);
        }
    }

    /**
     * 获取 WiFi 连接账号密码
     * <p>回调 [_ConfigCallback.onGetWiFi(boolean, String, String)]</p>
     */
    @Override
    public void GetWiFi() {
        Log.i(TAG, "");
        try {
            List<byte[]> addresses = new ArrayList<>();
            // Reads back the same 33 pages SetWifi writes, in the same order, so reply i maps to
            // bytes 4i to 4i+3 of the buffer.
            for (int i = 0; i < 33; i++)
                addresses.add(new byte[]{0x30, (byte) (50 + i)});

            NfcReaderManager.getInstance().connect(this._NfcDevice, addresses, null, nfcConnectorCallback, new NfcReadWriteCallback() {
                @Override
                public void onSuccess(List<byte[]> items) {
                    {// testing ...
                        // Debug trace as in GetDeviceInfo, guarded against a null list.
                        String v = "";
                        if (items != null)
                            for (int i = 0; i < items.size(); i++) {
                                v += "\n";
                                if (items.get(i) != null)
                                    v += HexUtil.formatHexString(BytesUtil.CloneRange(items.get(i), 0, Math.min(items.get(i).length, 4)));
                            }
                        Log.i(TAG, "GetWiFi.onSuccess: " + v);
                    }

                    // Only a full set of 33 replies is decoded; any other count reports failure
                    // without touching the buffer.
                    if (items.size() == 33) {
                        for (int i = 0; i < items.size(); i++) {
                            // Only the first four bytes of each reply are kept. Bytes 0–2 now hold
                            // the tag's protocol bytes, so a later SetWifi writes page 0x32 back
                            // with them.
                            System.arraycopy(items.get(i), 0, _wifi_bytes, i * 4, 4);
                        }

                        // Decoded from the same offsets SetWifi writes to, 3 and 67, 64 bytes
                        // each.
                        String wifiName = StringUtil.getString(BytesUtil.CloneRange(_wifi_bytes, 3, 64));
                        String wifiPassword = StringUtil.getString(BytesUtil.CloneRange(_wifi_bytes, 67, 64));
                        Log.i(TAG, "GetWiFi.onSuccess: wifiName=" + wifiName + " wifiPassword=***");
                        _ConfigCallback.onGetWiFi(true, wifiName, wifiPassword);
                    } else {
                        _ConfigCallback.onGetWiFi(false, null, null);
                    }
                }

                @Override
                public void onFailure(Exception ex) {
                    Log.e(TAG, "GetWiFi.onFailure: " + ex.getMessage());
                    _ConfigCallback.onGetWiFi(false, null, null);
                }
            });
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
            _ConfigCallback.onGetWiFi(false, null, null);
        }
    }

    //endregion

    ///-----------------------------------------------------------------
    //region 服务器配置 ProtocolType > IpOrDomain > Port

    private byte[] protocolType_bytes = new byte[4];
    /**
     * Mirror of server pages 0x1D–0x30 (20 × 4 = 80 bytes): host at bytes 3–72, port text at
     * 73–78; bytes 0–2 and 79 are never set by SetServerInfo and keep the last GetServerInfo read,
     * or zero.
     */
    private byte[] ipAndPort_bytes = new byte[80];

    /**
     * 设置 服务器 相关信息
     * <p>回调 [_ConfigCallback.onSetServerInfo(boolean)]</p>
     *
     * @param protocolType Http|Tcp|Udp 协议 (仅三选一)
     * @param ipOrDomain   IP 地址或 域名,最大支持70个字节长度
     * @param port         端口,最大支持6个字节长度
     */
    @Override
    public void SetServerInfo(ProtocolType protocolType, String ipOrDomain, int port) {
        Log.i(TAG, "SetServerInfo protocolType=" + protocolType.toString() + "" + ipOrDomain + " port=" + port);
        try {
            List<byte[]> addresses = new ArrayList<>(), items = new ArrayList<>();

            // Byte 2 of page 0x32 encodes the protocol: Http 0x02, Tcp 0x01, Udp 0x00. Any other
            // value leaves the byte as it was, and bytes 0–1 keep the last values read by
            // GetServerInfo, or zero.
            if (protocolType == ProtocolType.Http)
                protocolType_bytes[2] = 0x02;
            else if (protocolType == ProtocolType.Tcp)
                protocolType_bytes[2] = 0x01;
            else if (protocolType == ProtocolType.Udp)
                protocolType_bytes[2] = 0x00;

            // 第4个字节沿用 WiFi 配置数据中的同位字节
            protocolType_bytes[3] = _wifi_bytes[3];
            // The page is the first of the Wi-Fi data too, so SetWifi keeps this protocol.
            System.arraycopy(protocolType_bytes, 0, _wifi_bytes, 0, 3);

            // Page 0x32 is queued ahead of the 20 server pages; addresses and items must be added
            // in the same order.
            addresses.add(new byte[]{(byte) 0xA2, 0x32});

            items.add(BytesUtil.CloneRange(protocolType_bytes, 0, 4));


            // A null host throws here and is reported as onSetServerInfo(false).
            byte[] ipOrDomain_bytes = ipOrDomain.getBytes(StandardCharsets.US_ASCII);
            // The port is stored as decimal ASCII text, not as a binary number: 8080 becomes the
            // four bytes of "8080", and at most six characters are kept.
            byte[] port_bytes = ("" + port).getBytes(StandardCharsets.US_ASCII);

            // As in SetWifi, each field is zeroed first so a shorter value keeps no old trailing
            // bytes.
            System.arraycopy(new byte[70], 0, ipAndPort_bytes, 3, 70);
            System.arraycopy(ipOrDomain_bytes, 0, ipAndPort_bytes, 3, Math.min(ipOrDomain_bytes.length, 70));
            System.arraycopy(new byte[6], 0, ipAndPort_bytes, 73, 6);
            System.arraycopy(port_bytes, 0, ipAndPort_bytes, 73, Math.min(port_bytes.length, 6));

            // Page 0x1D + i receives bytes 4i to 4i+3 of the server buffer.
            for (int i = 0; i < 20; i++) {
                addresses.add(new byte[]{(byte) 0xA2, (byte) (i + 0x1D)});
                items.add(BytesUtil.CloneRange(ipAndPort_bytes, i * 4, 4));
            }

            NfcReaderManager.getInstance().connect(this._NfcDevice, addresses, items, nfcConnectorCallback, new NfcReadWriteCallback() {
                @Override
                public void onSuccess(List<byte[]> items) {
                    Log.i(TAG, "onSuccess: ");
                    _ConfigCallback.onSetServerInfo(true);
                }

                @Override
                public void onFailure(Exception ex) {
                    Log.e(TAG, "SetServerInfo.onFailure: " + ex.getMessage());
                    _ConfigCallback.onSetServerInfo(false);
                }
            });
        } catch (Exception ex) {
            Log.e(TAG, "SetServerInfo => " + ex.toString());
            _ConfigCallback.onSetServerInfo(false);
        }
    }

    /**
     * 获取 服务器 相关信息
     * <p>回调 [_ConfigCallback.onGetServerInfo(boolean, ProtocolType, String, int)]</p>
     */
    @Override
    public void GetServerInfo() {
        Log.i(TAG, "GetServerInfo");
        try {
            List<byte[]> addresses = new ArrayList<>();
            // The protocol page is read first, then the 20 server pages, so reply 0 is the
            // protocol and replies 1–20 fill the server buffer.
            addresses.add(new byte[]{0x30, 0x32});
            for (int i = 0; i < 20; i++)
                addresses.add(new byte[]{0x30, (byte) (0x1D + i)});

            NfcReaderManager.getInstance().connect(this._NfcDevice, addresses, null, nfcConnectorCallback, new NfcReadWriteCallback() {
                @Override
                public void onSuccess(List<byte[]> items) {
                    {// testing ...
                        String v = "";
                        if (items != null)
                            for (int i = 0; i < items.size(); i++) {
                                v += "\n";
                                if (items.get(i) != null)
                                    v += HexUtil.formatHexString(BytesUtil.CloneRange(items.get(i), 0, Math.min(items.get(i).length, 4)));
                            }
                        Log.i(TAG, "GetServerInfo.onSuccess(" + items.size() + "): " + v);

                    }

                    if (items != null) {
                        ProtocolType protocolType = ProtocolType.Unknown;
                        if (items.size() > 0) {
                            // Kept for the next SetServerInfo; bytes 0–2 also go into the Wi-Fi
                            // buffer so a later SetWifi writes them back unchanged.
                            System.arraycopy(items.get(0), 0, protocolType_bytes, 0, 4);
                            System.arraycopy(protocolType_bytes, 0, _wifi_bytes, 0, 3);
                            // Byte 2 maps back with the same codes SetServerInfo uses; any other
                            // value stays Unknown.
                            if (protocolType_bytes[2] == 0x00)
                                protocolType = ProtocolType.Udp;
                            else if (protocolType_bytes[2] == 0x01)
                                protocolType = ProtocolType.Tcp;
                            else if (protocolType_bytes[2] == 0x02)
                                protocolType = ProtocolType.Http;
                        }

                        // A protocol can be decoded from a partial reply, but success needs all 21
                        // replies; otherwise the fall-through below reports failure with Unknown.
                        if (items.size() == 20 + 1) {
                            for (int i = 1; i < items.size(); i++) {
                                // Reply i, for i from 1 to 20, fills bytes 4(i−1) to 4(i−1)+3.
                                System.arraycopy(items.get(i), 0, ipAndPort_bytes, (i - 1) * 4, 4);
                            }

                            String ipOrDomain = StringUtil.getString(BytesUtil.CloneRange(ipAndPort_bytes, 3, 70));
                            String port = StringUtil.getString(BytesUtil.CloneRange(ipAndPort_bytes, 73, 6));
                            Log.i(TAG, "GetServerInfo.onSuccess: protocolType=" + protocolType.toString() + "" + ipOrDomain + " port=" + port);
                            // The port text must be all digits to be parsed: "8080" gives 8080,
                            // while empty or non-numeric text gives 0.
                            _ConfigCallback.onGetServerInfo(true, protocolType, ipOrDomain, port.matches("\\d+") ? Integer.parseInt(port) : 0);
                            // Returning here keeps the failure report below from firing as well.
                            return;
                        }
                    }
                    // Reached on a null list or a reply count other than 21.
                    _ConfigCallback.onGetServerInfo(false, ProtocolType.Unknown, null, 0);
                }

                @Override
                public void onFailure(Exception ex) {
                    Log.e(TAG, "GetServerInfo.onFailure: " + ex.getMessage());
                    _ConfigCallback.onGetServerInfo(false, ProtocolType.Unknown, null, 0);
                }
            });
        } catch (Exception ex) {
            Log.e(TAG, "GetServerInfo => " + ex.toString());
            _ConfigCallback.onGetServerInfo(false, ProtocolType.Unknown, null, 0);
        }
    }

    //endregion

    ///-----------------------------------------------------------------
    //region 保存修改 SaveChanged

    /**
     * 保存所有已修改项
     * <p>在[_MainHandler]中直接回调成功 [_ConfigCallback.onSetSaveChanged(boolean)]</p>
     */
    @Override
    public void SetSaveChanged() {
        Log.i(TAG, "SetSaveChanged");
        // Nothing is read from or written to the tag; the result is always success, handed to
        // _MainHandler for delivery.
        _MainHandler.post(new Runnable() {
            @Override
            public void run() {
                _ConfigCallback.onSetSaveChanged(true);
            }
        });
    }

    //endregion

}
