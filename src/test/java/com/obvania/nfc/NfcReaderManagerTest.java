/*
 * Checks NfcReaderManager.connect over an NfcV tag: each instruct is sent as one frame, with the
 * extra bytes appended when given, and the replies come back as a list in order. One refused frame
 * turns the whole connect into a failure. The helper reads the outcome right after connect
 * returns, so it relies on the callbacks having run by then.
 */
package com.obvania.nfc;

import com.dralaro.nfclogger.AppTestBase;
import com.obvania.nfc.callback.NfcConnectorCallback;
import com.obvania.nfc.callback.NfcReadWriteCallback;
import com.obvania.nfc.data.NfcDevice;

import org.junit.Test;

import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import stubs.NfcTagStub;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class NfcReaderManagerTest extends AppTestBase {

    /** The replies of one connect, or the failure as its message. */
    private static Object connect(NfcDevice device, List<byte[]> instructs, List<byte[]> extras) {
        // A one-element array lets the anonymous callbacks store the outcome; it stays null if
        // neither callback runs.
        Object[] result = new Object[1];
        NfcReaderManager.getInstance().connect(device, instructs, extras, new NfcConnectorCallback() {
            public void onStartConnect() {}
            public void onConnectSuccess() {}
            public void onConnectFail(Exception exception) {}
            public void onDisConnected() {}
        }, new NfcReadWriteCallback() {
            public void onSuccess(List<byte[]> responses) {
                result[0] = responses;
            }

            public void onFailure(Exception exception) {
                result[0] = exception.getMessage();
            }
        });
        return result[0];
    }

    @Test
    public void connectRunsOverNfcV() throws Exception {
        NfcTagStub.phoneNfc(app, true);
        NfcReaderManager.getInstance().init(app);
        NfcTagStub tag = new NfcTagStub(Paths.get("stubs/wf503b.tag"));
        NfcDevice device = new NfcDevice(tag.tag(true));

        // Flags 0x02, WRITE SINGLE BLOCK 0x21, block 0x60; the 4 extra bytes are appended, making
        // the 7-byte frame the tag accepts for a write.
        connect(device, Arrays.asList(new byte[]{0x02, 0x21, 0x60}), Arrays.asList(new byte[]{1, 2, 3, 4}));
        assertArrayEquals(new byte[]{1, 2, 3, 4}, tag.page(0x60));
        List<?> replies = (List<?>) connect(device, Arrays.asList(new byte[]{0x02, 0x20, 0x60}, new byte[]{0x02, 0x20, 0x04}), null);
        // Each ISO 15693 reply starts with status byte 0, followed by the block's 4 bytes.
        assertArrayEquals(new byte[]{0, 1, 2, 3, 4}, (byte[]) replies.get(0));
        assertArrayEquals(new byte[]{0, 0x51, 1, 1, 2}, (byte[]) replies.get(1));

        // 0x30 0x04 is an NTAG READ, which an NfcV tag refuses; the valid read before it does not
        // stop the connect from failing.
        assertEquals("Transceive failed", connect(device, Arrays.asList(new byte[]{0x02, 0x20, 0x04}, new byte[]{0x30, 0x04}), null));
    }
}
