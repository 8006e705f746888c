package com.dralaro.nfclogger.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dralaro.nfclogger.R;

/**
 * View binding of layout fragment_nfc_scan.
 */
public final class FragmentNfcScanBinding {

    private final ConstraintLayout rootView;

    private FragmentNfcScanBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static FragmentNfcScanBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        ConstraintLayout root = (ConstraintLayout) inflater.inflate(R.layout.fragment_nfc_scan, parent, false);
        if (attachToParent) parent.addView(root);
        return new FragmentNfcScanBinding(root);
    }
}
