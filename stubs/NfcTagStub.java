/*
 * Stand-in for a WF503 logger's NFC tag, a device this machine lacks, and for the phone's NFC
 * hardware, for Robolectric. The tag is an android.nfc.Tag with a 7-byte id over a memory of 4-byte
 * pages. As an NfcA (NTAG21x) tag it answers READ 0x30 page (16 bytes: that page and the next
 * three) and WRITE 0xA2 page d0 d1 d2 d3 (ACK 0x0A); as an NfcV (ISO 15693) tag it answers READ
 * SINGLE BLOCK 0x20 and WRITE SINGLE BLOCK 0x21. Any other frame fails, as on a real tag, and the
 * app sees an IOException. A tag file holds "id" and the hex id on one line, then a page number
 * and its 4 bytes in hex per line; "#" starts a comment.
 */
package stubs;

import android.app.Application;
import android.content.pm.PackageManager;
import android.nfc.INfcTag;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.TransceiveResult;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;

import com.obvania.nfc.utils.HexUtil;

import org.robolectric.shadows.ShadowNfcAdapter;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

public class NfcTagStub {

    /** Pages of an NTAG216. */
    public static final int PAGES = 0xE7;
    private static final byte[] ACK = {0x0A};

    public final byte[] id;
    public final byte[] memory = new byte[PAGES * 4];

    public NfcTagStub(Path file) throws IOException {
        byte[] tagId = null;
        for (String line : Files.readAllLines(file)) {
            String[] words = line.replaceAll("#.*", "").trim().split("\\s+", 2);
            if (words.length < 2) continue;
            byte[] value = HexUtil.hexStringToBytes(words[1].replace(" ", ""));
            if (words[0].equals("id")) {
                tagId = value;
            } else {
                System.arraycopy(value, 0, memory, Integer.parseInt(words[0], 16) * 4, 4);
            }
        }
        this.id = tagId;
    }

    public byte[] page(int page) {
        return Arrays.copyOfRange(memory, page * 4, page * 4 + 4);
    }

    /** The tag as Android hands it to a reader callback, as NfcA or as NfcV. */
    public Tag tag(boolean nfcV) {
        Bundle extras = new Bundle();
        if (nfcV) {
            extras.putByte("respflags", (byte) 0);
            extras.putByte("dsfid", (byte) 0);
        } else {
            extras.putShort("sak", (short) 0);
            extras.putByteArray("atqa", new byte[]{0x44, 0x00});
        }
        int tech = nfcV ? TagTechnology.NFC_V : TagTechnology.NFC_A;
        INfcTag service = (INfcTag) Proxy.newProxyInstance(INfcTag.class.getClassLoader(), new Class<?>[]{INfcTag.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "transceive":
                            byte[] reply = nfcV ? answerNfcV((byte[]) args[1]) : answerNfcA((byte[]) args[1]);
                            return reply == null ? new TransceiveResult(TransceiveResult.RESULT_FAILURE, null)
                                    : new TransceiveResult(TransceiveResult.RESULT_SUCCESS, reply);
                        case "isTagUpToDate":
                        case "isPresent":
                            return true;
                        default:
                            Class<?> type = method.getReturnType();
                            return type == int.class ? 0 : type == boolean.class ? false : null;
                    }
                });
        Tag tag = new Tag(id, new int[]{tech}, new Bundle[]{extras}, 1, 1L, service);
        // Robolectric fakes connect(), so the tag is told here which technology is connected.
        tag.setConnectedTechnology(tech);
        return tag;
    }

    private byte[] answerNfcA(byte[] frame) {
        if (frame.length == 2 && frame[0] == 0x30 && inMemory(frame[1])) {
            byte[] reply = new byte[16];
            for (int i = 0; i < 16; i++) reply[i] = memory[((frame[1] & 0xFF) * 4 + i) % memory.length];
            return reply;
        }
        if (frame.length == 6 && frame[0] == (byte) 0xA2 && inMemory(frame[1])) {
            System.arraycopy(frame, 2, memory, (frame[1] & 0xFF) * 4, 4);
            return ACK;
        }
        return null;
    }

    /** ISO 15693 frames: flags, command, the 8-byte id when the address flag (0x20) is set, block, data. */
    private byte[] answerNfcV(byte[] frame) {
        int at = frame.length > 1 && (frame[0] & 0x20) != 0 ? 10 : 2;
        if (frame.length == at + 1 && frame[1] == 0x20 && inMemory(frame[at])) {
            byte[] reply = new byte[5];
            System.arraycopy(memory, (frame[at] & 0xFF) * 4, reply, 1, 4);
            return reply;
        }
        if (frame.length == at + 5 && frame[1] == 0x21 && inMemory(frame[at])) {
            System.arraycopy(frame, at + 1, memory, (frame[at] & 0xFF) * 4, 4);
            return new byte[]{0x00};
        }
        return null;
    }

    private static boolean inMemory(byte page) {
        return (page & 0xFF) < PAGES;
    }

    /** The phone's part: NFC hardware present and turned on, or off. */
    public static NfcAdapter phoneNfc(Application app, boolean enabled) {
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(app);
        shadowOf(adapter).setEnabled(enabled);
        return adapter;
    }

    /** Holds the tag to the phone: the reader callback the app registered receives it. */
    public void present(Application app, boolean nfcV) {
        shadowOf(NfcAdapter.getDefaultAdapter(app)).dispatchTagDiscovered(tag(nfcV));
    }
}
