package com.dralaro.nfclogger.app_pages;

import android.widget.EditText;

import androidx.navigation.Navigation;

import com.dralaro.nfclogger.AppTestBase;
import com.dralaro.nfclogger.R;
import com.obvania.nfc.NfcReaderManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;

import stubs.NfcTagStub;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class DebugNfcFragmentTest extends AppTestBase {

    private MainActivity openDebugPage() {
        NfcReaderManager.getInstance().init(app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Navigation.findNavController(main, R.id.nav_host_fragment_content_main).navigate(R.id.nav_nfc_debug);
        idle();
        return main;
    }

    private static void run(MainActivity main, String start, String end, String text, int button) {
        ((EditText) main.findViewById(R.id.et_startAddress)).setText(start);
        ((EditText) main.findViewById(R.id.et_endAddress)).setText(end);
        ((EditText) main.findViewById(R.id.tv_long_text)).setText(text);
        main.findViewById(button).performClick();
    }

    @Test
    public void readsAndWritesPageRanges() throws Exception {
        NfcTagStub.phoneNfc(app, true);
        NfcTagStub tag = new NfcTagStub(Paths.get("stubs/wf503b.tag"));
        MainActivity main = openDebugPage();

        run(main, "0x04", "06", "", R.id.btnRead);
        tag.present(app, false);
        idle();
        assertEquals("51010102\n00000000\n00000057\n", ((EditText) main.findViewById(R.id.tv_long_text)).getText().toString());
        assertEquals(app.getString(R.string.l_011), ShadowToast.getTextOfLatestToast());

        // A range across 0x7F and 0x80: page numbers are unsigned.
        run(main, "7F", "80", "11 22 33 44\nAABBCCDD", R.id.btnSave);
        tag.present(app, false);
        idle();
        assertArrayEquals(new byte[]{0x11, 0x22, 0x33, 0x44}, tag.page(0x7F));
        assertArrayEquals(new byte[]{(byte) 0xAA, (byte) 0xBB, (byte) 0xCC, (byte) 0xDD}, tag.page(0x80));
        assertEquals(app.getString(R.string.l_013), ShadowToast.getTextOfLatestToast());
        run(main, "7F", "80", "", R.id.btnRead);
        tag.present(app, false);
        idle();
        assertEquals("11223344\nAABBCCDD\n", ((EditText) main.findViewById(R.id.tv_long_text)).getText().toString());
    }

    @Test
    public void badAddressOrTooFewLinesFailWithoutWriting() throws Exception {
        NfcTagStub.phoneNfc(app, true);
        NfcTagStub tag = new NfcTagStub(Paths.get("stubs/wf503b.tag"));
        MainActivity main = openDebugPage();
        byte[] before = tag.memory.clone();

        run(main, "", "04", "", R.id.btnRead);
        tag.present(app, false);
        idle();
        assertEquals(app.getString(R.string.l_012), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        run(main, "60", "62", "01020304\n05060708", R.id.btnSave);
        tag.present(app, false);
        idle();
        assertEquals(app.getString(R.string.l_014), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertArrayEquals(before, tag.memory);
    }

    @Test
    public void nfcOffOrMissingIsTold() throws Exception {
        NfcTagStub.phoneNfc(app, false);
        run(openDebugPage(), "04", "04", "", R.id.btnRead);
        idle();
        assertEquals(app.getString(R.string.l_003), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        newProcess();
        ShadowNfcAdapter.setNfcHardwareExists(false);
        run(openDebugPage(), "04", "04", "", R.id.btnRead);
        idle();
        assertEquals(app.getString(R.string.l_007), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
