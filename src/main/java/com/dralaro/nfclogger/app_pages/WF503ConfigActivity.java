/*
 * Reads and rewrites the Wi-Fi credentials and upload-server settings of one NFC tag whose address
 * arrives in the launching intent. On start it shows a loading dialog, arms a 30-second timeout
 * and scans. When a scanned tag's address matches, a DiscoverDevice is built from it, and
 * baseDeviceCallback picks a device manager by device type. Reading then chains GetDeviceInfo,
 * GetWiFi and GetServerInfo through iConfigCallback and fills the form; saving validates the form,
 * scans again, and chains SetWifi, SetServerInfo and SetSaveChanged the same way. The IsReading
 * and IsWriteing flags decide which chain a callback continues and what the timeout does, and
 * readConfigCompleted and saveConfigCompleted clear them and close the dialog.
 */
package com.dralaro.nfclogger.app_pages;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.obvania.devices.BaseDeviceManager;
import com.obvania.devices.DeviceType;
import com.obvania.devices.IBaseDeviceCallback;
import com.obvania.devices.IConfigCallback;
import com.obvania.devices.ProtocolType;
import com.obvania.nfc.NfcReaderManager;
import com.obvania.nfc.callback.NfcScanCallback;
import com.obvania.nfc.data.NfcDevice;
import com.obvania.utils.StringUtil;
import com.dralaro.nfclogger.R;
import com.dralaro.nfclogger.app_code.AppBase;
import com.dralaro.nfclogger.app_code.Model.DiscoverDevice;
import com.dralaro.nfclogger.app_code.RegexValidator;
import com.dralaro.nfclogger.app_code.WifiUtil;
import com.dralaro.nfclogger.app_widgets.LoadingDialog;

public class WF503ConfigActivity extends AppCompatActivity {

    private final String TAG = "WF503ConfigActivity";
    /**
     * Upper-cased device address from the intent; a scanned tag is accepted only when its address
     * equals this string exactly.
     */
    private String InMac = null;
    /**
     * Set once the matching tag has produced a DiscoverDevice, so further hits for that address
     * during the same scan are ignored; every startScan resets it.
     */
    private boolean isDiscoverDevice = false;
    protected DiscoverDevice _DiscoverDevice = null;
    protected BaseDeviceManager _DeviceManager = null;
    /**
     * True from ReadConfig until readConfigCompleted or the timeout, and config callbacks advance
     * the read chain only while it holds. IsWriteing plays the same role for the save chain.
     */
    protected boolean IsReading = false;
    protected boolean IsWriteing = false;

    /**
     * Values captured by GetConfig from the form and later sent to the device by startWriteConfig
     * and onSetWifi.
     */
    private String wifiName, wifiPassword;
    private ProtocolType protocolType;
    private String ip;
    private int port;
    private LoadingDialog loadingDialog;
    /**
     * Main-looper handler carrying the 30-second timeout; each completion path and onDestroy
     * remove the runnable from it.
     */
    private Handler loadingHandler;
    private Runnable loadingTimeoutRunnable;

    private ImageView btnEdit;
    private LinearLayout layoutContext;
    private TextView labDeviceID;
    private TextView labDeviceType;
    private TextView labFirmwareVersion;
    private EditText et_wifi_ssid;
    private EditText et_wifi_pwd;
    private Spinner sp_protocol;
    private EditText et_server_ip;
    private LinearLayout layoutPort;
    private EditText et_server_port;
    private Button btnSave;

