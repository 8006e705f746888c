package com.dralaro.nfclogger.app_code;

/**
 * The app's settings. It has none of its own yet, so there is nothing to load.
 */
public class AppConfig {

    public static void InitConfig() {
    }
}
