/*
 * Lets the user read or write a range of tag addresses over NFC from a debug screen. Each button
 * shows a loading dialog and calls checkAndOpenNfc with a read/write flag. Once the adapter checks
 * pass, a scan starts, and each scan callback with a device runs readData or writeData on the UI
 * thread and then cancels the scan. readData sends one command per address from the start and end
 * fields and puts the first 4 bytes of each response in the text box, one line each. writeData
 * reads those lines back, one per address, as the values to write.
 */
package com.dralaro.nfclogger.app_pages.fragment;

import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.obvania.nfc.NfcReaderManager;
import com.obvania.nfc.callback.NfcConnectorCallback;
import com.obvania.nfc.callback.NfcReadWriteCallback;
import com.obvania.nfc.callback.NfcScanCallback;
import com.obvania.nfc.data.NfcDevice;
import com.obvania.nfc.utils.HexUtil;
import com.obvania.utils.BytesUtil;
import com.dralaro.nfclogger.R;
import com.dralaro.nfclogger.app_code.AppBase;
import com.dralaro.nfclogger.app_model.DebugNfcViewModel;
import com.dralaro.nfclogger.app_widgets.LoadingDialog;
import com.dralaro.nfclogger.databinding.FragmentDebugNfcBinding;

import java.util.ArrayList;
import java.util.List;

public class DebugNfcFragment extends Fragment {

    private static final String TAG = "DebugNfcFragment";
    private DebugNfcViewModel mViewModel;
    private FragmentDebugNfcBinding binding;
    private EditText et_startAddress;
    private EditText et_endAddress;
    private Button btnRead;
    private Button btnSave;
    private EditText tv_long_text;
    /**
     * Created on the first initView and shown on each button tap; it is dismissed by the adapter
     * checks, the read and write result callbacks and the catch blocks of readData and writeData.
     */
    private LoadingDialog loadingDialog;

    public static DebugNfcFragment newInstance() {
        return new DebugNfcFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentDebugNfcBinding.inflate(inflater, container, false);
        FrameLayout rootLayout = binding.getRoot();
        // Initialize views
        initView(rootLayout);
        // Return root view
        return rootLayout;
    }

