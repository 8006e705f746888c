package com.dralaro.nfclogger;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import androidx.navigation.Navigation;

import com.dralaro.nfclogger.app_pages.MainActivity;
import com.obvania.nfc.NfcReaderManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubs.Launcher;
import stubs.NfcTagStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartActivityTest extends AppTestBase {

    @Test
    public void splashOpensMainOnTheScanScreen() throws Exception {
        NfcTagStub.phoneNfc(app, true);
        StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNotEquals(0f, splash.findViewById(R.id.ball_five).getTranslationX());
        assertNotNull(NfcReaderManager.getInstance().GetNfcAdapter());
        assertNull(shadowOf(splash).getNextStartedActivity());

        Intent next = Launcher.nextStarted(splash, 5000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The timer thread calls finish() just after startActivity, so give it a moment.
        for (int i = 0; i < 40 && !splash.isFinishing(); i++) {
            Thread.sleep(50);
        }
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(R.id.nav_nfc_Scan,
                Navigation.findNavController(main, R.id.nav_host_fragment_content_main).getCurrentDestination().getId());
    }

    @Test
    public void undeclaredPermissionClosesTheSplash() throws Exception {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).requestedPermissions =
                new String[]{Manifest.permission.NFC};
        StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();

        assertEquals(app.getString(R.string.l_004), ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
        assertNull(Launcher.nextStarted(splash, 2500));
    }
}
