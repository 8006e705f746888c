package com.dralaro.nfclogger.app_code;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.dralaro.nfclogger.R;

/**
 * App-wide context, toasts and message dialogs.
 */
public class AppBase {

    private static Application application;

    public static boolean InitSetting(Application app) {
        application = app;
        return application != null;
    }

    /**
     * Callable from any thread: the toast is shown on the UI thread.
     */
    public static void ShowToast(String message) {
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(application, message, Toast.LENGTH_SHORT).show());
    }

    public static void ShowToast(int resId) {
        ShowToast(application.getString(resId));
    }

    public static void ShowDialog(Context context, String message) {
        ShowDialog(context, message, null);
    }

    public static void ShowDialog(Context context, String message, DialogInterface.OnClickListener ok) {
        ShowDialog(context, message, ok, null);
    }

    /**
     * The cancel button shows only when a cancel listener is given.
     */
    public static void ShowDialog(Context context, String message, DialogInterface.OnClickListener ok,
                                  DialogInterface.OnClickListener cancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(R.string.app_name)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, ok);
        if (cancel != null) {
            builder.setNegativeButton(android.R.string.cancel, cancel);
        }
        builder.show();
    }
}
