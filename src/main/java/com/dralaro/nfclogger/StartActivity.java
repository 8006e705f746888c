/*
 * Shows a full-screen splash with a running loading animation and initializes the NFC reader
 * manager. It then checks that NFC and vibrate permissions are declared, and finishes if either is
 * missing. Otherwise it requests any ungranted runtime permissions from REQUEST_PERMISSIONS. When
 * they are all granted, either at once or through onRequestPermissionsResult, the callback calls
 * ToStart. ToStart loads settings and config, then uses a 2-second timer to open MainActivity and
 * finish. A denial instead shows a dialog that offers the app's system settings page, and
 * startTimer is shared between ToStart and onDestroy.
 */
package com.dralaro.nfclogger;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.obvania.nfc.NfcReaderManager;
import com.dralaro.nfclogger.app_code.AppBase;
import com.dralaro.nfclogger.app_code.AppConfig;
import com.dralaro.nfclogger.app_code.PermissionCallback;
import com.dralaro.nfclogger.app_code.PermissionUtil;
import com.dralaro.nfclogger.app_pages.MainActivity;
import com.dralaro.nfclogger.app_widgets.Loading.NewtonCradleLoading;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class StartActivity extends AppCompatActivity {

    public final String                         TAG                    = StartActivity.class.getSimpleName();
    /**
     * Runtime permissions to request before continuing; as declared it holds no entries.
     */
    private final String[] REQUEST_PERMISSIONS = {};
    /**
     * Set only by ToStart; it stays null if startup stops before the delay is scheduled, which is
     * why onDestroy checks for null.
     */
    private Timer startTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must come before setContentView, or the platform throws; the
        // fullscreen flag hides the status bar for the splash.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_start);
        //01. 设置边到边
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            // Padding by the system-bar insets keeps the splash content out from under the bars;
            // returning the insets unconsumed lets child views receive them too.
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        //02. 加载控件初始化
        NewtonCradleLoading loading_newtoncradle = findViewById(R.id.newton_cradle_loading);
        loading_newtoncradle.start();

        //03. 系统功能初始化
        NfcReaderManager.getInstance().init(getApplication());//初始化Nfc
        //04. 检查并请求权限
        checkPermissions();
    }

    /// 检查并请求运行时权限
    private void checkPermissions() {
        //01. 检查普通权限
        if (!checkNormalPermissions()) {
            // A missing manifest declaration can't be fixed at runtime, so the splash closes
            // instead of continuing.
            finish();
            return;
        }

        requestDangerousPermissions();//请求动态权限
    }

    /// 检查普通权限
    private boolean checkNormalPermissions() {
        //01. 检查NFC权限
        if(!PermissionUtil.checkNfcPermissionDeclared(this)){
            // Checks stop at the first missing declaration, so only one toast appears even when
            // both are absent.
            Toast.makeText(this, R.string.l_003, Toast.LENGTH_SHORT).show();
            return false;
        }

        //02. 检查VIBRATE权限
        if(!PermissionUtil.checkVibratePermissionDeclared(this)){
            Toast.makeText(this, R.string.l_004, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /// 请求动态权限
    private void requestDangerousPermissions() {
        List<String> unGrantedPermissions = PermissionUtil.checkMultiplePermissions(this, REQUEST_PERMISSIONS);
        // With nothing ungranted, startup proceeds immediately and no system prompt is shown.
        if (unGrantedPermissions.isEmpty()) {
            permissionCallback.onPermissionGranted();
        } else {
            PermissionUtil.requestPermissions(this, unGrantedPermissions.toArray(new String[0]));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);//调用父级

        // Results carrying any other request code are ignored, so startup never proceeds from
        // them.
        if (requestCode == 1001) {//请求权限码
            // Success is judged from grantResults alone; on failure the permissions are checked
            // again to build the list shown in the dialog.
            if (PermissionUtil.handlePermissionResult(grantResults)) {
                permissionCallback.onPermissionGranted();//处理权限授予结果
            } else {
                List<String> deniedPermissions = PermissionUtil.checkMultiplePermissions(this, permissions);
                permissionCallback.onPermissionDenied(deniedPermissions);
            }
        }
    }

    /**
     * Field initializers run during construction, before onCreate, so the callback already exists
     * when checkPermissions can reach it.
     */
    private PermissionCallback permissionCallback = new PermissionCallback() {
        @Override
        public void onPermissionGranted() {
            ToStart();
        }

        @Override
        public void onPermissionDenied(List<String> deniedPermissions) {
            try {
                new AlertDialog.Builder(StartActivity.this)
                        .setTitle("\u6743\u9650\u7533\u8bf7\u5931\u8d25")
                        .setMessage("\u5e94\u7528\u7a0b\u5e8f\u9700\u8981" + deniedPermissions.toString() + "\u6743\u9650\uff0c\u8bf7\u524d\u5f80\u8bbe\u7f6e\u9875\u9762\u624b\u52a8\u5f00\u542f\uff01")
                        .setPositiveButton("\u524d\u5f80\u8bbe\u7f6e",(dialog, which) -> {
                            // Opens this app's system details page, identified by a package URI,
                            // where permissions can be enabled manually.
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                            startActivity(intent);
                            dialog.dismiss();
                        })
                        .setNegativeButton("\u53d6\u6d88",(dialog, which) -> {
                            // The dialog is not cancelable by back or outside taps; either button
                            // only closes it, and startup does not move on.
                            dialog.dismiss();
                        })
                        .setCancelable(false)
                        .show();
            } catch (Exception e) {
                // If building or showing the dialog throws, a long toast with the exception text
                // is shown instead.
                Toast.makeText(StartActivity.this, e.toString(), Toast.LENGTH_LONG).show();
            }
        }
    };

    /// 开始加载
    public void ToStart(){
        // Settings must load before AppConfig.InitConfig runs; on failure the activity closes and
        // the main screen never opens.
        if(!AppBase.InitSetting(getApplication())){
            Toast.makeText(this, R.string.l_002, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        //01. 初始化App设置
        AppConfig.InitConfig();

        //02. 延时跳转
        startTimer = new Timer(true);
        // Timer(true) runs on a daemon thread; after 2000 ms it launches MainActivity and finishes
        // the splash, so Back does not return here.
        startTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Intent intent = new Intent(StartActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }, 2000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash the user left does not open the main screen.
        if (startTimer != null) startTimer.cancel();
    }
}
