package com.dralaro.nfclogger.app_code;

import java.util.List;

public interface PermissionCallback {

    void onPermissionGranted();

    void onPermissionDenied(List<String> deniedPermissions);
}
