package com.dralaro.nfclogger.app_pages;

import android.view.Menu;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dralaro.nfclogger.AppTestBase;
import com.dralaro.nfclogger.R;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubs.NfcTagStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTestBase {

    @Test
    public void drawerListsScanAndAboutAndAboutShowsTheVersion() {
        NfcTagStub.phoneNfc(app, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(app.getString(R.string.menu_home), main.getSupportActionBar().getTitle().toString());
        idle();
        assertEquals(app.getString(R.string.action_settings),
                ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().getItem(0).getTitle().toString());

        Menu drawer = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        assertTrue(drawer.findItem(R.id.nav_nfc_Scan).isVisible());
        assertFalse(drawer.findItem(R.id.nav_nfc_debug).isVisible());
        drawer.performIdentifierAction(R.id.nav_about, 0);
        idle();

        assertEquals(app.getString(R.string.menu_about), main.getSupportActionBar().getTitle().toString());
        assertEquals("1.0", ((TextView) main.findViewById(R.id.labAppVersion)).getText().toString());
    }
}
