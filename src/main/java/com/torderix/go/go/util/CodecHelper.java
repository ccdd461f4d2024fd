/*
 * Provides time helpers that count seconds from the EPOCH_2000 offset, and the default key
 * resolver used for signing.
 */
package com.torderix.go.go.util;

import com.torderix.go.go.util.tuple.Tuple;

import java.util.Date;

public class CodecHelper {
    /** Seconds from 2000-01-01 UTC, as the gates count them. */
    private static final long EPOCH_2000 = 946684800L;

    /** Resolves the signing keys: (signature algorithm, appId, public key, private key). */
    public interface KeyResolver {
        Tuple apply(String signatureAlgorithm, String privateKey, String appId);
    }

    /**
     * The arguments arrive as (algorithm, private key, appId), but the tuple is stored as
     * (algorithm, appId, public, private). The public key is "" when RsaUtil cannot derive it.
     */
    public static final KeyResolver KEY_RESOLVER = (signatureAlgorithm, privateKey, appId) ->
            new Tuple(signatureAlgorithm, appId, RsaUtil.publicOf(privateKey), privateKey);

    /** Logs a clock that is before 2000, where codes can't be dated. */
    public static void checkTime(Date time, String tag) {
        if (time != null && time.getTime() / 1000 < EPOCH_2000) Logger.d(tag + " clock before 2000: " + time);
    }

    public static long encodeTime(Date date) {
        // A moment EPOCH_2000 seconds after the Unix epoch gives 0. Earlier moments go negative,
        // which is the case checkTime reports. A null date throws.
        return date.getTime() / 1000 - EPOCH_2000;
    }
}
