/*
 * Checks how a read of the tag file sets a discovered device's type and firmware text, and which
 * device class accepts that tag. read() rewrites the model byte before DiscoverDevice parses the
 * tag as NfcA; a fresh DiscoverDevice that was never read reports Unknown and "1.0".
 */
package com.obvania.devices;

import com.dralaro.nfclogger.AppTestBase;
import com.dralaro.nfclogger.app_code.Model.DiscoverDevice;
import com.obvania.nfc.NfcReaderManager;
import com.obvania.nfc.data.NfcDevice;

import org.junit.Test;

import java.nio.file.Paths;

import stubs.NfcTagStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DeviceTypeTest extends AppTestBase {

    private DiscoverDevice read(int model) throws Exception {
        NfcTagStub tag = new NfcTagStub(Paths.get("stubs/wf503b.tag"));
        // Byte 0 of page 4 is at offset 0x04 * 4 = 16; the tag file has 0x51 there, which reads as
        // WF503B.
        tag.memory[0x04 * 4] = (byte) model;
        DiscoverDevice device = new DiscoverDevice();
        device.fromNfc(new NfcDevice(tag.tag(false)), null);
        return device;
    }

    @Test
    public void modelByteSetsTheTypeAndFirmwareShowsAsMajorMinor() throws Exception {
        NfcTagStub.phoneNfc(app, true);
        NfcReaderManager.getInstance().init(app);

        assertEquals(DeviceType.WF503L, read(0x50).getDeviceType());
        assertEquals(DeviceType.WF503B, read(0x51).getDeviceType());
        assertEquals(DeviceType.WF503C, read(0x52).getDeviceType());
        // 0x53, the value after the three models, reads as Unknown.
        assertEquals(DeviceType.Unknown, read(0x53).getDeviceType());
        assertEquals("1.2", read(0x51).getShowFirmwareVersion());

        DiscoverDevice unread = new DiscoverDevice();
        assertEquals(DeviceType.Unknown, unread.getDeviceType());
        assertEquals("1.0", unread.getShowFirmwareVersion());
    }

    @Test
    public void eachDeviceClassKnowsItsOwnType() throws Exception {
        NfcTagStub.phoneNfc(app, true);
        NfcReaderManager.getInstance().init(app);
        NfcDevice wf503b = new NfcDevice(new NfcTagStub(Paths.get("stubs/wf503b.tag")).tag(false));

        // Only the WF503B class accepts this tag, whose model byte is 0x51.
        assertTrue(new com.obvania.devices.wf503b.Device().fromTagDiscovered(wf503b));
        assertFalse(new com.obvania.devices.wf503c.Device().fromTagDiscovered(wf503b));
        assertFalse(new com.obvania.devices.wf503l.Device().fromTagDiscovered(wf503b));
    }
}
