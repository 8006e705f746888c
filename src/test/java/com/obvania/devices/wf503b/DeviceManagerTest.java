/*
 * Drives the WF503B DeviceManager directly against the tag file, presented as NfcA or as NfcV. Its
 * callback interface is answered by a dynamic proxy that records every call, with its arguments,
 * in calls, so a test can compare the exact sequence. The NfcA test checks that a Wi-Fi write,
 * which shares page 0x32 with the protocol byte at offset 2, keeps the protocol last read or set;
 * the NfcV test checks that the server steps report failure when every NTAG frame is refused.
 */
package com.obvania.devices.wf503b;

import com.dralaro.nfclogger.AppTestBase;
import com.obvania.devices.IConfigCallback;
import com.obvania.devices.ProtocolType;
import com.obvania.nfc.NfcReaderManager;
import com.obvania.nfc.data.NfcDevice;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.NfcTagStub;

import static org.junit.Assert.assertEquals;

public class DeviceManagerTest extends AppTestBase {

    /** Each callback the manager made, as its name and arguments. */
    private final List<String> calls = new ArrayList<>();
    private NfcTagStub tag;

    private DeviceManager managerOf(boolean nfcV) throws Exception {
        NfcTagStub.phoneNfc(app, true);
        NfcReaderManager.getInstance().init(app);
        tag = new NfcTagStub(Paths.get("stubs/wf503b.tag"));
        DeviceManager manager = new DeviceManager();
        manager.Initialize(new NfcDevice(tag.tag(nfcV)), (IConfigCallback) Proxy.newProxyInstance(
                IConfigCallback.class.getClassLoader(), new Class<?>[]{IConfigCallback.class},
                (proxy, method, args) -> {
                    // Arrays.toString gives entries such as onSetServerInfo[false]; the proxy
                    // returns null, which Java accepts only for void or object return types.
                    calls.add(method.getName() + Arrays.toString(args));
                    return null;
                }));
        return manager;
    }

    @Test
    public void wifiWriteKeepsTheProtocolSharingItsPage() throws Exception {
        DeviceManager manager = managerOf(false);
        manager.GetServerInfo();
        manager.SetWifi("HomeNet", "home-pass");
        // GetServerInfo read protocol 1 from the tag, and SetWifi wrote it back unchanged.
        assertEquals(1, tag.memory[0x32 * 4 + 2]);

        manager.SetServerInfo(ProtocolType.Http, "http://cloud.example.org", 80);
        manager.SetWifi("HomeNet", "home-pass");
        // After SetServerInfo chose HTTP, the next Wi-Fi write keeps byte 2 instead of the 1 read
        // earlier.
        assertEquals(2, tag.memory[0x32 * 4 + 2]);
    }

    @Test
    public void serverStepsReportATagThatRefuses() throws Exception {
        DeviceManager manager = managerOf(true);
        manager.GetServerInfo();
        manager.SetServerInfo(ProtocolType.Tcp, "logger.example.com", 8080);
        // Both steps fail on the NfcV tag, and GetServerInfo reports Unknown, null and port 0 with
        // its failure.
        assertEquals(Arrays.asList("onGetServerInfo[false, Unknown, null, 0]", "onSetServerInfo[false]"), calls);
    }
}
