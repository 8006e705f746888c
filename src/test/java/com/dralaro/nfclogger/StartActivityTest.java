package com.dralaro.nfclogger;

import android.content.Intent;

import androidx.navigation.Navigation;

import com.dralaro.nfclogger.app_pages.MainActivity;
import stubs.Launcher;
import stubs.NfcTagStub;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartActivityTest extends AppTestBase {

    @Test
    public void splashOpensMainOnTheScanScreen() throws Exception {
        NfcTagStub.phoneNfc(app, true);
        StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent next = Launcher.nextStarted(splash, 5000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(R.id.nav_nfc_Scan,
                Navigation.findNavController(main, R.id.nav_host_fragment_content_main).getCurrentDestination().getId());
    }
}
