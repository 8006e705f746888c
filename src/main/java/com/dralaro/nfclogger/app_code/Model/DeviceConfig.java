/*
 * Empty model class that declares no fields, constructors or methods of its own.
 */
package com.dralaro.nfclogger.app_code.Model;

public class DeviceConfig {

}
