/*
 * Checks DataHelper's saved counters and durations under both storage modes, ParamValidator's
 * required-key checks, and StringPadder's left padding. The data-store test sets the static mode
 * field by reflection, so its steps must run in order: an unset mode must throw, SdkCore.init must
 * then pick mode 0, and the rooted-build tags must be set before initMode switches to mode 1.
 */
package com.torderix.go.go.datastore;

import android.content.Context;

import com.torderix.go.go.SdkCore;
import com.torderix.go.go.params.ParamValidator;
import com.torderix.go.go.util.go.StringPadder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

@RunWith(RobolectricTestRunner.class)
public class DataStoreAndParamsTest {
    /**
     * Round trip run in each mode: two increments read back as 2 and the saved duration as 5000.
     * After clearAll both reads fall back to 0, so clearAll has to cover both kinds of key.
     */
    private static void saveReadClear() {
        DataHelper.incrementQrCodeGenCount("k");
        DataHelper.incrementQrCodeGenCount("k");
        DataHelper.savePrevalidateDuration("k", 5000);
        assertEquals(2, DataHelper.getQrCodeGenCount("k"));
        assertEquals(5000, DataHelper.getPrevalidateDuration("k"));
        DataHelper.clearAll();
        assertEquals(0, DataHelper.getQrCodeGenCount("k"));
        assertEquals(0, DataHelper.getPrevalidateDuration("k"));
    }

    @Test
    public void dataStoreWorksOverEitherBackendOnceItsModeIsSet() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Field mode = DataHelper.class.getDeclaredField("mode");
        mode.setAccessible(true);
        // Sets the static mode to -1, which makes any save throw IllegalStateException until a
        // mode is chosen.
        mode.setInt(null, -1);
        assertThrows(IllegalStateException.class, () -> DataHelper.saveClockTime("k", "1"));

        SdkCore.getInstance().init(context);          // the secure store works: mode 0
        assertEquals(0, mode.getInt(null));
        saveReadClear();

        ShadowBuild.setTags("test-keys");             // it refuses on a rooted build: mode 1, plain preferences
        DataHelper.initMode();
        assertEquals(1, mode.getInt(null));
        DataHelper.resetQrCodeGenCount("k");
        // Reads the plain preferences file directly to prove that mode 1 writes there: the reset
        // count is stored as the string "0" under the key prefix followed by "k".
        assertEquals("0", context.getSharedPreferences("UNbwt_ridecode", 0).getString("UNQRCODEGENCOUNTk", null));
        saveReadClear();
    }

    @Test
    public void paramsAreCheckedAndPadded() {
        String[] result = new String[1];
        ParamValidator.Callback callback = new ParamValidator.Callback() {
            @Override
            public void onSuccess() {
                result[0] = "ok";
            }

            @Override
            public void onError(String errorMsg) {
                result[0] = errorMsg;
            }
        };
        Map<String, String> params = new HashMap<>();
        ParamValidator.getInstance().validateBasic(params, callback);
        assertEquals("Params is null", result[0]);
        // These six keys, spelled exactly as the validator expects them, pass the first check;
        // cardId is checked only after them, so its message comes next.
        for (String key : new String[]{"appId", "apiKey", "pubilckey", "url", "userId", "serviceScope"}) {
            params.put(key, key + "-value");
        }
        ParamValidator.getInstance().validateBasic(params, callback);
        assertEquals("cardId is null", result[0]);
        params.put("cardId", "c");
        ParamValidator.getInstance().validateBasic(params, callback);
        assertEquals("ok", result[0]);
        // findMissingAllKeys still reports a key that validateBasic never asks for, so pageType is
        // required only by the wider check.
        assertEquals("pageType is null", ParamValidator.getInstance().findMissingAllKeys(params));

        // The pad string repeats from the left and is cut to fit: "ab" to width 5 needs 3
        // characters, so "xyx". An empty pad gives spaces, a longer input comes back unchanged,
        // and null stays null.
        assertEquals("xyxab", StringPadder.padLeft("ab", 5, "xy"));
        assertEquals("000ab", StringPadder.padLeft("ab", 5, '0'));
        assertEquals("  ab", StringPadder.padLeft("ab", 4, ""));
        assertEquals("abcdef", StringPadder.padLeft("abcdef", 5, "xy"));
        assertNull(StringPadder.padLeft(null, 5, '0'));
    }
}
