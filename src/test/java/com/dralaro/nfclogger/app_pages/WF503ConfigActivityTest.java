/*
 * Drives the WF503 config screen end to end against the tag file stubs/wf503b.tag, held to the
 * phone as an NfcA tag. Each screen is opened with an intent naming the logger's MAC, id, type and
 * firmware, waits for the tag, and fills its form from it; a save waits for the next presented tag
 * and writes to it. The assertions read the tag's memory directly: page 0x32 holds the protocol
 * byte at offset 2, the SSID from offset 3 (64 bytes) and the password from offset 67 (64 bytes);
 * page 0x1D holds the host from offset 3 (70 bytes) and the port text from offset 73 (6 bytes).
 * Failure cases check the toast or dialog message by string resource, and whether the screen
 * finishes.
 */
package com.dralaro.nfclogger.app_pages;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.dralaro.nfclogger.AppTestBase;
import com.dralaro.nfclogger.R;
import com.obvania.nfc.NfcReaderManager;
import com.obvania.utils.BytesUtil;
import com.obvania.utils.StringUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;

import stubs.NfcTagStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WF503ConfigActivityTest extends AppTestBase {

    /**
     * Reloaded from the file before every test, so a write made by one test never reaches the
     * next.
     */
    private NfcTagStub tag;

    @Before
    public void loggerAndPhone() throws Exception {
        tag = new NfcTagStub(Paths.get("stubs/wf503b.tag"));
        NfcTagStub.phoneNfc(app, true);
        NfcReaderManager.getInstance().init(app);
    }

    /**
     * setup() takes the screen through create, start and resume, so it is already waiting for a
     * tag when this returns.
     */
    private WF503ConfigActivity open(String mac) {
        Intent intent = new Intent(app, WF503ConfigActivity.class)
                .putExtra("Mac", mac).putExtra("DeviceId", "WF503B-00012345")
                .putExtra("DeviceType", "WF503B").putExtra("FirmwareVersion", "1.2");
        return Robolectric.buildActivity(WF503ConfigActivity.class, intent).setup().get();
    }

    private WF503ConfigActivity openAndRead() {
        // The MAC is in lower case here and in upper case in readsTheLoggerIntoTheForm; both reach
        // the form, so either case matches the tag id.
        WF503ConfigActivity screen = open("04:a1:b2:c3:d4:e5:f6");
        tag.present(app, false);
        idle();
        return screen;
    }

    private static String text(WF503ConfigActivity screen, int id) {
        return ((EditText) screen.findViewById(id)).getText().toString();
    }

    private static void type(WF503ConfigActivity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    /** The message of the latest dialog, once a background thread has shown it. */
    private static String dialogMessage() throws InterruptedException {
        // Polls up to 40 times 50 ms, about two seconds, idling between sleeps so that a dialog
        // posted from a background thread gets shown; it stops as soon as one exists.
        for (int i = 0; i < 40 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private String page(int from, int length) {
        // Reads length bytes from byte offset from as text; the offsets used below are page * 4
        // plus the byte within the page.
        return StringUtil.getString(BytesUtil.CloneRange(tag.memory, from, length));
    }

    @Test
    public void readsTheLoggerIntoTheForm() {
        WF503ConfigActivity screen = open("04:A1:B2:C3:D4:E5:F6");
        // A dialog shows while the screen waits for the tag; the read must close it and leave the
        // fields disabled until Edit is pressed.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        tag.present(app, false);
        idle();

        assertEquals("OfficeNet", text(screen, R.id.et_wifi_ssid));
        assertEquals("secret123", text(screen, R.id.et_wifi_pwd));
        assertEquals("TCP", ((Spinner) screen.findViewById(R.id.sp_protocol)).getSelectedItem());
        assertEquals("logger.example.com", text(screen, R.id.et_server_ip));
        assertEquals("8080", text(screen, R.id.et_server_port));
        // The port row is visible for TCP; the end of this test checks that it is gone for HTTP.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layoutPort).getVisibility());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.findViewById(R.id.et_wifi_ssid).isEnabled());

        // A logger whose port was never set reads as port 0, for the user to fill in.
        Arrays.fill(tag.memory, 0x1D * 4 + 73, 0x1D * 4 + 79, (byte) 0);
        // Arrays.fill's end index is exclusive, so bytes 0x1D * 4 + 73 = 189 through 194 were
        // cleared, exactly the six port bytes.
        assertEquals("0", text(openAndRead(), R.id.et_server_port));

        // Protocol byte 2 must read back as HTTP, and with HTTP the port row is hidden.
        tag.memory[0x32 * 4 + 2] = 2;
        WF503ConfigActivity httpScreen = openAndRead();
        assertEquals("HTTP", ((Spinner) httpScreen.findViewById(R.id.sp_protocol)).getSelectedItem());
        assertEquals(View.GONE, httpScreen.findViewById(R.id.layoutPort).getVisibility());
    }

    @Test
    public void editOffersPhoneWifiAndSaveWritesTheTag() throws Exception {
        // The phone is connected to HomeNet and has it saved; WifiConfiguration keeps SSID and key
        // in double quotes, and the form must show both without them.
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeNet");
        shadowOf(wifi).setConnectionInfo(info);
        WifiConfiguration saved = new WifiConfiguration();
        saved.SSID = "\"HomeNet\"";
        saved.preSharedKey = "\"home-pass\"";
        wifi.addNetwork(saved);
        WF503ConfigActivity screen = openAndRead();

        // With the phone on a saved network, Edit offers to copy it in (message l_033); accepting
        // enables the form and fills SSID and password.
        screen.findViewById(R.id.btnEdit).performClick();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.l_033), shadowOf(offer).getMessage().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(screen.findViewById(R.id.et_wifi_ssid).isEnabled());
        assertEquals("HomeNet", text(screen, R.id.et_wifi_ssid));
        assertEquals("home-pass", text(screen, R.id.et_wifi_pwd));

        ((Spinner) screen.findViewById(R.id.sp_protocol)).setSelection(0);
        // Spinner position 0 is written as protocol byte 2, and the port is then taken from the
        // URL: 8443 here, stored as text in the six port bytes.
        type(screen, R.id.et_server_ip, "https://cloud.example.org:8443/upload");
        // Save does not write at once; the write happens when the tag is presented next.
        screen.findViewById(R.id.btnSave).performClick();
        tag.present(app, false);
        idle();

        assertEquals("HomeNet", page(0x32 * 4 + 3, 64));
        assertEquals("home-pass", page(0x32 * 4 + 67, 64));
        assertEquals(2, tag.memory[0x32 * 4 + 2]);
        assertEquals("https://cloud.example.org:8443/upload", page(0x1D * 4 + 3, 70));
        assertEquals("8443", page(0x1D * 4 + 73, 6));
        // The success dialog (l_013) finishes the screen once its positive button is clicked.
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.l_013), shadowOf(done).getMessage().toString());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void saveRefusesInvalidSettingsWithTheirMessages() {
        WF503ConfigActivity screen = openAndRead();
        screen.findViewById(R.id.btnEdit).performClick();
        // Each row is typed into the same edited form and saved, and must be refused with a dialog
        // carrying that row's string resource: an empty SSID, an empty port at spinner position 0,
        // a host that is not a valid name, an address with an octet over 255, a port over 65535
        // and a port that is not a number.
        String[][] cases = {
                // protocol position, SSID, host, port, message
                {"1", "", "logger.example.com", "8080", app.getString(R.string.l_039)},
                {"0", "OfficeNet", "logger.example.com", "", app.getString(R.string.l_036)},
                {"1", "OfficeNet", "not a host", "8080", app.getString(R.string.l_037)},
                {"2", "OfficeNet", "10.0.0.300", "8080", app.getString(R.string.l_037)},
                {"1", "OfficeNet", "192.168.1.20", "70000", app.getString(R.string.l_038)},
                {"2", "OfficeNet", "logger.example.com", "eighty", app.getString(R.string.l_010)},
        };
        for (String[] c : cases) {
            ((Spinner) screen.findViewById(R.id.sp_protocol)).setSelection(Integer.parseInt(c[0]));
            type(screen, R.id.et_wifi_ssid, c[1]);
            type(screen, R.id.et_server_ip, c[2]);
            type(screen, R.id.et_server_port, c[3]);
            screen.findViewById(R.id.btnSave).performClick();
            assertEquals(c[4], shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        }
        // No tag was presented during the loop, so the SSID bytes still hold the value read at the
        // start.
        assertEquals("OfficeNet", page(0x32 * 4 + 3, 64));
    }

    @Test
    public void readFailuresCloseTheScreen() throws Exception {
        // A MAC of only three bytes fails at once, without any tag, with toast l_008.
        WF503ConfigActivity badMac = open("04:A1:B2");
        idle();
        assertEquals(app.getString(R.string.l_008), ShadowToast.getTextOfLatestToast());
        assertTrue(badMac.isFinishing());

        // A tag whose id differs from the MAC ends in dialog l_012, shown from a background
        // thread, hence dialogMessage().
        WF503ConfigActivity otherTag = open("04:00:00:00:00:00:01");
        tag.present(app, false);
        assertEquals(app.getString(R.string.l_012), dialogMessage());
        assertTrue(otherTag.isFinishing());

        WF503ConfigActivity noTag = open("04:A1:B2:C3:D4:E5:F6");
        // With no tag presented, 30 seconds of main-looper time bring toast l_052, so the read
        // gives up within that time.
        shadowOf(noTag.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(app.getString(R.string.l_052), ShadowToast.getTextOfLatestToast());
        assertTrue(noTag.isFinishing());
    }

    @Test
    public void failedOrTimedOutSaveKeepsTheScreen() throws Exception {
        WF503ConfigActivity screen = openAndRead();
        // Save works without pressing Edit; with no tag for 30 seconds the write times out with
        // toast l_053 and the screen stays open.
        screen.findViewById(R.id.btnSave).performClick();
        shadowOf(screen.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(app.getString(R.string.l_053), ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.btnSave).performClick();
        // As an ISO 15693 tag it refuses every NTAG frame, so nothing can be written.
        tag.present(app, true);
        assertEquals(app.getString(R.string.l_012), dialogMessage());
        assertFalse(screen.isFinishing());
        // The refused write left the SSID bytes as they were.
        assertEquals("OfficeNet", page(0x32 * 4 + 3, 64));
    }
}
