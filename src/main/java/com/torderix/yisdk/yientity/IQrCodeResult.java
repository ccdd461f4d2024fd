/*
 * An immutable result handed to the host, with both values fixed at construction, unlike the
 * unicomsdk type of the same name that wraps core data.
 */
package com.torderix.yisdk.yientity;

import android.graphics.Bitmap;

/** A ride code's image and its validity in seconds. */
public class IQrCodeResult {
    private final Bitmap bitmap;
    private final int expiresIn;

    public IQrCodeResult(Bitmap bitmap, int expiresIn) {
        this.bitmap = bitmap;
        this.expiresIn = expiresIn;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getExpiresIn() {
        return expiresIn;
    }
}
