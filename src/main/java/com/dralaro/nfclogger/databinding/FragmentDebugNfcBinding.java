package com.dralaro.nfclogger.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import android.widget.FrameLayout;

import com.dralaro.nfclogger.R;

/**
 * View binding of layout fragment_debug_nfc.
 */
public final class FragmentDebugNfcBinding {

    private final FrameLayout rootView;

    private FragmentDebugNfcBinding(FrameLayout rootView) {
        this.rootView = rootView;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static FragmentDebugNfcBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        FrameLayout root = (FrameLayout) inflater.inflate(R.layout.fragment_debug_nfc, parent, false);
        if (attachToParent) parent.addView(root);
        return new FragmentDebugNfcBinding(root);
    }
}
