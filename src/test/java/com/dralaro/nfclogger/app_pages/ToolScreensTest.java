/*
 * Checks two tool screens under Robolectric: the debug screen reads page 0x2B of the presented tag
 * and logs it, and the TAG20 config screen finishes when its back button is pressed.
 */
package com.dralaro.nfclogger.app_pages;

import com.dralaro.nfclogger.AppTestBase;
import com.dralaro.nfclogger.R;
import com.obvania.nfc.NfcReaderManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Paths;

import stubs.NfcTagStub;

import static org.junit.Assert.assertTrue;

public class ToolScreensTest extends AppTestBase {

    @Test
    public void debugActivityReadsPage2B() throws Exception {
        NfcTagStub.phoneNfc(app, true);
        NfcReaderManager.getInstance().init(app);
        NfcTagStub tag = new NfcTagStub(Paths.get("stubs/wf503b.tag"));
        // Page 0x2B starts at byte 0x2B * 4 = 172; the four bytes planted there must come back in
        // the log as the hex text 12345678.
        System.arraycopy(new byte[]{0x12, 0x34, 0x56, 0x78}, 0, tag.memory, 0x2B * 4, 4);
        Robolectric.buildActivity(DebugNfcActivity.class).setup();

        tag.present(app, false);

        assertTrue(ShadowLog.getLogsForTag("DebugNfcActivity").stream().anyMatch(log -> log.msg.equals("onSuccess: \n12345678")));
    }

    @Test
    public void tag20ScreenClosesWithBack() {
        TAG20ConfigActivity screen = Robolectric.buildActivity(TAG20ConfigActivity.class).setup().get();
        screen.findViewById(R.id.btnBack).performClick();
        assertTrue(screen.isFinishing());
    }
}
