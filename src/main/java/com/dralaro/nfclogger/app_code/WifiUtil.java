package com.dralaro.nfclogger.app_code;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * The phone's own Wi-Fi network, offered to fill a logger's Wi-Fi settings.
 */
public class WifiUtil {

    /**
     * The connected network's SSID without quotes, or null when not connected.
     */
    public static String getConnectedWifiName(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info == null || info.getSSID() == null || info.getSSID().equals(WifiManager.UNKNOWN_SSID)) {
            return null;
        }
        return unquote(info.getSSID());
    }

    /**
     * The saved password of the network with that SSID, or null when none is saved.
     */
    public static String getSavedWifiPassword(Context context, String ssid) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        for (WifiConfiguration config : wifiManager.getConfiguredNetworks()) {
            if (config.SSID != null && unquote(config.SSID).equals(ssid)) {
                return config.preSharedKey == null ? null : unquote(config.preSharedKey);
            }
        }
        return null;
    }

    private static String unquote(String value) {
        return value.length() > 1 && value.startsWith("\"") && value.endsWith("\"")
                ? value.substring(1, value.length() - 1) : value;
    }
}