    /**
     * Spinner position last acted on. Because it starts at 0, the initial HTTP selection made in
     * SetControl returns early in the listener and does not change the port row's visibility.
     */
    private int lastSelectedPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wf503_config);

        ImageView btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling first makes extra taps do nothing while the activity is finishing.
                btnBack.setEnabled(false);
                finish();
            }
        });

        btnEdit = findViewById(R.id.btnEdit);
        labDeviceID = findViewById(R.id.labDeviceID);
        labDeviceType = findViewById(R.id.labDeviceType);
        labFirmwareVersion = findViewById(R.id.labFirmwareVersion);
        layoutContext = findViewById(R.id.layoutContext);
        et_wifi_ssid = findViewById(R.id.et_wifi_ssid);
        et_wifi_pwd = findViewById(R.id.et_wifi_pwd);
        sp_protocol = findViewById(R.id.sp_protocol);
        et_server_ip = findViewById(R.id.et_server_ip);
        layoutPort = findViewById(R.id.layoutPort);
        et_server_port = findViewById(R.id.et_server_port);
        btnSave = findViewById(R.id.btnSave);

        // Editing unlocks the form fields and offers the phone's current Wi-Fi. The edit button
        // stays disabled afterwards, so this runs once per activity.
        btnEdit.setOnClickListener(v -> {
            setViewGroupEnabled(layoutContext, true);
            GetWiFi();
            btnEdit.setEnabled(false);
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaveConfig();
            }
        });

        // A missing extras bundle or Mac key throws here and leaves InMac null, which the check
        // below turns into a toast and finish. A missing later key only leaves its own label and
        // those after it unset.
        try {
            InMac = getIntent().getExtras().getString("Mac").toUpperCase();
            labDeviceID.setText(getIntent().getExtras().getString("DeviceId").toUpperCase());
            labDeviceType.setText(getIntent().getExtras().getString("DeviceType").toUpperCase());
            labFirmwareVersion.setText(getIntent().getExtras().getString("FirmwareVersion").toUpperCase());
        } catch (Exception ex) {
            Log.e(TAG, "onCreate: " + ex.getMessage());
        }

        // The address must be exactly seven two-character upper-case hex pairs joined by colons,
        // for example 01:23:45:67:89:AB:CD, because matches() tests the whole string.
        if (StringUtil.IsNullOrEmpty(InMac) || !InMac.matches("([A-F0-9]{2}:){6}([A-F0-9]{2})")) {
            AppBase.ShowToast(getString(R.string.l_008));
            finish();
            return;
        }

        // Created only after validation passes; ReadConfig and SaveConfig both post
        // loadingTimeoutRunnable here.
        loadingHandler = new Handler(Looper.getMainLooper());
        loadingTimeoutRunnable = new Runnable() {
            @Override
            public void run() {
                // On timeout, a pending read closes the page with l_052, while a pending write
                // only reports l_053 and keeps the page open.
                if (loadingDialog != null) loadingDialog.dismissSafe();
                if (IsReading) {
                    IsReading = false;
                    AppBase.ShowToast(getString(R.string.l_052));
                    finish();
                    return;
                }
                if (IsWriteing) {
                    IsWriteing = false;
                    AppBase.ShowToast(getString(R.string.l_053));
                    return;
                }
            }
        };

        // SetControl runs before ReadConfig so the form is locked and the spinner already holds
        // its three protocol items when onGetServerInfo selects one by index.
        SetControl();
        ReadConfig();
    }

    private void SetControl() {
        // Fields start disabled and dimmed; only btnEdit unlocks them.
        setViewGroupEnabled(layoutContext, false);
        btnEdit.setEnabled(true);
        // Item order matters: GetConfig and onGetServerInfo map positions 0, 1 and 2 to Http, Tcp
        // and Udp.
        String[] items = {"HTTP", "TCP", "UDP"};
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_protocol.setAdapter(adapter);

        sp_protocol.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                try {
                    // Reselecting the same position is skipped. Programmatic setSelection calls
                    // from onGetServerInfo also pass through here.
                    if (position == lastSelectedPosition) {
                        return;
                    }

                    // HTTP takes its port from the URL in GetConfig, so the port row is hidden;
                    // TCP and UDP need it shown.
                    if(position==0)//HTTP
                    {
                        layoutPort.setVisibility(View.GONE);
                    }
                    else
                    {
                        layoutPort.setVisibility(View.VISIBLE);
                    }


                    lastSelectedPosition = position;
                } catch (Exception ex) {
                    Log.e(TAG, "onItemClick: " + ex.getMessage());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        this.sp_protocol.setSelection(0);
    }

    /**
     * Walks the view tree depth-first. Only EditText, Spinner and Button children change, and
     * disabled ones are drawn at half opacity. Nested groups are recursed into whether or not they
     * matched.
     */
    private void setViewGroupEnabled(ViewGroup viewGroup, boolean enabled) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);

            if (child instanceof EditText || child instanceof Spinner || child instanceof Button) {
                child.setEnabled(enabled);
                child.setAlpha(enabled ? 1.0f : 0.5f);
            }

            if (child instanceof ViewGroup) {
                setViewGroupEnabled((ViewGroup) child, enabled);
            }
        }
    }

    /**
     * Offers the connected network's name and saved password, but fills nothing unless the user
     * confirms the l_033 dialog. If no network name is available it returns silently, and a null
     * password becomes an empty string.
     */
    private void GetWiFi() {
        try {
            String wifiName = WifiUtil.getConnectedWifiName(this);
            if (StringUtil.IsNullOrEmpty(wifiName)) {
                return;
            }

            String wifiPassword = WifiUtil.getSavedWifiPassword(this, wifiName);
            if (wifiPassword == null) {
                wifiPassword = "";
            }

            String msg = getString(R.string.l_033);

            // The lambdas need an effectively final copy because wifiPassword is reassigned above.
            String finalWifiPassword = wifiPassword;
            AppBase.ShowDialog(this, msg, (dialog, which) -> {
                try {
                    WF503ConfigActivity.this.et_wifi_ssid.setText(wifiName);
                    WF503ConfigActivity.this.et_wifi_pwd.setText(finalWifiPassword);
                } catch (Exception ex) {
                    Log.e(TAG, "GetWiFi: " + ex.getMessage());
                } finally {
                    dialog.dismiss();
                }
            }, (dialog, which) -> {
                dialog.dismiss();
            });
        } catch (Exception ex) {
            Log.e(TAG, "GetWiFi: " + ex.getMessage());
        }
    }

    /**
     * Starts the read chain. The flag is set before scanning so the scan and device callbacks
     * route to reading. The same dialog instance is reused across reading and saving.
     */
    private void ReadConfig() {
        IsReading = true;
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.setLoadingText(getString(R.string.l_029));
        loadingDialog.showSafe();
        // 30000 ms, that is 30 seconds, covers the whole chain from scan to last callback.
        loadingHandler.postDelayed(loadingTimeoutRunnable, 30000);
        startScan();
    }

    /**
     * Copies the form into the fields used by the save chain and validates them, showing a dialog
     * and returning false at the first problem. For TCP or UDP, an empty or non-numeric port makes
     * parseInt throw; the exception lands in the catch, which shows l_010. Example: TCP with port
     * text " 8080 " is trimmed and parsed to 8080 before isPort checks it.
     */
    private boolean GetConfig() {
        try {
            wifiName = this.et_wifi_ssid.getText().toString().trim();
            wifiPassword = this.et_wifi_pwd.getText().toString().trim();
            if (StringUtil.IsNullOrEmpty(wifiName)) {
                String msg = getString(R.string.l_039);
                AppBase.ShowDialog(this, msg);
                return false;
            }
            // HTTP keeps the whole URL in ip and derives port from it with getUrlPort; the port
            // field is ignored.
            if (this.sp_protocol.getSelectedItemPosition() == 0) {

                this.protocolType = ProtocolType.Http;
                this.ip = this.et_server_ip.getText().toString().trim();
                this.port = StringUtil.getUrlPort(this.ip);

            } else if (this.sp_protocol.getSelectedItemPosition() == 1) {
                this.protocolType = ProtocolType.Tcp;
                this.ip = this.et_server_ip.getText().toString().trim();
                this.port = Integer.parseInt(this.et_server_port.getText().toString().trim());

            } else if (this.sp_protocol.getSelectedItemPosition() == 2) {
                this.protocolType = ProtocolType.Udp;
                this.ip = this.et_server_ip.getText().toString().trim();
                this.port = Integer.parseInt(this.et_server_port.getText().toString().trim());
            }

            // For HTTP only the URL form is checked; the derived port is not passed to isPort.
            if (this.protocolType == ProtocolType.Http) {
                if (!RegexValidator.isUrl(this.ip)) {
                    String msg = getString(R.string.l_036);
                    AppBase.ShowDialog(this, msg);
                    return false;
                }
            } else {
                if (!RegexValidator.isIpOrDomain(this.ip)) {
                    String msg = getString(R.string.l_037);
                    AppBase.ShowDialog(this, msg);
                    return false;
                }
                if (!RegexValidator.isPort(this.port)) {
                    String msg = getString(R.string.l_038);
                    AppBase.ShowDialog(this, msg);
                    return false;
                }
            }

            return true;
        } catch (Exception ex) {
            Log.e(TAG, "GetConfig: " + ex.getMessage());
            String msg = getString(R.string.l_010);
            AppBase.ShowDialog(this, msg);
            return false;
        }
    }

    /**
     * Validation runs before any state changes. A rejected form leaves IsWriteing false and starts
     * no scan or timeout.
     */
    private void SaveConfig() {

        if (!this.GetConfig()) {
            return;
        }

        IsWriteing = true;
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.setLoadingText(getString(R.string.l_029));
        loadingDialog.showSafe();
        loadingHandler.postDelayed(loadingTimeoutRunnable, 30000);
        // Saving needs a fresh discovery of the tag; the chain then continues from
        // baseDeviceCallback, just as reading does.
        startScan();
    }

    /**
     * Resets discovery state so this scan can accept the target tag once.
     */
    private void startScan() {
        isDiscoverDevice = false;
        _DiscoverDevice = null;
        try {
            NfcReaderManager.getInstance().scan(this, new NfcScanCallback() {
                @Override
                public void onScanStarted(boolean success) {
                    Log.i(TAG, "onScanStarted: ");
                }

                @Override
                public void onLeScan(NfcDevice device) {
                    if (device == null) {
                        return;
                    }
                    Log.i(TAG, "onLeScan: " + device.getMac());
                    // The lock is the anonymous callback object, so concurrent onLeScan calls on
                    // it are serialised.
                    synchronized (this) {
                        if (device.getMac().equals(InMac)) {
                            if (isDiscoverDevice) {
                                return;
                            }
                            _DiscoverDevice = new DiscoverDevice();
                            // The flow continues through baseDeviceCallback. If fromNfc returns
                            // false, the flag stays clear and a later hit for the same address may
                            // try again.
                            if (_DiscoverDevice.fromNfc(device, baseDeviceCallback)) {
                                isDiscoverDevice = true;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        stopScan();
                                    }
                                });
                            }
                        } else {

                            // Any tag with a different address fails the pending read or write and
                            // stops the scan; a failed read also closes the page.
                            if (IsReading) {
                                readConfigCompleted(false);
                            } else if (IsWriteing) {
                                saveConfigCompleted(false);
                            }

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    stopScan();
                                }
                            });
                        }
                    }
                }
            });
        } catch (Exception ex) {
            Log.e(TAG, "startScan: " + ex.getMessage());
        }
    }

    /**
     * Also called from onDestroy, so failures are only logged.
     */
    private void stopScan() {
        try {
            NfcReaderManager.getInstance().cancelScan(this);
        } catch (Exception ex) {
            Log.e(TAG, "stopScan: " + ex.getMessage());
        }
    }

    /**
     * Runs on the UI thread after baseDeviceCallback. A failed discovery, a missing device, or an
     * unsupported type that left _DeviceManager null each end the read as failed. Otherwise the
     * manager is bound to iConfigCallback, and GetDeviceInfo starts the chain that
     * iConfigCallback.onDeviceInfo continues.
     */
    private void startReadConfig(boolean success) {
        if (!success) {
            readConfigCompleted(false);
            return;
        }
        if (_DiscoverDevice == null) {
            readConfigCompleted(false);
            return;
        }
        if (_DeviceManager == null) {
            readConfigCompleted(false);
            return;
        }
        try {
            _DeviceManager.Initialize(_DiscoverDevice.getNfcDevice(), iConfigCallback);
            _DeviceManager.GetDeviceInfo();
        } catch (Exception ex) {
            readConfigCompleted(false);
        }
    }

    /**
     * Mirrors startReadConfig for saving: SetWifi sends the SSID and password captured by
     * GetConfig, and onSetWifi continues the chain.
     */
    private void startWriteConfig(boolean success) {
        if (!success) {
            saveConfigCompleted(false);
            return;
        }
        if (_DiscoverDevice == null) {
            saveConfigCompleted(false);
            return;
        }
        if (_DeviceManager == null) {
            saveConfigCompleted(false);
            return;
        }
        try {
            _DeviceManager.Initialize(_DiscoverDevice.getNfcDevice(), iConfigCallback);
            _DeviceManager.SetWifi(wifiName, wifiPassword);
        } catch (Exception ex) {
            saveConfigCompleted(false);
        }
    }

    /**
     * Clearing the flag first makes later config callbacks and the timeout ignore this read.
     * Success only removes the timeout and the dialog, leaving the filled form locked until Edit
     * is pressed.
     */
    private void readConfigCompleted(boolean success) {
        IsReading = false;
        if (success) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (loadingHandler != null && loadingTimeoutRunnable != null) {
                        loadingHandler.removeCallbacks(loadingTimeoutRunnable);
                    }
                    if (loadingDialog != null) {
                        loadingDialog.dismissSafe();
                    }
                }
            });
            return;
        }
        // On failure, a worker thread posts to the UI thread the timeout removal, dialog
        // dismissal, the l_012 dialog and finish.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (loadingHandler != null && loadingTimeoutRunnable != null) {
                                loadingHandler.removeCallbacks(loadingTimeoutRunnable);
                            }
                            if (loadingDialog != null) {
                                loadingDialog.dismissSafe();
                            }
                            AppBase.ShowDialog(WF503ConfigActivity.this, getString(R.string.l_012));
                            finish();
                        }
                    });
                } catch (Exception ex) {
                    Log.e(TAG, "ex: " + ex.getMessage());
                }
            }
        }).start();
    }

    /**
     * Clearing the flag first stops further write callbacks and the timeout branch from acting. On
     * success, l_013 is shown and the activity finishes when the user confirms it.
     */
    private void saveConfigCompleted(boolean success) {
        IsWriteing = false;
        if (success) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (loadingHandler != null && loadingTimeoutRunnable != null) {
                        loadingHandler.removeCallbacks(loadingTimeoutRunnable);
                    }
                    if (loadingDialog != null) {
                        loadingDialog.dismissSafe();
                    }
                    AppBase.ShowDialog(WF503ConfigActivity.this, getString(R.string.l_013), (dialog, which) -> {
                        dialog.dismiss();
                        finish();
                    });
                }
            });
            return;
        }
        // On failure, a worker thread waits one second, then clears the timeout and dialog and
        // shows l_012 without finishing, so the edited form stays on screen.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (loadingHandler != null && loadingTimeoutRunnable != null) {
                                loadingHandler.removeCallbacks(loadingTimeoutRunnable);
                            }
                            if (loadingDialog != null) {
                                loadingDialog.dismissSafe();
                            }
                            AppBase.ShowDialog(WF503ConfigActivity.this, getString(R.string.l_012));
                        }
                    });
                } catch (Exception ex) {
                    Log.e(TAG, "ex: " + ex.getMessage());
                }
            }
        }).start();
    }

    /**
     * Receives the discovery result and creates the device manager only while none exists, chosen
     * by device type among WF503L, WF503B and WF503C; the manager is then kept for later reads and
     * writes. Any other type leaves it null, which startReadConfig and startWriteConfig treat as
     * failure.
     */
    private IBaseDeviceCallback baseDeviceCallback = new IBaseDeviceCallback() {
        @Override
        public void onDeviceInfo(boolean success, String hardwareVersion, String firmwareVersion, String deviceId) {
            Log.i(TAG, "baseDeviceCallback.onDeviceInfo: " + "status=" + success);
            if (_DiscoverDevice == null) {
                return;
            }
            if (_DeviceManager == null) {

                if (_DiscoverDevice.getDeviceType() == DeviceType.WF503L) {
                    _DeviceManager = new com.obvania.devices.wf503l.DeviceManager();
                } else if (_DiscoverDevice.getDeviceType() == DeviceType.WF503B) {
                    _DeviceManager = new com.obvania.devices.wf503b.DeviceManager();
                } else if (_DiscoverDevice.getDeviceType() == DeviceType.WF503C) {
                    _DeviceManager = new com.obvania.devices.wf503c.DeviceManager();
                }
            }
            // Hands off to the UI thread. Only one chain runs, and reading takes priority if both
            // flags were set.
            if (IsReading) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.setLoadingText(getString(R.string.l_031));
                        startReadConfig(success);
                    }
                });
                return;
            }
            if (IsWriteing) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.setLoadingText(getString(R.string.l_032));
                        startWriteConfig(success);
                    }
                });
                return;
            }
        }
    };
    /**
     * Drives both chains step by step: each callback checks its chain's flag, ends the chain on
     * failure, and otherwise issues the next device request. The read order is onDeviceInfo,
     * onGetWiFi, onGetServerInfo; the write order is onSetWifi, onSetServerInfo, onSetSaveChanged.
     */
    protected IConfigCallback iConfigCallback = new IConfigCallback() {
        @Override
        public void onDeviceInfo(boolean success, String hardwareVersion, String firmwareVersion, String deviceId) {
            Log.i(TAG, "iConfigCallback.onDeviceInfo: " + "status=" + success + " hardwareVersion：" + hardwareVersion + " firmwareVersion:" + firmwareVersion + " deviceId:" + deviceId);
            if (IsReading) {
                if (!success) {
                    readConfigCompleted(false);
                    return;
                }
                if (_DeviceManager == null) {
                    readConfigCompleted(false);
                    return;
                }
                _DeviceManager.GetWiFi();
            }
        }

        @Override
        public void onGetWiFi(boolean success, String ssid, String password) {
            Log.i(TAG, "onGetWiFi: " + "status=" + success + " wifiName=" + ssid);
            if (IsReading) {
                if (!success) {
                    readConfigCompleted(false);
                    return;
                }
                // The form fields are filled before the manager check, so the read values are
                // written to the form even if a later step fails.
                WF503ConfigActivity.this.et_wifi_ssid.setText(ssid);
                WF503ConfigActivity.this.et_wifi_pwd.setText(password);
                if (_DeviceManager == null) {
                    readConfigCompleted(false);
                    return;
                }
                _DeviceManager.GetServerInfo();

            }
        }

        @Override
        public void onSetWifi(boolean success) {
            Log.i(TAG, "onSetWifi: " + "status=" + success);
            if (IsWriteing) {
                if (!success) {
                    saveConfigCompleted(false);
                    return;
                }
                if (_DeviceManager == null) {
                    saveConfigCompleted(false);
                    return;
                }
                _DeviceManager.SetServerInfo(protocolType, ip, port);

            }
        }

        @Override
        public void onGetServerInfo(boolean success, ProtocolType protocolType, String host, int port) {

            Log.i(TAG, "onGetServerInfo: " + "status=" + success + " protocolType=" + protocolType.toString() + " ip=" + host + " port=" + port);
            if (IsReading) {
                if (!success) {
                    readConfigCompleted(false);
                    return;
                }
                // Spinner positions follow the item order set in SetControl, and the port row's
                // visibility is set directly alongside each selection. Any other protocol value
                // fails the read.
                if (protocolType == ProtocolType.Http) {
                    WF503ConfigActivity.this.sp_protocol.setSelection(0);
                    WF503ConfigActivity.this.et_server_ip.setText(host);
                    WF503ConfigActivity.this.layoutPort.setVisibility(View.GONE);

                    readConfigCompleted(true);

                } else if (protocolType == ProtocolType.Tcp) {
                    WF503ConfigActivity.this.sp_protocol.setSelection(1);
                    WF503ConfigActivity.this.et_server_ip.setText(host);
                    WF503ConfigActivity.this.layoutPort.setVisibility(View.VISIBLE);
                    // Concatenating with an empty string turns the int into text, so 502 becomes
                    // "502".
                    WF503ConfigActivity.this.et_server_port.setText(port + "");

                    readConfigCompleted(true);

                } else if (protocolType == ProtocolType.Udp) {
                    WF503ConfigActivity.this.sp_protocol.setSelection(2);
                    WF503ConfigActivity.this.et_server_ip.setText(host);
                    WF503ConfigActivity.this.layoutPort.setVisibility(View.VISIBLE);
                    WF503ConfigActivity.this.et_server_port.setText(port + "");

                    readConfigCompleted(true);
                } else {
                    readConfigCompleted(false);
                }
            }
        }

        @Override
        public void onSetServerInfo(boolean success) {
            Log.i(TAG, "onSetServerInfo: " + "status=" + success);
            if (IsWriteing) {
                if (!success) {
                    saveConfigCompleted(false);
                    return;
                }
                if (_DeviceManager == null) {
                    saveConfigCompleted(false);
                    return;
                }
                // SetSaveChanged is the final write step, and its callback decides the overall
                // result.
                _DeviceManager.SetSaveChanged();
            }
        }

        @Override
        public void onSetSaveChanged(boolean success) {
            Log.i(TAG, "onSetSaveChanged: " + "status=" + success);
            if (IsWriteing) {
                // The save's outcome is exactly the success flag of this last step.
                saveConfigCompleted(success);
            }
        }
    };

    /**
     * Cancels the scan, removes any pending timeout and dismisses the dialog, so no timeout toast
     * or finish runs after destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopScan();
        if (loadingHandler != null && loadingTimeoutRunnable != null) {
            loadingHandler.removeCallbacks(loadingTimeoutRunnable);
        }
        if (loadingDialog != null) {
            loadingDialog.dismissSafe();
            loadingDialog = null;
        }
    }
}
