/*
 * Device models; BaseDevice.getDeviceType yields only Unknown and the WF503 values.
 */
package com.obvania.devices;

public enum DeviceType {
    Unknown,

    WF503L,

    WF503B,

    WF503C,

    TAG20L,

    TAG20B,

    TAG20C,

}
