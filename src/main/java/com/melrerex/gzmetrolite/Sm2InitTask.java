/*
 * Warm-up work packaged as a Runnable; the encryption's result is thrown away.
 */
package com.melrerex.gzmetrolite;

import com.melrerex.gzmetrolite.crypto.QrCipherV2;
import com.melrerex.gzmetrolite.utils.MLog;

/**
 * Makes one throw-away SM2 signature, so the curve tables are built before the first code is drawn.
 */
class Sm2InitTask implements Runnable {
    @Override
    public void run() {
        try {
            QrCipherV2.encrypt(new byte[1], "01");
        } catch (Exception e) {
            // A failed warm-up is only logged, so no exception ever escapes run.
            MLog.exception(e);
        }
    }
}
