package com.dralaro.nfclogger.app_code;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Manifest and runtime permission checks; runtime requests use code 1001.
 */
public class PermissionUtil {

    public static boolean checkNfcPermissionDeclared(Context context) {
        return isDeclared(context, Manifest.permission.NFC);
    }

    public static boolean checkVibratePermissionDeclared(Context context) {
        return isDeclared(context, Manifest.permission.VIBRATE);
    }

    private static boolean isDeclared(Context context, String permission) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            return info.requestedPermissions != null && Arrays.asList(info.requestedPermissions).contains(permission);
        } catch (PackageManager.NameNotFoundException ex) {
            return false;
        }
    }

    /**
     * The permissions of the list that are not granted.
     */
    public static List<String> checkMultiplePermissions(Context context, String[] permissions) {
        List<String> unGranted = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                unGranted.add(permission);
            }
        }
        return unGranted;
    }

    public static void requestPermissions(Activity activity, String[] permissions) {
        ActivityCompat.requestPermissions(activity, permissions, 1001);
    }

    /**
     * True when every requested permission was granted.
     */
    public static boolean handlePermissionResult(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) return false;
        }
        return grantResults.length > 0;
    }
}
