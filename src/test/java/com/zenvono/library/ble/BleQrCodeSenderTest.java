/*
 * Plays a metro gate against BleQrCodeSender, the phone side. setUp enables Bluetooth LE,
 * initialises SHQRLib for rider uid-1001 and clears notified frames. Every sender is built through
 * sender(), which starts it and keeps it so tearDown can stop it. Host records each library
 * callback as a short event string, along with the shown code, image, direction and door details.
 * Gate traffic is simulated by writing to the sender's GATT server through its shadow and reading
 * replies from NotifyShadow. packet() and pass() build MAC-signed frames from the code currently
 * shown, under the process key GatewayStub holds for the rider, so entry, exit and bad frames can
 * be checked byte by byte.
 */
package com.zenvono.library.ble;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.WindowManager;

import com.app.shanghai.metro.Wait;
import com.app.shanghai.metro.stub.GatewayStub;
import com.app.shanghai.metro.stub.StubServer;
import com.zenvono.library.SHQRLib;
import com.zenvono.library.listener.OnBlueToothListener;
import com.zenvono.library.listener.OnCheckDeviceListener;
import com.zenvono.library.listener.OnInSideGetQrCodeListener;
import com.zenvono.library.listener.OnOutSideGetQrCodeListener;
import com.zenvono.library.listener.OnQrCodeListener;
import com.zenvono.library.util.HexUtils;
import com.zenvono.library.util.StationData;
import com.zenvono.library.util.TripleDesMac;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGattServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The phone side of a ride: the gateway is the stub server, the gate is played through Robolectric's Bluetooth shadows. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BleQrCodeSenderTest.NotifyShadow.class)
public class BleQrCodeSenderTest {
    /**
     * UUIDs that write() looks up on the sender's GATT server; if the sender registered different
     * ones, getService would return null.
     */
    private static final UUID SERVICE = UUID.fromString("000018F0-0000-1000-8000-00805F9B34FB");
    private static final UUID WRITE = UUID.fromString("00002AF1-0000-1000-8000-00805F9B34FB");
    private static final String MOBILE = "13800138000";

    /** notifyCharacteristicChanged has no Robolectric shadow: this one hands each notified value to the gate. */
    @Implements(BluetoothGattServer.class)
    public static class NotifyShadow extends ShadowBluetoothGattServer {
        /**
         * Static and shared by every sender, so setUp clears it; notified() treats its last entry
         * as the latest reply.
         */
        static final List<byte[]> NOTIFIED = new ArrayList<>();

        @Implementation
        protected boolean notifyCharacteristicChanged(BluetoothDevice device, BluetoothGattCharacteristic c, boolean confirm) {
            // Records the characteristic's value at notify time. Returning true reports the notify
            // as sent.
            NOTIFIED.add(c.getValue());
            return true;
        }
    }

    /** Everything the library tells its host. */
    static class Host implements OnBlueToothListener, OnCheckDeviceListener, OnInSideGetQrCodeListener,
            OnOutSideGetQrCodeListener, OnQrCodeListener {
        final List<String> events = new ArrayList<>();
        String code;
        byte[] png;
        /**
         * Stays -1 until showQrCode is called, so a test can tell whether any code was shown.
         */
        int direction = -1;
        List<Object> door;

        public void OnBlueToothAdvertiseStateChange(int state) { events.add("advertise " + state); }
        public void OnBlueToothStateChange(int state) { events.add("bluetooth " + state); }
        public void OnCheckDevice(int state) { events.add("device " + state); }
        public void onGetQrCodeLoaingShow() { events.add("loading"); }
        public void onGetQrCodeLoaingDismiss() { events.add("loaded"); }
        public void OnBlueToothQrGetCodeError(String code, String msg) { events.add("error " + code); }
        public void getQrCode(int type, boolean byServer) { events.add("fetch " + type + " " + byServer); }
        public void OnBlueToothQrCodeShowDefault() { events.add("default"); }
        public void OnBlueToothQrCodeInVisible() { events.add("hidden"); }
        public void OnBlueToothQrCodeVisible() { events.add("visible"); }
        public void phoneTimeValidateError() { events.add("phone time"); }
        public void QRCodeTimeComeError() { events.add("expiring"); }
        public void createQrCodeError() { events.add("no image"); }
        public void OnDayTicketWithMaglev() { events.add("maglev"); }

        public void showQrCode(String code, byte[] png, int direction) {
            this.code = code;
            this.png = png;
            this.direction = direction;
        }

        public void OpenDoorSuccess(String cardType, int vehicleType, String inName, String inNo, String inGate, String inTime,
                                    String outName, String outNo, String outGate, String outTime, int direction, boolean maglev) {
            // The in and out times are left out because they depend on the clock; everything else
            // can then be compared as one list.
            door = Arrays.asList(cardType, vehicleType, inName, inNo, inGate, outName, outNo, outGate, direction, maglev);
        }
    }

