package com.obvania.nfc.data;

import android.nfc.Tag;

import com.obvania.nfc.core.NfcType;

import java.util.ArrayList;
import java.util.List;

/**
 * A discovered NFC tag, named by its id as a MAC-style string.
 */
public class NfcDevice {

    private final Tag device;

    public NfcDevice(Tag tag) {
        this.device = tag;
    }

    public Tag getDevice() {
        return this.device;
    }

    /**
     * The tag id as upper-case hex pairs joined by ':'.
     */
    public String getMac() {
        StringBuilder mac = new StringBuilder();
        for (byte b : this.device.getId()) {
            if (mac.length() > 0) mac.append(':');
            mac.append(String.format("%02X", b));
        }
        return mac.toString();
    }

    /**
     * The NfcTypes of the tag's tech list, in its order.
     */
    public List<NfcType> getTagType() {
        List<NfcType> types = new ArrayList<>();
        for (String tech : this.device.getTechList()) {
            if (tech.equals(android.nfc.tech.NfcA.class.getName())) {
                types.add(NfcType.NfcA);
            } else if (tech.equals(android.nfc.tech.NfcV.class.getName())) {
                types.add(NfcType.NfcV);
            } else {
                types.add(NfcType.Unknown);
            }
        }
        return types;
    }
}
