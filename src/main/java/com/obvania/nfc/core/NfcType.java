package com.obvania.nfc.core;

/**
 * Unknown matches neither branch in NfcConnector, so connect does nothing.
 */
public enum NfcType {
    /**
     * 未知
     */
    Unknown,
    /**
     * ISO 14443A
     */
    NfcA,
    /**
     * ISO 15693
     */
    NfcV
}
