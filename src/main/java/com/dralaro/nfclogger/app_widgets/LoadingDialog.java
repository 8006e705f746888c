/*
 * A modal loading dialog with an optional message. Built with a custom style, it ignores back
 * presses and outside touches, and it lays out a transparent, wrap-content window that dims what
 * lies behind it before showing the stored text. showSafe and dismissSafe wrap show and dismiss
 * with state checks, and setLoadingText can change the message before or after the dialog is
 * built.
 */
package com.dralaro.nfclogger.app_widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dralaro.nfclogger.R;

public class LoadingDialog extends Dialog {

    private String loadingText;

    /**
     * Lets the window setup in onCreate run once per instance; later onCreate calls return right
     * after the super call.
     */
    private boolean isCreated = false;

    public LoadingDialog(Context context) {
        super(context, R.style.LoadingDialogStyle);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public LoadingDialog(Context context, String loadingText) {
        super(context, R.style.LoadingDialogStyle);

        this.loadingText = loadingText;

        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!isCreated) {
            isCreated = true;
        }
        else {
            return;
        }

        Window window = getWindow();

        if (window != null) {
            // Must come before setContentView, since Android rejects window features requested
            // after content has been added.
            window.requestFeature(Window.FEATURE_NO_TITLE);

            setContentView(R.layout.dialog_loading);

            window.setBackgroundDrawableResource(android.R.color.transparent);

            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            params.dimAmount = 0.5f;
            window.setAttributes(params);
        }

        TextView viewLoadingText = findViewById(R.id.tv_loading_text);

        if (viewLoadingText != null) {
            viewLoadingText.setText(loadingText);
        }
    }

    /**
     * Shows only if the dialog is not already showing and, when the context is an Activity, only
     * if that Activity is not finishing; other contexts pass the check.
     */
    public void showSafe() {
        if (!isShowing() && getContext() != null) {
            if (!(getContext() instanceof Activity) || !((Activity) getContext()).isFinishing()) {
                show();
            }
        }
    }

    public void dismissSafe() {
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * Stores the text for onCreate to use and, when the text view is found, updates it at once.
     */
    public void setLoadingText(String loadingText) {
        this.loadingText = loadingText;

        TextView viewLoadingText = findViewById(R.id.tv_loading_text);

        if (viewLoadingText != null) {
            viewLoadingText.setText(loadingText);
        }
    }
}
