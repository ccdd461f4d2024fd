/*
 * Wraps the core's QR code data together with an image that is set later; the validity is read
 * from that data on each call.
 */
package com.torderix.unicomsdk.yientity;

import android.graphics.Bitmap;

import com.torderix.go.go.model.QrCodeData;

/** A ride QR code as the host gets it: its image and how many seconds it stays valid. */
public class IQrCodeResult {
    private final QrCodeData data;
    /**
     * Not final: it stays null until setBitmap is called.
     */
    private Bitmap bitmap;

    public IQrCodeResult(QrCodeData data) {
        this.data = data;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Delegates to the wrapped data each time instead of keeping its own copy.
     */
    public int getExpiresIn() {
        return data.getExpiresIn();
    }
}
