/*
 * Shows the app version on an About screen: onCreateView inflates the binding and passes its root
 * to initView, which finds the label and fills it from AppUtil.getVersion.
 */
package com.dralaro.nfclogger.app_pages.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obvania.utils.AppUtil;
import com.dralaro.nfclogger.R;
import com.dralaro.nfclogger.app_model.AboutViewModel;
import com.dralaro.nfclogger.databinding.FragmentAboutBinding;

public class AboutFragment extends Fragment {

    private AboutViewModel mViewModel;
    private FragmentAboutBinding binding;
    private TextView labAppVersion;

    public static AboutFragment newInstance() {
        return new AboutFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        binding = FragmentAboutBinding.inflate(inflater, container, false);
        FrameLayout rootLayout = binding.getRoot();
        // Initialize views
        initView(rootLayout);
        // Return root view
        return rootLayout;
    }

    private void initView(View rootLayout){
        labAppVersion = rootLayout.findViewById(R.id.labAppVersion);
        // Needs a context, so it runs during onCreateView, while the fragment is attached.
        labAppVersion.setText(AppUtil.getVersion(getContext()));
    }
}
