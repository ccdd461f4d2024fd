/*
 * Renders text as a square QR code bitmap with ZXing. It can paint dark modules from a background
 * image and draw a scaled logo in the centre. createQrCode supplies fixed defaults and delegates
 * to createStyledQrCode. That method encodes the text to a bit matrix, maps each module to a pixel
 * colour, builds the bitmap and passes it to overlayLogo when a logo is given. Empty text, a size
 * of zero or less, or an encoding failure all return null.
 */
package com.app.shanghai.metro.ui.ticket.thirdcity.guangzhou;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.melrerex.gzmetrolite.utils.MLog;

import java.util.HashMap;
import java.util.Map;

public class QrCodeHelper {
    /**
     * The defaults are medium error correction, UTF-8 text, no quiet-zone border, and opaque black
     * on white.
     */
    private static final String ERROR_CORRECTION = "M";
    private static final String CHARACTER_SET = "utf-8";
    private static final int MARGIN = 0;
    private static final int BLACK = 0xFF000000;
    private static final int WHITE = 0xFFFFFFFF;

    @Nullable
    public static Bitmap createQrCode(
            String text, int size, @Nullable Bitmap logo, float logoPercent) {
        return createStyledQrCode(text, size, CHARACTER_SET, ERROR_CORRECTION, MARGIN,
                BLACK, WHITE, null, logo, logoPercent);
    }

    @Nullable
    public static Bitmap createStyledQrCode(
            @Nullable String content,
            int size,
            @Nullable String characterSet,
            @Nullable String errorCorrection,
            int margin,
            @ColorInt int color,
            @ColorInt int backgroundColor,
            @Nullable Bitmap background,
            @Nullable Bitmap logo,
            float logoPercent) {

        Bitmap bitmap = null;

        // Empty content or a non-positive size skips encoding, and bitmap stays null.
        if (!TextUtils.isEmpty(content) && size > 0) {
            try {
                // config parameters
                Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
                if (!TextUtils.isEmpty(characterSet)) {
                    hints.put(EncodeHintType.CHARACTER_SET, characterSet);
                }
                if (!TextUtils.isEmpty(errorCorrection)) {
                    hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrection);
                }
                // The margin hint is always set, so a margin of 0 removes ZXing's default quiet
                // zone.
                hints.put(EncodeHintType.MARGIN, margin);

                // generate qr code
                QRCodeWriter writer = new QRCodeWriter();
                // Width and height both equal size, so the matrix and the pixel array below have
                // size*size cells; size 300 gives 90000 pixels.
                BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE, size, size, hints);

                // scale background to size x size
                Bitmap backgroundBitmap = background;
                if (backgroundBitmap != null) {
                    // Scaled to size x size so that getPixel(x, y) below stays in bounds for every
                    // module.
                    backgroundBitmap = Bitmap.createScaledBitmap(background, size, size, false);
                }

                int[] pixels = new int[size * size];

                // dark modules take the background pixel or the color, light ones the background color
                for (int y = 0; y < size; y++) {
                    for (int x = 0; x < size; x++) {
                        if (matrix.get(x, y)) {
                            if (backgroundBitmap != null) {
                                // Row-major index: pixel (x, y) sits at y*size + x, so (2, 1) in a
                                // 300-wide code is index 302.
                                pixels[y * size + x] = backgroundBitmap.getPixel(x, y);
                            } else {
                                pixels[y * size + x] = color;
                            }
                        } else {
                            pixels[y * size + x] = backgroundColor;
                        }
                    }
                }

                // RGB_565 has no alpha channel, so any transparency in the colours or the
                // background image is lost.
                bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565);
                bitmap.setPixels(pixels, 0, size, 0, 0, size, size);

                /* overlay logo */
                if (logo != null) {
                    bitmap = overlayLogo(bitmap, logo, logoPercent);
                }
            } catch (WriterException e) {
                // Encoding failures are logged and return null.
                MLog.exception(e);
            }
        }

        return bitmap;
    }

    @Nullable
    private static Bitmap overlayLogo(@Nullable Bitmap sourceBitmap, @Nullable Bitmap logoBitmap, float logoPercent) {
        Bitmap bitmap = sourceBitmap;

        if (sourceBitmap != null && logoBitmap != null) {
            // guard logo percent
            if (logoPercent < 0 || logoPercent > 1) {
                logoPercent = 0.2f;
            }

            // get source and logo width and height
            int sourceWidth = sourceBitmap.getWidth();
            int sourceHeight = sourceBitmap.getHeight();
            int logoWidth = logoBitmap.getWidth();
            int logoHeight = logoBitmap.getHeight();

            // Drawing goes onto a fresh RGB_565 bitmap, not onto the source.
            bitmap = Bitmap.createBitmap(sourceWidth, sourceHeight, Bitmap.Config.RGB_565);
            /* overlay */
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(sourceBitmap, 0, 0, null);
            // Scaling about the centre makes the logo, drawn centred at its natural size, end up
            // at logoPercent of the code. For example, a 300 px code, a 100 px logo and 0.2 give a
            // scale of 0.6 and a 60 px logo spanning 120 to 180.
            canvas.scale(sourceWidth * logoPercent / logoWidth,
                    sourceHeight * logoPercent / logoHeight,
                    sourceWidth / 2,
                    sourceHeight / 2);
            canvas.drawBitmap(logoBitmap,
                    sourceWidth / 2 - logoWidth / 2,
                    sourceHeight / 2 - logoHeight / 2,
                    null);
        }

        return bitmap;
    }
}
