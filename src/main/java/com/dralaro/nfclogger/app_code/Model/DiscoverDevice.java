/*
 * Subclass of BaseDevice that adds no fields or methods of its own.
 */
package com.dralaro.nfclogger.app_code.Model;

import com.obvania.devices.BaseDevice;

public class DiscoverDevice extends BaseDevice {

}
