/*
 * Receives whether reader mode began and each tag NfcScanner discovers.
 */
package com.obvania.nfc.callback;

import com.obvania.nfc.data.NfcDevice;

public interface NfcScanCallback {

    void onScanStarted(boolean success);

    void onLeScan(NfcDevice nfcDevice);

}
