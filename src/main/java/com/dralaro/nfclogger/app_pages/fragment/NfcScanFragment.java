/*
 * Runs the NFC scan screen: it checks that the device has NFC and that it is turned on, scans for
 * a tag while the fragment is resumed, and opens a configuration screen for the first device it
 * reads. checkNfc sets the isCheckNfc gate that startScan needs. onResume starts a scan, and
 * onPause and onDestroyView stop it. A read flows from NfcScanCallback.onLeScan into
 * DiscoverDevice.fromNfc, which is handed baseDeviceCallback. Its onDeviceInfo then either rescans
 * on failure or opens WF503ConfigActivity or TAG20ConfigActivity, chosen by device type. Ripple
 * animators run from scan start until stopScan.
 */
package com.dralaro.nfclogger.app_pages.fragment;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.obvania.devices.DeviceType;
import com.obvania.devices.IBaseDeviceCallback;
import com.obvania.nfc.NfcReaderManager;
import com.obvania.nfc.callback.NfcScanCallback;
import com.obvania.nfc.data.NfcDevice;
import com.dralaro.nfclogger.R;
import com.dralaro.nfclogger.app_code.AppBase;
import com.dralaro.nfclogger.app_code.Model.DiscoverDevice;
import com.dralaro.nfclogger.app_code.SoundPlayerUtil;
import com.dralaro.nfclogger.app_model.NfcScanViewModel;
import com.dralaro.nfclogger.app_pages.TAG20ConfigActivity;
import com.dralaro.nfclogger.app_pages.WF503ConfigActivity;
import com.dralaro.nfclogger.databinding.FragmentNfcScanBinding;

import java.util.ArrayList;
import java.util.List;

public class NfcScanFragment extends Fragment {
    private FragmentNfcScanBinding binding;
    private final String TAG = "NfcScanFragment";
    private View mRipple1, mRipple2, mRipple3;
    private TextView txtNfcScanTip;
    /**
     * Lets stopScanAnimation do nothing when no ripples are running, because stopScan is reached
     * from onPause, onDestroyView and a found tag, in any order.
     */
    private boolean isAnimationRunning = false;
    /**
     * Holds two animators per ripple view, one for scale and one for alpha, so six while the scan
     * animation runs; it is cleared on stop so the next start does not keep cancelled ones.
     */
    private final List<ValueAnimator> rippleAnimators = new ArrayList<>();
    /**
     * Set only when the NfcAdapter exists and is enabled; startScan returns at once while it is
     * false.
     */
    private boolean isCheckNfc = false;
    /**
     * Makes onLeScan accept only the first device that fromNfc takes in a scan; startScan resets
     * it.
     */
    private boolean isDiscoverDevice = false;
    private DiscoverDevice _DiscoverDevice;
    /**
     * Keeps onDeviceInfo from opening a second configuration screen; onResume clears it when the
     * user comes back.
     */
    boolean isOpenNfcConfigActivity = false;
    /**
     * Opens the system NFC settings and, on return, runs checkNfc again to read the adapter state
     * afresh.
     */
    private ActivityResultLauncher<Intent> nfcSettingLauncher;


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        NfcScanViewModel nfcScanViewModel =
                new ViewModelProvider(this).get(NfcScanViewModel.class);

        binding = FragmentNfcScanBinding.inflate(inflater, container, false);
        ConstraintLayout root = binding.getRoot();

        initView(root);

