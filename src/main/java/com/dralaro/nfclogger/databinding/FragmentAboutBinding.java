package com.dralaro.nfclogger.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import android.widget.FrameLayout;

import com.dralaro.nfclogger.R;

/**
 * View binding of layout fragment_about.
 */
public final class FragmentAboutBinding {

    private final FrameLayout rootView;

    private FragmentAboutBinding(FrameLayout rootView) {
        this.rootView = rootView;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static FragmentAboutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        FrameLayout root = (FrameLayout) inflater.inflate(R.layout.fragment_about, parent, false);
        if (attachToParent) parent.addView(root);
        return new FragmentAboutBinding(root);
    }
}
