/*
 * Robolectric tests of the QR ride library's rules, each starting from SHQRLib.init on a fresh
 * Activity. Most cases first issue a code through MetroQrCodeOperator.refreshQrCode, using a
 * server reply built by info. The operator's static state (its data and ticket id) is then read by
 * the calls that follow, so the order of calls inside a test matters. Codes are hex strings, and
 * the tests read fields at fixed offsets: the 2-byte refresh count at hex chars 114–118, a 4-byte
 * MAC after the first 124 bytes, and bytes 28–67 as the 40-byte record written back. The last case
 * runs the stub server against the app's files folder.
 */
package com.zenvono.library.ble;

import android.app.Activity;

import com.app.shanghai.metro.Wait;
import com.app.shanghai.metro.stub.StubServer;
import com.zenvono.library.SHQRLib;
import com.zenvono.library.baen.MetroQrCodeInfo;
import com.zenvono.library.exception.MetroQrCodeException;
import com.zenvono.library.exception.MetroQrCodeExcetpionType;
import com.zenvono.library.util.HexUtils;
import com.zenvono.library.util.PrefUtil;
import com.zenvono.library.util.StationData;
import com.zenvono.library.util.TripleDesMac;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The rules under the ride: the code's time window and count, the MAC, day tickets, the fare fix, the station list. */
@RunWith(RobolectricTestRunner.class)
public class MetroQrCodeRulesTest {
    /**
     * Process key of every issued code, and the 16-byte key the first test recomputes the code's
     * MAC with.
     */
    private static final String KEY = "00112233445566778899AABBCCDDEEFF";
    private static final String MOBILE = "13900139000";
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Runs before each test; the "shanghai", MOBILE and 2 given here are the same triple the
        // ticket checks below look up.
        SHQRLib.init(activity, "shanghai", MOBILE, 2, "uid-1002", "M100", false, true, SHQRLib.PRODUCE);
    }

    /** A code issued ageSeconds ago, valid for minutes, refreshed every interval seconds. */
    private static String issue(int ageSeconds, int minutes, int interval) {
        // refreshQrCode either returns the new code as hex or throws MetroQrCodeException, which
        // assertRefused catches.
        return MetroQrCodeOperator.refreshQrCode(info(ageSeconds, minutes, interval));
    }

    /** The server's reply for such a code. */
    static MetroQrCodeInfo info(int ageSeconds, int minutes, int interval) {
        MetroQrCodeInfo info = new MetroQrCodeInfo();
        info.setQrInterval(interval);
        info.setProcessKey(KEY);
        // Six bytes as 12 hex chars; the bad reply in the first test gives only ten chars and is
        // refused.
        info.setBluetoothAddress("139001390000");
        info.setUserToken("0102030405060708090A");
        info.setCertCode("A1A2A3A4");
        info.setCardMac("B1B2B3B4");
        info.setLocation("ffff");
        info.setCardType("02");
        info.setProcessDataMac("C1C2C3C4");
        // Factor is the issue time in seconds, then "0001", then the validity in minutes as four
        // hex digits, e.g. 60 gives 003C and 1440 gives 05A0; a negative ageSeconds puts the issue
        // time in the future.
        info.setFactor(HexUtils.intToHex(HexUtils.currentSeconds() - ageSeconds) + "0001" + String.format("%04X", minutes));
        return info;
    }

    /**
     * Passes only when action throws MetroQrCodeException of the given type. The AssertionError
     * from fail is not caught, so an accepted action fails the test. Because Runnable.run can
     * throw no checked exception, this catch compiles only if MetroQrCodeException is unchecked.
     */
    private static void assertRefused(MetroQrCodeExcetpionType type, Runnable action) {
        try {
            action.run();
            fail("accepted");
        } catch (MetroQrCodeException e) {
            assertEquals(type, e.getType());
        }
    }

    @Test
    public void codeWindowCountAndFieldsAreChecked() {
        String code = issue(60, 60, 30);
        // Issued 60 s into a 60-minute window, the code has 59 minutes left, which counts as
        // within 1 but not within 0.
        assertTrue(MetroQrCodeOperator.willExpireWithin(1));
        assertFalse(MetroQrCodeOperator.willExpireWithin(0));
        byte[] bytes = HexUtils.hexToBytes(code);
        // The code is 124 bytes plus a 4-byte MAC, 256 hex chars in all; the MAC is recomputed
        // over bytes 0–123 with KEY and a zero IV and compared with chars 248 onward.
        assertEquals(HexUtils.bytesToHex(TripleDesMac.computeMac(HexUtils.hexToBytes(KEY), new byte[8], Arrays.copyOf(bytes, 124))),
                code.substring(248));

        // An issue time 300 s ahead of the phone's clock.
        assertRefused(MetroQrCodeExcetpionType.QRCODE_PHONE_TIME_ERROR, () -> issue(-300, 60, 30));
        // 3600 s old in a 60-minute window: the window has just closed.
        assertRefused(MetroQrCodeExcetpionType.QRCODE_REFERSH, () -> issue(3600, 60, 30));
        // in its last refresh interval a stored code is refused for showing, yet a gate's write-back is taken
        String ending = issue(3590, 60, 0);
        assertRefused(MetroQrCodeExcetpionType.QRCODE_REFERSH, () -> MetroQrCodeOperator.initLocalData(ending, KEY, 30));
        // Bytes 28–67 of the code, the same 40-byte record the fare-fix test passes to
        // buildTicketInfo.
        MetroQrCodeOperator.writeBackPacket(Arrays.copyOfRange(HexUtils.hexToBytes(ending), 28, 68));
        // Chars 114–118 are bytes 57–58, the refresh count, which reads 2 once the write-back is
        // taken.
        assertEquals("0002", MetroQrCodeOperator.getDataHex().substring(114, 118));
        // the refresh count stops at 60000
        String worn = code.substring(0, 114) + "EA60" + code.substring(118);
        // EA60 is 60000, the count's limit; the MAC is left as issued.
        assertRefused(MetroQrCodeExcetpionType.QRCODE_REFERSH, () -> MetroQrCodeOperator.initLocalData(worn, KEY, 30));

        MetroQrCodeInfo bad = new MetroQrCodeInfo();
        bad.setProcessKey(KEY);
        // Ten hex chars, one byte short, with every other field unset.
        bad.setBluetoothAddress("1390013900");
        assertRefused(MetroQrCodeExcetpionType.QRCODE_DATA_ERROR, () -> MetroQrCodeOperator.refreshQrCode(bad));
    }

    @Test
    public void retailMacMatchesIso9797Algorithm3() {
        // A 16-byte key, a zero IV and a 20-byte message, not a multiple of 8, so the last block
        // is padded; the result is 4 bytes.
        byte[] mac = TripleDesMac.computeMac(HexUtils.hexToBytes("0123456789ABCDEFFEDCBA9876543210"), new byte[8],
                "0123456789ABCDEFGHIJ".getBytes());
        assertEquals("A788AC4D", HexUtils.bytesToHex(mac));
    }

    @Test
    public void dayTicketsAreSavedCheckedAndExpire() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Cut to whole seconds, since the dates below go through a format with seconds only.
        long now = System.currentTimeMillis() / 1000 * 1000;
        // A code must be issued first so getTicketId has one to give.
        issue(0, 1440, 30);
        String code = TicketDataUtils.getTicketId();
        // Start one hour ago, end 719 hours ahead; 720 * 3600000L must be long, as 2,592,000,000
        // overflows int.
        MultipleCardsUtils.saveQrCode(MOBILE, "shanghai", 2, code, "0113", "01", format.format(new Date(now - 3600000)),
                format.format(new Date(now + 720 * 3600000L - 3600000)), "03", "30日票", "A0001");
        assertEquals(now + 719 * 3600000L, TicketDataUtils.getExpireTime());
        // Chars 136–138, byte 68, hold the ticket type "03" given to saveQrCode.
        assertEquals("03", MetroQrCodeOperator.getDataHex().substring(136, 138));
        assertEquals(1, MultipleCardsUtils.checkTicketValid("shanghai", 2, MOBILE));
        assertEquals(0, MultipleCardsUtils.getTicketStatus("shanghai", 2, MOBILE));
        // Nothing was saved under 3, so the answer is -1 rather than 0.
        assertEquals(-1, MultipleCardsUtils.checkTicketValid("shanghai", 3, MOBILE));

        // a day ticket 20 hours into its 24 is still valid
        MultipleCardsUtils.saveQrCodeFromSession(code, "0113", "01", format.format(new Date(now - 20 * 3600000L)),
                format.format(new Date(now + 4 * 3600000L)), "01", "一日票", "A0002");
        assertEquals(1, MultipleCardsUtils.checkTicketValid("shanghai", 2, MOBILE));
        // Start 30 hours ago, end 6 hours ago: expired, so 0.
        MultipleCardsUtils.saveQrCodeFromSession(code, "0113", "01", format.format(new Date(now - 30 * 3600000L)),
                format.format(new Date(now - 6 * 3600000L)), "01", "一日票", "A0002");
        assertEquals(0, MultipleCardsUtils.checkTicketValid("shanghai", 2, MOBILE));
    }

    @Test
    public void selfServiceFareFixRecordsTheMissingSide() {
        // Clears the operator's static data so the first call has no code to work from.
        MetroQrCodeOperator.data = null;
        // With no data, even a full 40-byte record gives null.
        assertNull(TicketDataUtils.buildTicketInfo(activity, new byte[40], 1, MOBILE, 2, "shanghai"));
        byte[] trip = Arrays.copyOfRange(HexUtils.hexToBytes(issue(0, 1440, 30)), 28, 68);
        // Overwrites bytes 1–16 with two 8-byte entries; the second one's 0005 comes back as
        // outGateNo.
        System.arraycopy(HexUtils.hexToBytes("0110000300000000" + "0212000500000000"), 0, trip, 1, 16);
        // Third argument 2 labels the exit side as fixed on the phone; 1 below labels the entry
        // side, and the ticket status follows (0, then 1).
        HashMap map = TicketDataUtils.buildTicketInfo(activity, trip, 2, MOBILE, 2, "shanghai");
        assertEquals("徐家汇", map.get("inStationName"));
        assertEquals("陆家嘴(手机自助补票)", map.get("outStationName"));
        assertEquals("0005", map.get("outGateNo"));
        assertEquals(0, MultipleCardsUtils.getTicketStatus("shanghai", 2, MOBILE));
        map = TicketDataUtils.buildTicketInfo(activity, trip, 1, MOBILE, 2, "shanghai");
        assertEquals("徐家汇(手机自助补票)", map.get("inStationName"));
        assertEquals(1, MultipleCardsUtils.getTicketStatus("shanghai", 2, MOBILE));
        // a write-back past the refresh limit is refused
        trip[29] = (byte) 0xEA;
        // trip[29] and trip[30] are code bytes 57–58 (28 + 29), the count, set here to EA60 =
        // 60000 as in the first test.
        trip[30] = 0x60;
        assertNull(TicketDataUtils.buildTicketInfo(activity, trip, 1, MOBILE, 2, "shanghai"));
    }

    @Test
    public void stationSyncKeepsANewerLocalList() throws Exception {
        StubServer.start();
        String local = "{\"version\":\"7\",\"stationList\":[{\"stationNo\":\"0101\",\"stationName\":\"本地\"}]}";
        // A local list of version 7, written to "line" in the files folder.
        Files.write(new File(activity.getFilesDir(), "line").toPath(), local.getBytes("UTF-8"));
        StationData.syncStationData(activity);
        // getStationDate becomes positive once the sync has run; polling it waits out the
        // background work.
        Wait.until(() -> PrefUtil.getLong(activity, "getStationDate", 0) > 0);
        // After the sync, the local file still reads as written.
        assertEquals(local, StationData.readStationData(activity));
        Files.write(new File(activity.getFilesDir(), "line").toPath(), "{\"version\":\"8\",\"stationList\":[]}".getBytes());
        // A list with no stations reads as null, whatever its version.
        assertNull(StationData.readStationData(activity));
    }
}
