package com.dralaro.nfclogger.databinding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.dralaro.nfclogger.R;

/**
 * View binding of layout app_bar_main, included in activity_main.
 */
public final class AppBarMainBinding {

    public final Toolbar toolbar;

    private AppBarMainBinding(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    public static AppBarMainBinding bind(View root) {
        return new AppBarMainBinding(root.findViewById(R.id.toolbar));
    }
}
