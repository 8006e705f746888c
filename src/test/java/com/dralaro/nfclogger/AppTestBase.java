package com.dralaro.nfclogger;

import android.app.Application;
import android.os.Looper;

import com.dralaro.nfclogger.app_code.AppBase;
import com.obvania.nfc.NfcReaderManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/**
 * Each test runs as a new app process would: the NFC reader singleton forgets the last test's
 * application and adapter, and the app's settings start from this test's application, as the
 * splash starts them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected Application app;

    @Before
    public void newProcess() throws Exception {
        app = RuntimeEnvironment.getApplication();
        for (String name : new String[]{"context", "nfcAdapter"}) {
            Field field = NfcReaderManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(NfcReaderManager.getInstance(), null);
        }
        AppBase.InitSetting(app);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
