/*
 * Renders a view off-screen into a bitmap, compresses it to JPEG at quality 90, and then
 * broadcasts a media-scan request for the written file.
 */
package com.app.shanghai.metro.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Saves what a view shows as a picture in the shared Pictures folder, where the gallery finds it.
 */
public class ViewSavePicutreUtil {
    /** Draws the view on white and writes NAME.jpg; returns its path, or null when it can't be saved. */
    public static String viewSaveToImageInvoice(Activity activity, View view, String name) {
        // Returns before allocating anything when storage isn't mounted or the view hasn't been
        // laid out, because createBitmap rejects a zero width or height.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The white fill comes first because JPEG has no alpha; transparent areas would otherwise
        // come out black.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // An existing file with the same name is overwritten.
        File file = new File(dir, name + ".jpg");
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                return null;
            }
        } catch (Exception e) {
            return null;
        } finally {
            // This runs on every path, so the bitmap's pixels are freed whether or not the write
            // succeeded.
            bitmap.recycle();
        }
        // Reached only after a successful write.
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return file.getAbsolutePath();
    }
}
