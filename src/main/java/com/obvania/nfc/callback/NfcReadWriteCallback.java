/*
 * Outcome of an exchange: all responses in order, or the exception.
 */
package com.obvania.nfc.callback;

import java.util.List;

//读写
public abstract class NfcReadWriteCallback {
    public abstract void onSuccess(List<byte[]> responses);

    public abstract void onFailure(Exception exception);
}
