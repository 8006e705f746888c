/*
 * Server protocols used by the server-configuration get and set calls.
 */
package com.obvania.devices;

public enum ProtocolType {
    Unknown,

    Tcp,

    Udp,

    Http,

    Mqtt,
}
