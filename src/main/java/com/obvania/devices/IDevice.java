/*
 * Contract for objects that fill themselves from a discovered NFC device.
 */
package com.obvania.devices;

import com.obvania.nfc.data.NfcDevice;

public interface IDevice {

    boolean fromTagDiscovered(NfcDevice nfcDevice);


}
