package com.dralaro.nfclogger.app_pages;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.dralaro.nfclogger.AppTestBase;
import com.dralaro.nfclogger.R;
import com.obvania.nfc.NfcReaderManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.NfcTagStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NfcScanFragmentTest extends AppTestBase {

    private MainActivity openScanScreen() {
        NfcReaderManager.getInstance().init(app);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void presentedLoggerOpensItsConfigScreen() throws Exception {
        NfcAdapter adapter = NfcTagStub.phoneNfc(app, true);
        MainActivity main = openScanScreen();
        assertTrue(shadowOf(adapter).isInReaderMode());
        // The rings have grown from half size: the ripple animation ran.
        assertEquals(1.2f, main.findViewById(R.id.view_ripple1).getScaleX(), 0.01f);
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(450, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

        new NfcTagStub(Paths.get("stubs/wf503b.tag")).present(app, false);

        Intent config = shadowOf(main).getNextStartedActivity();
        assertEquals(WF503ConfigActivity.class.getName(), config.getComponent().getClassName());
        assertEquals("04:A1:B2:C3:D4:E5:F6", config.getStringExtra("Mac"));
        assertEquals("WF503B-00012345", config.getStringExtra("DeviceId"));
        assertEquals("WF503B", config.getStringExtra("DeviceType"));
        assertEquals("1.2", config.getStringExtra("FirmwareVersion"));
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        assertFalse(shadowOf(adapter).isInReaderMode());
    }

    @Test
    public void unreadableTagIsToldAndScannedAgain() throws Exception {
        NfcAdapter adapter = NfcTagStub.phoneNfc(app, true);
        MainActivity main = openScanScreen();

        // As an ISO 15693 tag it refuses the NTAG reads of the device info.
        new NfcTagStub(Paths.get("stubs/wf503b.tag")).present(app, true);
        shadowOf(main.getMainLooper()).idleFor(Duration.ofMillis(1100));

        assertEquals(app.getString(R.string.l_009), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(shadowOf(adapter).isInReaderMode());
    }

    @Test
    public void phoneWithoutNfcShowsRedTip() {
        ShadowNfcAdapter.setNfcHardwareExists(false);
        MainActivity main = openScanScreen();
        idle();

        TextView tip = main.findViewById(R.id.txtNfcScanTip);
        assertEquals(app.getString(R.string.l_007), tip.getText().toString());
        assertEquals(0xFFFF0000, tip.getCurrentTextColor());
        assertEquals(app.getString(R.string.l_007), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nfcOffAsksForNfcSettings() {
        NfcAdapter adapter = NfcTagStub.phoneNfc(app, false);
        MainActivity main = openScanScreen();

        assertEquals(Settings.ACTION_NFC_SETTINGS, shadowOf(main).getNextStartedActivityForResult().intent.getAction());
        assertFalse(shadowOf(adapter).isInReaderMode());
    }

    @Test
    public void ringsStopWhileAwayAndStartAgainOnReturn() {
        NfcTagStub.phoneNfc(app, true);
        NfcReaderManager.getInstance().init(app);
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        View ring = screen.get().findViewById(R.id.view_ripple1);

        // Leaves just as the rings have started again from half size: they stay there, unseen.
        screen.pause().resume().pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0.5f, ring.getScaleX(), 0f);
        assertEquals(0f, ring.getAlpha(), 0f);

        screen.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1.2f, ring.getScaleX(), 0.01f);
    }
}
