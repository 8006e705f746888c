/*
 * Serves as the entry point for NFC use: an app calls init once with its Application, then calls
 * scan to receive tags through NfcScanner and connect to exchange commands through NfcConnector.
 * Both scan and connect first check that an adapter exists and is enabled. If it is not, they
 * report failure through the caller's callback and go no further. The adapter fetched in init is
 * the only state, and it is shared by every call on the single instance.
 */
package com.obvania.nfc;

import android.app.Activity;
import android.app.Application;
import android.nfc.NfcAdapter;
import android.util.Log;

import com.obvania.nfc.callback.NfcConnectorCallback;
import com.obvania.nfc.callback.NfcReadWriteCallback;
import com.obvania.nfc.callback.NfcScanCallback;
import com.obvania.nfc.core.NfcConnector;
import com.obvania.nfc.core.NfcScanner;
import com.obvania.nfc.data.NfcDevice;

import java.util.List;

public class NfcReaderManager {

    public final String TAG = "NfcReaderManager";
    private Application context;
    private NfcAdapter nfcAdapter;

    /**
     * Holder idiom: the instance is built when NfcReaderManagerHolder is first loaded, which the
     * JVM does once.
     */
    public static NfcReaderManager getInstance() {
        return NfcReaderManagerHolder.sNfcReaderManager;
    }

    /**
     * 初始化，请在App入口处初始化
     */
    public void init(Application application) {
        // Only the first call with a non-null Application takes effect; later calls keep the first
        // context and adapter. getDefaultAdapter returns null on hardware without NFC.
        if (this.context == null && application != null) {
            this.context = application;
            this.nfcAdapter = NfcAdapter.getDefaultAdapter(application);
        }
    }

    public NfcAdapter GetNfcAdapter() {
        return this.nfcAdapter;
    }

    /**
     * Nfc是否打开
     */
    public boolean isNfcEnable() {
        // Returns false when init was never called or the device has no NFC, so callers need no
        // separate null check.
        return nfcAdapter != null && nfcAdapter.isEnabled();
    }

    /**
     * 开始扫描
     */
    public void scan(Activity activity, NfcScanCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("NfcScanCallback can not be Null!");
        }
        // A missing or disabled adapter is reported as onScanStarted(false) rather than thrown,
        // and reader mode is never requested.
        if (!isNfcEnable()) {
            Log.e(TAG, "scan: Nfc not enable!");
            callback.onScanStarted(false);
            return;
        }
        NfcScanner.getInstance().scan(nfcAdapter, activity, callback);
    }

    /**
     * 取消扫描
     */
    public void cancelScan(Activity activity) {
        NfcScanner.getInstance().cancelScan(nfcAdapter, activity);
    }

    /**
     * 连接Nfc设备并发送指令
     */
    public void connect(NfcDevice device,
                        List<byte[]> instructs,
                        List<byte[]> extras,
                        NfcConnectorCallback nfcConnectorCallback,
                        NfcReadWriteCallback readWriteCallback) {
        if (nfcConnectorCallback == null || readWriteCallback == null) {
            throw new IllegalArgumentException("NfcReadWriteCallback can not be Null!");
        }
        // When NFC is off, only onConnectFail fires; the read/write callback receives nothing.
        if (!isNfcEnable()) {
            Log.e(TAG, "Nfc not enable!");
            nfcConnectorCallback.onConnectFail(new Exception("Nfc not enable!"));
            return;
        }
        NfcConnector.getInstance().connect(device, instructs, extras, nfcConnectorCallback, readWriteCallback);
    }

    private static class NfcReaderManagerHolder {
        private final static NfcReaderManager sNfcReaderManager = new NfcReaderManager();
    }

}
