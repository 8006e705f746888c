/*
 * Sends a list of raw commands to one discovered tag over NFC-A or NFC-V and returns the replies.
 * connect picks the transport from the first entry of the tag's type list. Each transport method
 * opens the tech, transceives every command in order, closes it, and only then reports the
 * collected responses or the error. On success the callbacks run onStartConnect, onConnectSuccess,
 * onDisConnected (when close succeeds), then onSuccess. On failure, onConnectFail and
 * onDisConnected come before onFailure.
 */
package com.obvania.nfc.core;

import android.nfc.tech.NfcA;
import android.nfc.tech.NfcV;
import android.util.Log;

import com.obvania.nfc.callback.NfcConnectorCallback;
import com.obvania.nfc.callback.NfcReadWriteCallback;
import com.obvania.nfc.data.NfcDevice;
import com.obvania.nfc.utils.HexUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NfcConnector {

    private final String TAG = "NfcConnector";

    public static NfcConnector getInstance() {
        return NfcConnectorHolder.sNfcConnector;
    }

    public void connect(NfcDevice device,
                        List<byte[]> instructs,
                        List<byte[]> extras,
                        NfcConnectorCallback nfcConnectorCallback,
                        NfcReadWriteCallback readWriteCallback) {
        Log.i(TAG, "connect: " + device.getMac());
        //根据设备类型选择不同的连接方式
        List<NfcType> techs = device.getTagType();
        // Only the first listed type decides; a tag whose first type is neither NfcA nor NfcV gets
        // no callback at all.
        NfcType nfcType = techs.get(0);
        if (nfcType == NfcType.NfcA) {
            startConnectNfcA(device, instructs, extras, nfcConnectorCallback, readWriteCallback);
        } else if (nfcType == NfcType.NfcV) {
            startConnectNfcV(device, instructs, extras, nfcConnectorCallback, readWriteCallback);
        }
    }


    private void startConnectNfcA(NfcDevice device,
                                  List<byte[]> instructs,
                                  List<byte[]> extras,
                                  NfcConnectorCallback nfcConnectorCallback,
                                  NfcReadWriteCallback readWriteCallback) {
        NfcA nfcA = NfcA.get(device.getDevice());
        // A tag without NFC-A support, or one already connected, returns here before any callback,
        // so the caller hears nothing.
        if (nfcA == null || nfcA.isConnected()) {
            return;
        }

        boolean success = true;
        List<byte[]> responses = new ArrayList<>();
        // Placeholder that the catch block replaces; it is reported only when success is false.
        Exception exception = new Exception();

        try {
            nfcConnectorCallback.onStartConnect();
            nfcA.connect();
            nfcConnectorCallback.onConnectSuccess();
            String logString = "";
            //将指令和数据拼接在一起
            for (int i = 0; i < instructs.size(); i++) {
                byte[] instruct = instructs.get(i);
                byte[] extra;
                // A missing or short extras list means an empty extra: with 3 instructs and 1
                // extra, only the first frame gets extra bytes.
                if (extras != null && extras.size() > i) {
                    extra = extras.get(i);
                } else {
                    extra = new byte[]{};
                }
                // The frame is the instruct followed by its extra. For example, a 2-byte instruct
                // and a 3-byte extra give a 5-byte frame with the extra at offsets 2 to 4.
                byte[] content = new byte[instruct.length + extra.length];
                System.arraycopy(instruct, 0, content, 0, instruct.length);
                System.arraycopy(extra, 0, content, instruct.length, extra.length);

                // Commands run strictly in order, and the first failing transceive stops the loop,
                // so responses stay aligned with instructs by index.
                byte[] response = nfcA.transceive(content);
                responses.add(response);
                logString += "\n";
                logString += HexUtil.formatHexString(content) + " => " + HexUtil.formatHexString(response);
            }
            Log.i(TAG, "instructs: " + logString);

        } catch (Exception ex) {
            success = false;
            exception = ex;
            Log.e(TAG, "startConnectNfcA: " + ex.getMessage());
            nfcConnectorCallback.onConnectFail(ex);
        } finally {
            try {
                nfcA.close();
                nfcConnectorCallback.onDisConnected();
            } catch (IOException e) {
                Log.e(TAG, "startConnectNfcA:" + e.getMessage());
            }
        }

        //回调结果
        if (success) {
            readWriteCallback.onSuccess(responses);
        } else {
            readWriteCallback.onFailure(exception);
        }
    }

    private void startConnectNfcV(NfcDevice device,
                                  List<byte[]> instructs,
                                  List<byte[]> extras,
                                  NfcConnectorCallback nfcConnectorCallback,
                                  NfcReadWriteCallback readWriteCallback) {
        NfcV nfcV = NfcV.get(device.getDevice());
        // Same silent early return as the NFC-A path.
        if (nfcV == null || nfcV.isConnected()) {
            return;
        }
        boolean success = true;
        List<byte[]> responses = new ArrayList<>();
        Exception exception = new Exception();

        try {
            nfcConnectorCallback.onStartConnect();
            nfcV.connect();
            nfcConnectorCallback.onConnectSuccess();
            String logString = "";
            //将指令和数据拼接在一起
            for (int i = 0; i < instructs.size(); i++) {
                // Unlike the NFC-A path, the instruct array itself is sent unless a non-empty
                // extra exists; the bytes sent are the same either way.
                byte[] content = instructs.get(i);
                if (extras == null || extras.size() <= i) {
                    //do nothing
                } else if (extras.get(i).length > 0) {
                    int len = instructs.get(i).length + extras.get(i).length;
                    content = new byte[len];
                    System.arraycopy(instructs.get(i), 0, content, 0, instructs.get(i).length);
                    System.arraycopy(extras.get(i), 0, content, instructs.get(i).length, extras.get(i).length);
                }
                byte[] response = nfcV.transceive(content);
                responses.add(response);
                logString += "\n";
                logString += HexUtil.formatHexString(content) + " => " + HexUtil.formatHexString(response);
            }
            Log.i(TAG, "instructs: " + logString);

        } catch (Exception ex) {
            success = false;
            exception = ex;
            Log.e(TAG, "startConnectNfcV:" + ex.getMessage());
            nfcConnectorCallback.onConnectFail(ex);
        } finally {
            try {
                nfcV.close();
                nfcConnectorCallback.onDisConnected();
            } catch (IOException e) {
                Log.e(TAG, "startConnectNfcV:" + e.getMessage());
            }
        }

        //回调结果
        if (success) {
            readWriteCallback.onSuccess(responses);
        } else {
            readWriteCallback.onFailure(exception);
        }
    }


    /**
     * Holder idiom: one shared connector, created when the holder class is first loaded.
     */
    private static class NfcConnectorHolder {
        private static final NfcConnector sNfcConnector = new NfcConnector();
    }
}
