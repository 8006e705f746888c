/*
 * Turns on Android reader mode for NFC-A and NFC-V tags, wraps each discovered tag in an NfcDevice
 * and hands it to the scan callback. cancelScan turns reader mode off for the same activity.
 */
package com.obvania.nfc.core;

import android.app.Activity;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.util.Log;

import com.obvania.nfc.callback.NfcScanCallback;
import com.obvania.nfc.data.NfcDevice;

import java.util.Date;

public class NfcScanner {

    private final String TAG = "NfcScanner";

    public static NfcScanner getInstance() {
        return NfcScannerHolder.sNfcScanner;
    }

    public void scan(NfcAdapter nfcAdapter, Activity activity, NfcScanCallback callback) {
        Log.i(TAG,"scan:" + new Date().toString());
        Bundle bundle = new Bundle();
        // Sets the delay in milliseconds between checks that a tag is still in the field.
        bundle.putInt(NfcAdapter.EXTRA_READER_PRESENCE_CHECK_DELAY, 1000);
        nfcAdapter.enableReaderMode(activity, new NfcAdapter.ReaderCallback() {

            @Override
            public void onTagDiscovered(Tag tag) {
                try {
                    // Locks the anonymous ReaderCallback, so overlapping discoveries reach the
                    // scan callback one at a time. Errors from NfcDevice or from the callback are
                    // only logged.
                    synchronized (this) {
                        NfcDevice device = new NfcDevice(tag);
                        Log.i(TAG,"onTagDiscovered:" + device.getMac());
                        callback.onLeScan(device);
                        return;
                    }
                } catch (Exception ex) {
                    Log.e(TAG,"onTagDiscovered:" + ex.toString());
                }
            }

        }, NfcAdapter.FLAG_READER_NFC_A | NfcAdapter.FLAG_READER_NFC_V, bundle);

        // Reports success as soon as reader mode is requested, before any tag appears.
        callback.onScanStarted(true);
    }

    public void cancelScan(NfcAdapter nfcAdapter, Activity activity) {
        Log.i(TAG,"cancelScan:" + new Date().toString());
        // A null adapter, such as on hardware without NFC, makes this a no-op.
        if (nfcAdapter != null) {
            nfcAdapter.disableReaderMode(activity);
        }
    }

    private static class NfcScannerHolder {
        private final static NfcScanner sNfcScanner = new NfcScanner();
    }
}