    /**
     * Binds the address fields, buttons and text box used by readData and writeData; the text box
     * is both the read output and the write input.
     */
    private void initView(View rootLayout){
        et_startAddress = rootLayout.findViewById(R.id.et_startAddress);
        et_endAddress = rootLayout.findViewById(R.id.et_endAddress);
        btnRead = rootLayout.findViewById(R.id.btnRead);
        btnSave = rootLayout.findViewById(R.id.btnSave);
        tv_long_text = rootLayout.findViewById(R.id.tv_long_text);
        if(loadingDialog == null)
            loadingDialog = new LoadingDialog(rootLayout.getContext());
        btnRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Click listeners already run on the UI thread, so runOnUiThread executes this at
                // once; the dialog is shown before checkAndOpenNfc so that its error paths can
                // dismiss it.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.setLoadingText(getString(R.string.l_029));
                        loadingDialog.showSafe();
                        checkAndOpenNfc(false);
                    }
                });
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.setLoadingText(getString(R.string.l_029));
                        loadingDialog.showSafe();
                        // true makes the scan callback run writeData instead of readData.
                        checkAndOpenNfc(true);
                    }
                });

            }
        });
    }

    /**
     * Unlike DebugNfcActivity, a disabled adapter only shows a toast and does not open NFC
     * settings. isWrite is read later inside the scan callback to pick the operation.
     */
    private void checkAndOpenNfc(boolean isWrite){
        try {
            // Check if NFC is enabled
            NfcAdapter nfcAdapter = NfcReaderManager.getInstance().GetNfcAdapter();
            if (nfcAdapter == null){
                AppBase.ShowToast(getString(R.string.l_007));
                loadingDialog.dismissSafe();
                return;
            }else if(!nfcAdapter.isEnabled()) {
                AppBase.ShowToast(getString(R.string.l_003));
                loadingDialog.dismissSafe();
                return;
            }
            // NFC is enabled; initialize NFC operations
            NfcReaderManager.getInstance().scan(getActivity(), new NfcScanCallback() {
                @Override
                public void onScanStarted(boolean success) {
                    Log.i(TAG, "onScanStarted: ");
                }

                @Override
                public void onLeScan(NfcDevice device) {
                    if(device == null)
                        return;
                    Log.i(TAG, "onLeScan: " + device.getMac());
                    // The lock is on the anonymous scan callback and only covers posting the
                    // runnable; the read or write itself runs later on the UI thread, outside the
                    // lock.
                    synchronized (this) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(isWrite)
                                    writeData(device);
                                else
                                    readData(device);

                                // Cancelling right after starting the operation means a scan
                                // drives one read or write, and the next tap starts a new scan.
                                stopScan();
                            }
                        });
                    }
                }
            });
        }catch (Exception ex){}
    }

    /**
     * Any exception from cancelScan is logged and otherwise ignored.
     */
    private void stopScan(){
        try {
            NfcReaderManager.getInstance().cancelScan(getActivity());
        }catch (Exception ex){
            Log.e(TAG, "stopScan: " + ex.getMessage());
        }
    }

    /**
     * Builds one command per address in the inclusive range and shows the responses in the text
     * box in command order, one line per non-null response.
     */
    private void readData(NfcDevice device){
        try {
            // Hex with or without a lowercase "0x" prefix is accepted; other text throws and ends
            // in the catch below.
            int startAddress = Integer.parseInt(et_startAddress.getText().toString().replace("0x", ""), 16);
            int endAddress = Integer.parseInt(et_endAddress.getText().toString().replace("0x", ""), 16);
            List<byte[]> cmds = new ArrayList<>();
            // diff counts addresses inclusively. For example, start 0x04 and end 0x07 give 4
            // commands: 04, 05, 06, 07. If end is below start, diff is zero or less and no command
            // is built.
            for (int i = 0, diff = (endAddress - startAddress) + 1; i < diff; i++) {
                // The cast keeps only the low 8 bits, e.g. address 0x104 becomes 0x04, so ranges
                // above 0xFF wrap.
                cmds.add(new byte[]{0x30, (byte)(startAddress + i)});
            }

            // The value list is null, so only the commands are sent, unlike writeData.
            NfcReaderManager.getInstance().connect(device,
                    cmds, null, new NfcConnectorCallback() {
                        @Override
                        public void onStartConnect() {
                            Log.i(TAG, "onStartConnect: ");
                        }

                        @Override
                        public void onConnectFail(Exception ex) {
                            Log.e(TAG, "onConnectFail: ");
                        }

                        @Override
                        public void onConnectSuccess() {
                            Log.i(TAG, "onConnectSuccess: ");
                        }

                        @Override
                        public void onDisConnected() {
                            Log.i(TAG, "onDisConnected: ");
                        }
                    },
                    new NfcReadWriteCallback() {
                        @Override
                        public void onSuccess(List<byte[]> values) {
                            String valStr = "";
                            // Null responses are skipped rather than written as blank lines; each
                            // kept response adds its first 4 bytes (fewer if shorter) as one hex
                            // line ending in a newline.
                            for(int i = 0 ; i < values.size() ; i++){
                                if(values.get(i) == null)
                                    continue;
                                valStr += HexUtil.formatHexString(BytesUtil.CloneRange(
                                        values.get(i), 0,
                                        Math.min(values.get(i).length, 4))) + "\n";
                            }
                            Log.i(TAG, "onSuccess: " + valStr);
                            // valStr is reassigned in the loop, so the runnable cannot capture it;
                            // this final copy can be captured.
                            final String finalLog = valStr;
                            // Result callbacks may arrive off the UI thread, so the toast, dialog
                            // and text box updates are posted to it.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Exceptions while updating the UI are logged rather than
                                    // thrown out of the posted runnable.
                                    try{
                                        AppBase.ShowToast(R.string.l_011);
                                        if(loadingDialog != null)
                                            loadingDialog.dismissSafe();
                                        tv_long_text.setText(finalLog);
                                    }catch (Exception ex){
                                        Log.e(TAG, "run: " + ex.getMessage());
                                    }
                                }
                            });
                        }

                        @Override
                        public void onFailure(Exception ex) {
                            Log.e(TAG, "onFailure: " + ex.getMessage());
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AppBase.ShowToast(R.string.l_012);
                                    if(loadingDialog != null)
                                        loadingDialog.dismissSafe();
                                }
                            });
                        }
                    });
        }catch (Exception ex){
            // Reached on bad hex in the address fields or on an exception while starting the
            // connection; it shows the same toast as onFailure.
            Log.e(TAG, "readData: " + ex.getMessage());
            AppBase.ShowToast(R.string.l_012);
            loadingDialog.dismissSafe();
        }
    }

    private void writeData(NfcDevice device){
        try {
            int startAddress = Integer.parseInt(et_startAddress.getText().toString().replace("0x", ""), 16);
            int endAddress = Integer.parseInt(et_endAddress.getText().toString().replace("0x", ""), 16);
            // Splits on LF or CRLF; String.split drops trailing empty strings, so a final newline
            // from readData adds no extra entry.
            String[] valuesStr = tv_long_text.getText().toString().split("\n|\r\n");
            List<byte[]> cmds = new ArrayList<>();
            List<byte[]> values = new ArrayList<>();
            for (int i = 0, diff = (endAddress - startAddress) + 1; i < diff; i++) {
                // Same address handling as readData, with 0xA2 as the first byte instead of 0x30.
                cmds.add(new byte[]{(byte)0xA2, (byte)(startAddress + i)});
                // Spaces are removed, so a line like "11 22 33 44" becomes "11223344" before hex
                // parsing.
                values.add(HexUtil.hexStringToBytes(
                        valuesStr[i].replace(" ", "")));
            }
            NfcReaderManager.getInstance().connect(device,
                    cmds, values, new NfcConnectorCallback() {
                        @Override
                        public void onStartConnect() {
                            Log.i(TAG, "onStartConnect: ");
                        }

                        @Override
                        public void onConnectFail(Exception ex) {
                            Log.e(TAG, "onConnectFail: ");
                        }

                        @Override
                        public void onConnectSuccess() {
                            Log.i(TAG, "onConnectSuccess: ");
                        }

                        @Override
                        public void onDisConnected() {
                            Log.i(TAG, "onDisConnected: ");
                        }
                    },
                    new NfcReadWriteCallback() {
                        @Override
                        public void onSuccess(List<byte[]> values) {
                            String valStr = "";
                            for(int i = 0 ; i < values.size() ; i++){
                                // The response text is only logged; a successful write leaves the
                                // text box unchanged.
                                valStr += "\n" + (values.get(i) == null ?
                                        "" :
                                        HexUtil.formatHexString(BytesUtil.CloneRange(
                                                values.get(i), 0,
                                                Math.min(values.get(i).length, 4))));
                            }
                            Log.i(TAG, "onSuccess: " + valStr);
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AppBase.ShowToast(R.string.l_013);
                                    if(loadingDialog != null)
                                        loadingDialog.dismissSafe();
                                }
                            });
                        }

                        @Override
                        public void onFailure(Exception ex) {
                            Log.e(TAG, "onFailure: " + ex.getMessage());
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AppBase.ShowToast(R.string.l_014);
                                    if(loadingDialog != null)
                                        loadingDialog.dismissSafe();
                                }
                            });
                        }
                    });
        }catch (Exception ex){
            // Covers bad address hex, too few lines and errors while starting the connection; each
            // shows the write-failure toast.
            Log.e(TAG, "writeData: " + ex.getMessage());
            AppBase.ShowToast(R.string.l_014);
            loadingDialog.dismissSafe();
        }
    }
}