        // Runs before onResume, so isCheckNfc is already set when startScan runs there.
        checkNfc();
        return root;
    }

    private void initView(View view) {
        mRipple1 = view.findViewById(R.id.view_ripple1);
        mRipple2 = view.findViewById(R.id.view_ripple2);
        mRipple3 = view.findViewById(R.id.view_ripple3);
        txtNfcScanTip = view.findViewById(R.id.txtNfcScanTip);
    }

    private void initScanAnimation() {
        // Three overlapping ripples with durations of 2000, 2500 and 3000 ms and start delays of
        // 0, 500 and 1000 ms, so they pulse out of step.
        startRippleAnimation(mRipple1, 2000);
        startRippleAnimation(mRipple2, 2500, 500);
        startRippleAnimation(mRipple3, 3000, 1000);
        isAnimationRunning = true;
    }

    private void startRippleAnimation(View rippleView, long duration) {
        startRippleAnimation(rippleView, duration, 0);
    }

    private void startRippleAnimation(View rippleView, long duration, long startDelay) {
        // Each cycle grows the view from half size to 1.2 times while fading it from opaque to
        // clear; with the accelerate-decelerate curve the fraction is 0.5 halfway through, giving
        // scale 0.85 and alpha 0.5.
        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(0.5f, 1.2f);
        scaleAnimator.setDuration(duration);
        scaleAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        // Repeats until stopScanAnimation cancels it; RESTART jumps back to 0.5 scale and full
        // alpha each cycle instead of reversing.
        scaleAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scaleAnimator.setRepeatMode(ValueAnimator.RESTART);
        scaleAnimator.setStartDelay(startDelay);

        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(1f, 0f);
        alphaAnimator.setDuration(duration);
        alphaAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
        alphaAnimator.setRepeatMode(ValueAnimator.RESTART);
        alphaAnimator.setStartDelay(startDelay);

        scaleAnimator.addUpdateListener(animation -> {
            float scale = (float) animation.getAnimatedValue();
            rippleView.setScaleX(scale);
            rippleView.setScaleY(scale);
        });

        alphaAnimator.addUpdateListener(animation -> {
            float alpha = (float) animation.getAnimatedValue();
            rippleView.setAlpha(alpha);
        });

        scaleAnimator.start();
        alphaAnimator.start();
        rippleAnimators.add(scaleAnimator);
        rippleAnimators.add(alphaAnimator);
    }

    private void stopScanAnimation() {
        if (!isAnimationRunning) return;

        // Cancel leaves each view at its last animated value, so the alphas are forced to 0 below
        // to hide the ripples.
        for (ValueAnimator animator : rippleAnimators) animator.cancel();
        rippleAnimators.clear();

        mRipple1.setAlpha(0f);
        mRipple2.setAlpha(0f);
        mRipple3.setAlpha(0f);

        isAnimationRunning = false;
    }

    private void checkNfc() {
        try {
            NfcAdapter nfcAdapter = NfcReaderManager.getInstance().GetNfcAdapter();

            // Registration is only allowed while the fragment is being created
            if (nfcSettingLauncher == null) {
                // On return from the settings screen the callback checks again; the launcher is
                // non-null by then, so no second registration happens.
                nfcSettingLauncher = registerForActivityResult(
                        new ActivityResultContracts.StartActivityForResult(),
                        result -> {
                            checkNfc();
                        }
                );
            }

            // No NFC hardware: shows the red tip and a toast and leaves isCheckNfc false, so no
            // scan will start.
            if (nfcAdapter == null) {
                txtNfcScanTip.setText(R.string.l_007);
                txtNfcScanTip.setTextColor(Color.RED); // 紅色提示
                AppBase.ShowToast(getString(R.string.l_007));
                return;
            }

            if (nfcAdapter.isEnabled()) {
                isCheckNfc = true;
            } else {
                // NFC is off: opens the system NFC settings instead of scanning, and the result
                // callback above checks the adapter again.
                Intent intent = new Intent(Settings.ACTION_NFC_SETTINGS);
                nfcSettingLauncher.launch(intent);
            }
        } catch (Exception ex) {
            Log.e(TAG, "checkNfc: " + ex.getMessage());
        }
    }

    private void startScan() {
        if (!isCheckNfc) return;
        // Clears the last discovery so that a rescan, such as the one after a failed device read,
        // can accept a new tag.
        isDiscoverDevice = false;
        _DiscoverDevice = null;

        try {
            NfcReaderManager.getInstance().scan(getActivity(), new NfcScanCallback() {
                @Override
                public void onScanStarted(boolean status) {
                    Log.i(TAG, "onScanStarted: ");
                    // Ripples start only once the reader reports that the scan has begun.
                    initScanAnimation();
                }

                @Override
                public void onLeScan(NfcDevice device) {
                    if (device == null) return;
                    Log.i(TAG, "onLeScan: " + device.getMac());

                    // Locks on the callback object so overlapping reads build _DiscoverDevice one
                    // at a time; a device that fromNfc rejects leaves the flag false, so later
                    // reads in the same scan are still tried.
                    synchronized (this) {
                        if (isDiscoverDevice) return;

                        _DiscoverDevice = new DiscoverDevice();
                        // fromNfc is given baseDeviceCallback, through which the result of reading
                        // the device info later arrives in onDeviceInfo.
                        if (_DiscoverDevice.fromNfc(device, baseDeviceCallback)) {
                            isDiscoverDevice = true;
                            // The sound and stopScan run on the main thread because
                            // stopScanAnimation changes views and animators.
                            getActivity().runOnUiThread(() -> {
                                SoundPlayerUtil.playSound(getActivity(), R.raw.dingdong);
                                stopScan();
                            });
                        }
                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "startScan: " + e.getMessage());
        }
    }

    private IBaseDeviceCallback baseDeviceCallback = new IBaseDeviceCallback() {
        @Override
        public void onDeviceInfo(boolean success, String hardwareVersion, String firmwareVersion, String deviceId) {
            Log.i(TAG, "onDeviceInfo: status=" + success);

            // Ignores results that arrive after startScan has cleared the discovery.
            if (_DiscoverDevice == null) return;

            if (!success) {
                try {
                    AppBase.ShowToast(R.string.l_009);
                    // Rescans 1 s later, after this read has stopped its scan, so the same tag
                    // is not reread at once.
                    new Handler(Looper.getMainLooper()).postDelayed(() -> startScan(), 1000);
                } catch (Exception e) {
                    Log.e(TAG, "ex:" + e.getMessage());
                }
                return;
            }

            // Only the first successful result opens a screen until onResume clears the flag;
            // device types outside the two families open nothing.
            if (!isOpenNfcConfigActivity) {
                getActivity().runOnUiThread(() -> {
                    try {
                        if (_DiscoverDevice.getDeviceType() == DeviceType.WF503L
                                || _DiscoverDevice.getDeviceType() == DeviceType.WF503B
                                || _DiscoverDevice.getDeviceType() == DeviceType.WF503C) {

                            // Both config screens get the same four extras: Mac, DeviceId,
                            // DeviceType as its enum name, and the firmware version for display.
                            Intent intent = new Intent(requireContext(), WF503ConfigActivity.class);
                            intent.putExtra("Mac", _DiscoverDevice.getMac());
                            intent.putExtra("DeviceId", _DiscoverDevice.getDeviceId());
                            intent.putExtra("DeviceType", _DiscoverDevice.getDeviceType().toString());
                            intent.putExtra("FirmwareVersion", _DiscoverDevice.getShowFirmwareVersion());
                            startActivity(intent);
                            isOpenNfcConfigActivity = true;

                        } else if (_DiscoverDevice.getDeviceType() == DeviceType.TAG20L
                                || _DiscoverDevice.getDeviceType() == DeviceType.TAG20B
                                || _DiscoverDevice.getDeviceType() == DeviceType.TAG20C) {

                            Intent intent = new Intent(requireContext(), TAG20ConfigActivity.class);
                            intent.putExtra("Mac", _DiscoverDevice.getMac());
                            intent.putExtra("DeviceId", _DiscoverDevice.getDeviceId());
                            intent.putExtra("DeviceType", _DiscoverDevice.getDeviceType().toString());
                            intent.putExtra("FirmwareVersion", _DiscoverDevice.getShowFirmwareVersion());
                            startActivity(intent);
                            isOpenNfcConfigActivity = true;

                        }

                    } catch (Exception ex) {
                        Log.e(TAG, "openNfcConfigActivity: " + ex.getMessage());
                    }
                });
            }
        }
    };

    private void stopScan() {
        try {
            // Cancels the reader scan before stopping the ripples; any exception is logged, so the
            // lifecycle methods that call this carry on.
            NfcReaderManager.getInstance().cancelScan(getActivity());
            stopScanAnimation();
        } catch (Exception e) {
            Log.e(TAG, "stopScan: " + e.getMessage());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back from a config screen allows a new one to be opened, and scanning restarts.
        isOpenNfcConfigActivity = false;
        startScan();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the discovery sound as well, so it does not keep playing after the screen is left.
        SoundPlayerUtil.stopSound();
        stopScan();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
        stopScan();
    }
}