    private Activity activity;
    private final List<BleQrCodeSender> senders = new ArrayList<>();
    private final Host host = new Host();
    /**
     * The gate device: every write comes from this address, and the connection-cancelled checks
     * use it too.
     */
    private final BluetoothDevice gate = ShadowBluetoothDevice.newInstance("11:22:33:44:55:66");

    @Before
    public void setUp() {
        StubServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON);
        // uid-1001 is the rider for whom GatewayStub holds a process key; key() looks the key up
        // by this id.
        SHQRLib.init(activity, "shanghai", MOBILE, 1, "uid-1001", "M100", true, false, SHQRLib.PRODUCE);
        NotifyShadow.NOTIFIED.clear();
    }

    @After
    public void tearDown() {
        // Stops every sender the test created, including the second one in the host-fetch test.
        for (BleQrCodeSender sender : senders) sender.stop();
    }

    private BleQrCodeSender sender(OnOutSideGetQrCodeListener outside) {
        BleQrCodeSender sender = new BleQrCodeSender(host, host, host, outside, host);
        senders.add(sender);
        // With a null outside listener the sender takes its code from the gateway. With a listener
        // it asks the host through getQrCode instead.
        sender.start(false);
        return sender;
    }

    private BleQrCodeSender startWithGateway() {
        BleQrCodeSender sender = sender(null);
        Wait.until(() -> host.code != null);
        return sender;
    }

    /**
     * Half-open range: range(b, 1, 7) is bytes 1 to 6.
     */
    private static byte[] range(byte[] b, int from, int to) {
        return Arrays.copyOfRange(b, from, to);
    }

    private static byte[] mac(byte[] key, byte[] data) {
        // The result is compared with 4-byte slices, so it is exactly four bytes long.
        return TripleDesMac.computeMac(key, new byte[8], data);
    }

    private static byte[] key() {
        return HexUtils.hexToBytes(GatewayStub.PROCESS_KEYS.get("uid-1001"));
    }

    /**
     * Delivers the gate's write to the sender's write characteristic. It then idles the main
     * looper so that work the sender posts there, including its notify, runs before the test reads
     * NOTIFIED.
     */
    private void write(BleQrCodeSender sender, byte[] value) {
        shadowOf(sender.gattServer).notifyOnCharacteristicWriteRequest(gate, 1,
                sender.gattServer.getService(SERVICE).getCharacteristic(WRITE), false, false, 0, value);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private byte[] notified() {
        // Latest notified frame; throws if nothing has been notified.
        return NotifyShadow.NOTIFIED.get(NotifyShadow.NOTIFIED.size() - 1);
    }

    /** A gate's 60-byte 0x31 packet on the code now shown: its station and gate, flag, trip sides (bytes 17-32), MAC. */
    private byte[] packet(int type, String stationGate, int flag, String sides) {
        // Bytes 45-53 take the shown code's bytes 57-65. That range includes the refresh count at
        // code bytes 57-58, so it lands in packet bytes 45-46 and ties the packet to this code.
        byte[] code = HexUtils.hexToBytes(host.code);
        byte[] p = new byte[60];
        p[1] = 0x3A;
        p[2] = 0x31;
        p[3] = (byte) type;
        System.arraycopy(HexUtils.hexToBytes(stationGate), 0, p, 4, 4);
        p[16] = (byte) flag;
        System.arraycopy(HexUtils.hexToBytes(sides), 0, p, 17, 16);
        System.arraycopy(code, 57, p, 45, 9);
        // The MAC covers bytes 3-55, so any later edit there has to be followed by a new MAC, as
        // the stale packet does.
        System.arraycopy(mac(key(), range(p, 3, 56)), 0, p, 56, 4);
        return p;
    }

    /** Handshake with the shown code's auth code, then the packet in three writes; returns the 0x32 reply. */
    private byte[] pass(BleQrCodeSender sender, byte[] packet) {
        byte[] code = HexUtils.hexToBytes(host.code);
        // Handshake frame: the first two bytes give 5, the number of bytes after them (0x33 plus
        // four). The four are code bytes 124-127, the code's own MAC.
        write(sender, new byte[]{0, 5, 0x33, code[124], code[125], code[126], code[127]});
        byte[] auth = notified();
        // Reply layout: 0x0009 counts the nine bytes after the length (0x34, four code bytes
        // 17-20, and their four-byte MAC).
        assertEquals("000934" + HexUtils.bytesToHex(range(code, 17, 21)), HexUtils.bytesToHex(range(auth, 0, 7)));
        assertArrayEquals(mac(key(), range(code, 17, 21)), range(auth, 7, 11));
        // The 60-byte packet goes in three 20-byte writes, so the sender must reassemble it before
        // checking the MAC.
        for (int i = 0; i < 60; i += 20) write(sender, range(packet, i, i + 20));
        return notified();
    }

    private static String gateTime() {
        // The current seconds minus 600, ten minutes back, as hex, used for the trip-side
        // timestamps.
        return HexUtils.intToHex(HexUtils.currentSeconds() - 600);
    }

    @Test
    public void startChecksTheDeviceThenShowsAndAdvertisesTheGatewayCode() {
        BleQrCodeSender sender = startWithGateway();
        // Exact event order: the default image, device check 0, the default image again, then the
        // loading pair around the gateway fetch.
        assertEquals(Arrays.asList("default", "device 0", "default", "loading", "loaded"), host.events);
        byte[] code = HexUtils.hexToBytes(host.code);
        assertEquals(128, code.length);
        // Bytes 1-6 read back as 12 hex digits: the 11-digit mobile number plus a 0 that fills the
        // sixth byte.
        assertEquals(MOBILE + "0", HexUtils.bytesToHex(range(code, 1, 7)));
        // The last four bytes are the MAC over the first 124 under the rider's key; pass() sends
        // these same bytes as the handshake auth code.
        assertArrayEquals(mac(key(), range(code, 0, 124)), range(code, 124, 128));
        // The image is a PNG, as its first four signature bytes show.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, range(host.png, 0, 4));
        assertEquals(0, host.direction);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        // the Bluetooth stack reports the GATT service added: advertising starts
        shadowOf(sender.gattServer).getGattServerCallback().onServiceAdded(0, sender.gattServer.getService(SERVICE));
        BluetoothLeAdvertiser advertiser = BluetoothAdapter.getDefaultAdapter().getBluetoothLeAdvertiser();
        // Each poll idles the looper for 100 ms, so the sender's delayed posts run while
        // Wait.until retries.
        Wait.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return host.events.contains("advertise 1");
        });
        assertEquals(1, shadowOf(advertiser).getAdvertisementRequestCount());
        // and the station list was synced from the gateway
        Wait.until(() -> String.valueOf(StationData.readStationData(activity)).contains("新天地"));
    }

    @Test
    public void theRefreshTimerFetchesANewCodeOnceTheShownOneExpires() {
        BleQrCodeSender sender = startWithGateway();
        // a code with two seconds left, checked every second
        sender.onServerQrCode(MetroQrCodeRulesTest.info(57, 1, 1));
        // Hex chars 2-13 hold the server code's own number until the timer replaces it with a
        // gateway code that carries MOBILE again.
        assertEquals("139001390000", host.code.substring(2, 14));
        Wait.until(() -> host.code.substring(2, 14).equals(MOBILE + "0"));
    }

    @Test
    public void gateEntryThenExitOpenTheDoorAndUpdateTheSavedCode() {
        BleQrCodeSender sender = startWithGateway();
        String entryTime = gateTime();
        // Entry uses type 0x6A and flag 0x40. Its sides hold gate 01130007, a time ten minutes
        // back and eight zero bytes.
        byte[] entry = packet(0x6A, "01130007", 0x40, "01130007" + entryTime + "0000000000000000");
        // The refresh count is at hex chars 114-117, which are code bytes 57-58; each accepted
        // packet raises it by one.
        int count = Integer.parseInt(host.code.substring(114, 118), 16);
        byte[] reply = pass(sender, entry);
        assertEquals("000C32006A", HexUtils.bytesToHex(range(reply, 0, 5)));
        // The reply returns the new count at bytes 9-10.
        assertEquals(count + 1, Integer.parseInt(HexUtils.bytesToHex(range(reply, 9, 11)), 16));
        // Gate 01130007 is reported split into station 0113 and gate 0007; direction 1 follows the
        // entry.
        assertEquals(Arrays.asList("01", 1, "人民广场", "0113", "0007", "未知站点", "0000", "0000", 1, false), host.door);
        byte[] code = HexUtils.hexToBytes(host.code);
        // The saved code takes packet bytes 16-44 (the flag and sides) into code bytes 28-56, so
        // the next gate sees this entry.
        assertArrayEquals(range(entry, 16, 45), range(code, 28, 57));
        assertEquals(count + 1, Integer.parseInt(host.code.substring(114, 118), 16));
        // The MAC is recomputed after the update, so bytes 124-127 stay valid for the next
        // handshake.
        assertArrayEquals(mac(key(), range(code, 0, 124)), range(code, 124, 128));
        assertEquals(1, host.direction);
        // getTicketStatus for this rider is 1 after entry and goes back to 0 after exit.
        assertEquals(1, MultipleCardsUtils.getTicketStatus("shanghai", 1, MOBILE));
        assertTrue(host.events.containsAll(Arrays.asList("hidden", "visible")));

        // three seconds after the handshake the phone drops the gate
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(shadowOf(sender.gattServer).isConnectionCancelled(gate));

        // Exit sides: hex chars 58-73 are code bytes 29-36, the entry gate and time saved above.
        // They are followed by exit gate 10010002 and a fresh time; type 0x6B and flag 0x80.
        byte[] exit = packet(0x6B, "10010002", 0x80, host.code.substring(58, 74) + "10010002" + gateTime());
        reply = pass(sender, exit);
        assertEquals("000C32006B", HexUtils.bytesToHex(range(reply, 0, 5)));
        // Direction is now 2, and the exit fields carry station 1001 and gate 0002.
        assertEquals(Arrays.asList("01", 1, "人民广场", "0113", "0007", "新天地", "1001", "0002", 2, false), host.door);
        assertEquals(0, MultipleCardsUtils.getTicketStatus("shanghai", 1, MOBILE));
    }

    @Test
    public void badGateFramesOpenNoDoor() {
        BleQrCodeSender sender = startWithGateway();
        String shown = host.code;
        // a handshake with another auth code gets no answer and the link is dropped
        write(sender, new byte[]{0, 5, 0x33, 1, 2, 3, 4});
        assertTrue(NotifyShadow.NOTIFIED.isEmpty());
        assertTrue(shadowOf(sender.gattServer).isConnectionCancelled(gate));
        // a packet with a wrong MAC gets the failure reply
        byte[] forged = packet(0x6A, "01130007", 0x40, "01130007" + gateTime() + "0000000000000000");
        // Flips one bit in the sides without a new MAC. pass() can still hand-shake because it
        // uses the real shown code.
        forged[20] ^= 1;
        byte[] reply = pass(sender, forged);
        // Byte 3 of the 0x32 reply is 0 for an accepted packet, as the entry reply 000C32006A
        // shows; 1 here.
        assertEquals(1, reply[3]);
        // a packet quoting an old refresh count too
        byte[] stale = packet(0x6A, "01130007", 0x40, "01130007" + gateTime() + "0000000000000000");
        // Lowers the low byte of the quoted count, from code byte 58, by one. The new MAC makes
        // the count the only thing wrong.
        stale[46]--;
        System.arraycopy(mac(key(), range(stale, 3, 56)), 0, stale, 56, 4);
        assertNotEquals(0, pass(sender, stale)[3]);
        // Neither refused packet opened a door, changed the shown code or set the ticket status.
        assertNull(host.door);
        assertEquals(shown, host.code);
        assertEquals(0, MultipleCardsUtils.getTicketStatus("shanghai", 1, MOBILE));
    }

    @Test
    public void deviceChecksGatewayRefusalAndBluetoothTurnedOn() {
        // Re-initialises for uid-9 with Bluetooth off, so start stops after the device check with
        // state 3 and fetches nothing.
        SHQRLib.init(activity, "shanghai", MOBILE, 1, "uid-9", "M100", false, false, SHQRLib.PRODUCE);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_OFF);
        sender(null);
        assertEquals(Arrays.asList("default", "device 3"), host.events);

        // turned on: checked again and fetched, but the gateway doesn't know this rider
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON);
        // EXTRA_STATE 12 is BluetoothAdapter.STATE_ON, announced through the broadcast the sender
        // receives.
        activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, 12));
        Wait.until(() -> host.events.contains("error 2001"));
        assertTrue(host.events.containsAll(Arrays.asList("bluetooth 1", "device 0")));
        // After the gateway's refusal, the default image is the last event and no code is shown.
        assertEquals("default", host.events.get(host.events.size() - 1));
        assertNull(host.code);

        // Without the LE feature, the device check reports 4 instead.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
        host.events.clear();
        sender(null);
        assertEquals(Arrays.asList("default", "device 4"), host.events);
    }

    @Test
    public void hostFetchedCodeIsShownAndSavedThenStopAndDestroy() {
        // With host as the outside listener, the sender asks the host (type 1, false) instead of
        // the gateway, and onServerQrCode supplies the code.
        BleQrCodeSender sender = sender(host);
        assertTrue(host.events.contains("fetch 1 false"));
        sender.onServerQrCode(MetroQrCodeRulesTest.info(0, 60, 30));
        String shown = host.code;
        assertEquals("139001390000", shown.substring(2, 14));
        assertEquals("0102030405060708090A", shown.substring(14, 34));

        // saved: offline, a new session shows the stored code without asking the host
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        host.events.clear();
        // Reset so the assertion proves that the second sender set the code itself.
        host.code = null;
        BleQrCodeSender again = sender(host);
        assertEquals(shown, host.code);
        assertFalse(host.events.toString().contains("fetch"));

        // no code from the host: the default image, advertising stopped
        again.onServerQrCode(null);
        assertEquals("default", host.events.get(host.events.size() - 1));

        BluetoothGattServer server = again.gattServer;
        again.stop();
        again.destroy();
        // The server reference was taken before destroy, which sets gattServer to null, so its
        // closed state can still be checked. FLAG_KEEP_SCREEN_ON, set at start, is cleared by the
        // end.
        assertTrue(shadowOf(server).isClosed());
        assertNull(again.gattServer);
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
