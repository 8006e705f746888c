/*
 * Adds nothing to the WF503B device manager; all behavior is inherited.
 */
package com.obvania.devices.wf503l;

public class DeviceManager extends com.obvania.devices.wf503b.DeviceManager {
}
