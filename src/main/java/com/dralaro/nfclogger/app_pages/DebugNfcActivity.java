/*
 * Scans for an NFC tag and, for each non-null tag reported, connects and sends a fixed command
 * list, logging the first bytes of every response. onCreate sets up the edge-to-edge insets and
 * then calls checkAndOpenNfc. That method registers a settings launcher and stops with a toast
 * when there is no adapter. When NFC is off it opens NFC settings and runs again on return;
 * otherwise it starts a scan whose callback feeds readData. Connection events and results are only
 * logged.
 */
package com.dralaro.nfclogger.app_pages;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.obvania.nfc.NfcReaderManager;
import com.obvania.nfc.callback.NfcConnectorCallback;
import com.obvania.nfc.callback.NfcReadWriteCallback;
import com.obvania.nfc.callback.NfcScanCallback;
import com.obvania.nfc.data.NfcDevice;
import com.obvania.nfc.utils.HexUtil;
import com.obvania.utils.BytesUtil;
import com.dralaro.nfclogger.R;
import com.dralaro.nfclogger.app_code.AppBase;

import java.util.ArrayList;
import java.util.List;

public class DebugNfcActivity extends AppCompatActivity {

    private static final String TAG = "DebugNfcActivity";
    /**
     * Created on the first checkAndOpenNfc call from onCreate and reused by later calls, including
     * the one made from its own result callback.
     */
    private ActivityResultLauncher<Intent> nfcSettingLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_debug_nfc);

        // Pads the root view by the system bar insets so edge-to-edge content is not drawn under
        // the status or navigation bar; the insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        checkAndOpenNfc();
    }

    /**
     * Can run several times: once from onCreate and again after each return from the NFC settings
     * screen, so each step must tolerate repeat calls.
     */
    private void checkAndOpenNfc(){
        try {
            // Check if NFC is enabled
            NfcAdapter nfcAdapter = NfcReaderManager.getInstance().GetNfcAdapter();

            // Register only once; registering again after the activity has started throws
            if (nfcSettingLauncher == null) {
                nfcSettingLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                        new ActivityResultCallback<ActivityResult>() {
                            @Override
                            public void onActivityResult(ActivityResult result) {
                                // Re-checks the adapter whatever the result code; if NFC is still
                                // off, the settings screen is launched again.
                                checkAndOpenNfc();
                            }
                        });
            }

            // Without an adapter a toast is shown and no scan starts.
            if (nfcAdapter == null){
                AppBase.ShowToast(getString(R.string.l_007));
                return;
            }
            if (!nfcAdapter.isEnabled()) {
                // NFC is not enabled; prompt user to enable it
                Intent nfcSettings = new Intent(Settings.ACTION_NFC_SETTINGS);
                // The result arrives in the callback registered above, which calls this method
                // again.
                nfcSettingLauncher.launch(nfcSettings);
                return;
            }
            // NFC is enabled; initialize NFC operations
            NfcReaderManager.getInstance().scan(this, new NfcScanCallback() {
                @Override
                public void onScanStarted(boolean success) {
                    Log.i(TAG, "onScanStarted: ");
                }

                @Override
                public void onLeScan(NfcDevice device) {
                    // Null results are ignored, so readData never gets a null device.
                    if(device == null)
                        return;
                    Log.i(TAG, "onLeScan: " + device.getMac());
                    // Locks the anonymous scan callback itself, so overlapping onLeScan calls on
                    // it run readData one at a time.
                    synchronized (this) {
                        readData(device);
                    }
                }
            });
        }catch (Exception ex){
            // Any exception while getting the adapter, registering or starting the scan is only
            // logged; no toast is shown.
            Log.e(TAG, "checkAndOpenNfc: " + ex.getMessage());
        }
    }

    /**
     * Sends one fixed two-byte command with a null value list, unlike writeData, which pairs each
     * command with a value.
     */
    private void readData(NfcDevice device){
        List<byte[]> cmds = new ArrayList<>();
        // First byte 0x30, second byte 0x2B; DebugNfcFragment.readData builds the same shape with
        // the second byte taken from its address fields.
        cmds.add(new byte[]{0x30, 0x2B});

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
                        // One line per response, each preceded by a newline; a null response gives
                        // an empty line, and a longer response is cut to its first 4 bytes, e.g. a
                        // 16-byte response logs only bytes 0-3.
                        String valStr = "";
                        for(int i = 0 ; i < values.size() ; i++){
                            valStr += "\n" + (values.get(i) == null ?
                                    "" :
                                    HexUtil.formatHexString(BytesUtil.CloneRange(
                                            values.get(i), 0,
                                            Math.min(values.get(i).length, 4))));
                        }
                        Log.i(TAG, "onSuccess: " + valStr);
                    }

                    @Override
                    public void onFailure(Exception ex) {
                        Log.e(TAG, "onFailure: " + ex.getMessage());
                    }
                });
    }

    /**
     * Same connect flow as readData, but cmds and values are parallel lists: the value at index i
     * goes with the command at index i.
     */
    private void writeData(NfcDevice device){
        List<byte[]> cmds = new ArrayList<>();
        List<byte[]> values = new ArrayList<>();

        // First byte 0xA2 with the same second byte 0x2B that readData uses.
        cmds.add(new byte[]{(byte)0xA2, 0x2B});
        values.add(HexUtil.hexStringToBytes("11111111"));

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
                            valStr += "\n" + (values.get(i) == null ?
                                    "" :
                                    HexUtil.formatHexString(BytesUtil.CloneRange(
                                            values.get(i), 0,
                                            Math.min(values.get(i).length, 4))));
                        }
                        Log.i(TAG, "onSuccess: " + valStr);
                    }

                    @Override
                    public void onFailure(Exception ex) {
                        Log.e(TAG, "onFailure: " + ex.getMessage());
                    }
                });
    }
}
