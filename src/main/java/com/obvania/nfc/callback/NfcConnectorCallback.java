/*
 * Connection lifecycle events that NfcConnector raises in order: start, then success or fail, then
 * disconnected.
 */
package com.obvania.nfc.callback;

//连接设备
public abstract class NfcConnectorCallback {
    public abstract void onStartConnect();

    public abstract void onConnectSuccess();

    public abstract void onConnectFail(Exception exception);

    public abstract void onDisConnected();
}
