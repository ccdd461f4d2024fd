/*
 * Renders text or hex-encoded bytes as a QR code image for display or Base64 transport.
 * createQrCodeBitmap checks its input and prunes older cached images in the app's private files
 * directory. It then writes a fresh JPEG through saveQrCodeImage or saveBarcodeImage, and decodes
 * that file back only when the writer returned the exact string "true". Both writers share one
 * pipeline: encode with ZXing, trim the border with trimMatrix, paint black and white pixels,
 * optionally overlay or rescale, and compress to the target file. createQrCodeBase64 chains this
 * at side 300 with PNG compression and Base64.
 */
package com.torderix.qrcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.torderix.model.QrCodeResult;
import com.torderix.util.CallbackUtils;
import com.torderix.go.go.util.HexUtil;
import com.torderix.util.Logger;
import com.torderix.go.go.util.CheckUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Map;

/**
 * 二维码图片操作的工具类: 生成图片、生成base64等
 */
@SuppressWarnings("SuspiciousNameCombination")
public class QrCodeUtils {

    //------------------------------------ get ~~ base64 ------------------------------------

    /**
     * 生成二维码图片并转为base64编码
     *
     * @param qrcodeResult 二维码生成对象
     * @param context      应用上下文
     * @return base64编码，图片生成失败时为null
     */
    @Nullable
    public static String createQrCodeBase64(@Nullable QrCodeResult qrcodeResult, Context context) {
        // 生成图片
        final Bitmap qrcodeBitmap = createQrCodeBitmap(context, qrcodeResult, 300);
        // A null image from bad input or a failed write yields null here, unlike
        // encodeBitmapToBase64, which maps a null bitmap to an empty string.
        if (CallbackUtils.isNull(qrcodeBitmap)) return null;
        // 将bitmap 转base64字符串
        return encodeBitmapToBase64(qrcodeBitmap);
    }

    /**
     * Convert a Bitmap to a Base64-encoded PNG
     */
    @NonNull
    public static String encodeBitmapToBase64(@Nullable Bitmap bitmap) {
        // Quality 100 is passed along, but PNG output is lossless, so the value does not change
        // the bytes produced.
        return CallbackUtils.isNull(bitmap) ? "" : compressBitmapToBase64(bitmap, 100);
    }

    /**
     * 压缩bitmap并转base64编码，compress是对文件的压缩
     */
    @NonNull
    public static String compressBitmapToBase64(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // 压缩成png格式，按给定质量输出到out中
        bitmap.compress(Bitmap.CompressFormat.PNG, quality, out);
        // 输出结果不换行
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    //------------------------------------ get ~~ bitmap ------------------------------------

    /**
     * 根据二维码生成对象生成二维码图片
     *
     * @param qrcodeResult 二维码生成对象
     * @param side         图片的长、宽边
     */
    @Nullable
    public static Bitmap createQrCodeBitmap(Context context, @Nullable QrCodeResult qrcodeResult, int side) {
        // 判断参数的完整性
        if (CallbackUtils.isNull(qrcodeResult) || CallbackUtils.isNull(context) || TextUtils.isEmpty(qrcodeResult.getQrcodeData())) {
            // A missing result, missing context or empty payload is rejected before any file is
            // touched, so nothing is created or deleted on bad input.
            Logger.i(String.format("convertQrCodeResultToBitmap params is null ! [context:%s, QrCodeResult:%s]", context, CheckUtil.describe(qrcodeResult)));
            return null;
        }

        // 生成的图片名称
        final String qrCodeBitmapName = CallbackUtils.concat("bwt_qr_code", String.valueOf(System.currentTimeMillis()), ".jpg");

        // 获取应用内部文件夹
        File qrCodeBitmapDir = context.getFilesDir();
        // Cleanup runs only when the private files directory exists; when it does not, the new
        // image is still written below.
        if (CallbackUtils.isNotNull(qrCodeBitmapDir)
                && qrCodeBitmapDir.exists()
                && qrCodeBitmapDir.isDirectory()) { // 要操作的目录存在

            // 获取应用内部以前缀开头的旧图片，超出数量时删除
            String[] qrCodeImages = qrCodeBitmapDir.list(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    // Every other file with the prefix is counted, and the name about to be
                    // written is excluded, so the new image is never among those deleted.
                    return !CallbackUtils.isEqual(name, qrCodeBitmapName)
                            && CallbackUtils.isNotNull(name) && name.startsWith("bwt_qr_code");
                }
            });
            // Once more than 20 older images exist, all of them are deleted, not only the surplus:
            // 21 found means 21 deleted. The deletion runs on its own thread and is not awaited,
            // so it can overlap the write that follows.
            if (CallbackUtils.isNotNull(qrCodeImages) && 20 < qrCodeImages.length) {
                Logger.i("delete old qrcodeImages!!!");
                new Thread(() -> {
                    for (String qrCodeImagesStr : qrCodeImages) {
                        context.deleteFile(qrCodeImagesStr);
                    }
                }).start();
            }
        }

        // 保存图片的位置
        String filePath = context.getFileStreamPath(qrCodeBitmapName).getPath();

        // 文件存在,删除
        File file = new File(filePath);
        if (file.exists()) file.delete();

        // 生成图片到文件中
        String isSuccess;
        // 确认类型
        if (CallbackUtils.isEqual(qrcodeResult.getQrcodeFormat(), "03")) {
            // Format "03" carries hex text, which is decoded to raw bytes and drawn by
            // saveBarcodeImage; that writer also rescales the code to side × side. Any other
            // format encodes the text as UTF-8 with no logo.
            byte[] qrcodeData = HexUtil.toBytes(qrcodeResult.getQrcodeData());
            isSuccess = saveBarcodeImage(qrcodeData, side, side, filePath);
        } else {
            isSuccess = saveQrCodeImage(qrcodeResult.getQrcodeData(), side, side, null, filePath);
        }

        Bitmap bitmap = null;
        Log.d("isSuccess", isSuccess);
        // The writers signal success only with the exact string "true"; any other value, including
        // an error message or an empty string, leaves the result null.
        if ("true".equals(isSuccess)) bitmap = BitmapFactory.decodeFile(filePath);
        return bitmap;
    }

    /**
     * Stretches origin to exactly newWidth × newHeight with separate x and y factors and
     * filtering; for example, 281×281 to 300×300 gives a factor of 300/281 ≈ 1.068 on each axis.
     */
    public static Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
        int height = origin.getHeight();
        int width = origin.getWidth();
        float scaleWidth = (float) newWidth / width;
        float scaleHeight = (float) newHeight / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);// 使用后乘
        return Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
    }


    /**
     * 图片水印处理
     *
     * @param back 要添加水印的图片
     * @param mark 水印的图片
     * @return 处理之后生成的图片
     */
    private static Bitmap overlayBitmap(Bitmap back, Bitmap mark) {
        // A null background gives null, and a null or zero-sized mark returns back itself;
        // saveQrCodeImage relies on that identity to decide what to recycle.
        if (back == null) {
            return null;
        }

        if (mark == null) {
            return back;
        }

        int bgWidth = back.getWidth();
        int bgHeight = back.getHeight();
        int markWidth = mark.getWidth();
        int markHeight = mark.getHeight();

        if (bgWidth == 0 || bgHeight == 0) {
            return null;
        }

        if (markWidth == 0 || markHeight == 0) {
            return back;
        }

        // 缩放
        float scale = 1.0f * bgWidth / 7 / markWidth;

        // The mark is scaled so that its width becomes one seventh of the background width: a
        // 300-wide background and a 60-wide mark give 300 / 7 / 60 ≈ 0.714, so the mark is drawn
        // about 43 px wide. Scaling about the canvas centre and drawing the mark at the centred
        // offset keeps it centred after scaling.
        Bitmap newBmp;
        try {
            newBmp = Bitmap.createBitmap(bgWidth, bgHeight, Bitmap.Config.ARGB_8888);
            // 创建画布
            Canvas cv = new Canvas(newBmp);
            // 在0，0坐标开始画入bg
            cv.drawBitmap(back, 0, 0, null);
            // 以中心缩放要添加的图片
            cv.scale(scale, scale, bgWidth / 2, bgHeight / 2);
            // 将旧图和新添加的图片放入画布中
            cv.drawBitmap(mark, (bgWidth - markWidth) / 2, (bgHeight - markHeight) / 2, null);
            // 保存画布状态
            if (Build.VERSION_CODES.O != Build.VERSION.SDK_INT) { // 兼容AndroidO
                cv.save();
            }
            // 恢复画布状态
            cv.restore();
        } catch (Exception e) {
            // Any failure while composing yields null, which the caller treats as a failed bitmap.
            newBmp = null;
            e.getStackTrace();
        }

        return newBmp;
    }

    /**
     * 修整二维码的边框，比如去掉多余的白边
     */
    private static BitMatrix trimMatrix(BitMatrix matrix) {
        // getEnclosingRectangle gives left, top, width and height of the set modules. The copy
        // takes width + 1 columns and height + 1 rows from left and top into a new matrix that
        // starts at 0,0. For example, a rectangle of 20, 20, 260, 260 yields a 261×261 matrix
        // copying columns and rows 20 to 280.
        int[] enclosingRectangle = matrix.getEnclosingRectangle();
        int left = enclosingRectangle[0];
        int top = enclosingRectangle[1];
        int width = enclosingRectangle[2] + 1;
        int height = enclosingRectangle[3] + 1;

        BitMatrix newMatrix = new BitMatrix(width, height);
        newMatrix.clear();
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                if (matrix.get(left + i, top + j)) {
                    newMatrix.set(i, j);
                }
            }
        }
        return newMatrix;
    }

    public static String saveQrCodeImage(String text, int width, int height, Bitmap logo, String filePath) {
        try {
            // Null or empty text is reported as "false", which the caller treats as a failure like
            // any other result that is not "true".
            if (text == null || "".equals(text)) {
                return "false";
            }
            // 二维码配置hashTable
            Map<EncodeHintType, Object> hst = new Hashtable<>();
            // A two-module quiet zone is requested, but trimMatrix strips it again. The saved
            // image is the bare code, sized by whatever remains after trimming rather than width ×
            // height, because this path does not rescale.
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
            hst.put(EncodeHintType.MARGIN, 2);
            // 编码
            QRCodeWriter writer = new QRCodeWriter();
            // 参数顺次为编码内容，编码类型，生成图片宽度，生成图片高度，设置参数
            BitMatrix matrix = writer.encode(text, BarcodeFormat.QR_CODE, width, height, hst);
            // 修剪白边
            matrix = trimMatrix(matrix);
            int qrWidth = matrix.getWidth();
            int qrHeight = matrix.getHeight();
            int[] pixels = new int[qrWidth * qrHeight];
            // 从矩阵数据转换为像素数据
            for (int y = 0; y < qrHeight; y++) {
                for (int x = 0; x < qrWidth; x++) {
                    if (matrix.get(x, y)) {
                        // Set modules become opaque black and clear ones opaque white, stored row
                        // by row at y * qrWidth + x.
                        pixels[y * qrWidth + x] = 0xff000000;
                    } else {
                        pixels[y * qrWidth + x] = 0xffffffff;
                    }
                }
            }
            // 设置像素数据
            Bitmap bitmap = Bitmap.createBitmap(qrWidth, qrHeight, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, qrWidth, 0, 0, qrWidth, qrHeight);
            // 添加水印
            if (logo != null) {
                Bitmap bitmap2 = overlayBitmap(bitmap, logo);
                // If overlayBitmap returned a new image, the plain code and the logo are recycled;
                // if it returned the same bitmap, nothing is recycled. A null result also recycles
                // both and makes the call report a creation failure.
                if (bitmap2 != bitmap) {
                    bitmap.recycle();
                    logo.recycle();
                }
                bitmap = bitmap2;
            }
            boolean isSuccess = false;

            if (null != bitmap) {
                try (FileOutputStream out = new FileOutputStream(filePath)) {
                    isSuccess = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                }
            }
            // The bitmap is recycled after writing, so callers get only the file and never this
            // bitmap.
            if (null != bitmap && !bitmap.isRecycled()) {
                // bitmap.recycle() 推荐加上这句(保证了能及时回收，不过这个问题不大，因为java中Bitmap在不使用时会调用finalize)，因为android的bitmap占用的是c存储空间。
                bitmap.recycle();
            }
            // Returns "true", or a message that tells a creation failure apart from a write
            // failure.
            return isSuccess ? "true" : (null == bitmap ? "bitmap创建失败" : "bitmap 写入文件出错");
        } catch (WriterException | IOException e) {
            Logger.i("createQRImageWithMsg error! :" + e.getMessage());
            return e.getMessage();
        }
    }

    public static String saveBarcodeImage(byte[] text, int width, int height, String filePath) {
        try {
            MultiFormatWriter writer = new MultiFormatWriter();
            // Decoding the bytes as ISO-8859-1 maps each byte to exactly one character, and the
            // matching charset hint makes ZXing encode them back to the same bytes, so binary
            // payloads keep their byte values.
            BitMatrix matrix = writer.encode(new String(text, StandardCharsets.ISO_8859_1), BarcodeFormat.QR_CODE, width, height,
                    Collections.singletonMap(EncodeHintType.CHARACTER_SET, "ISO-8859-1"));
            // 修剪白边
            matrix = trimMatrix(matrix);
            int imgBawWidth = matrix.getWidth();
            int imgBawHeight = matrix.getHeight();
            int[] pixels = new int[imgBawWidth * imgBawHeight];
            for (int y = 0; y < imgBawHeight; y++) {
                for (int x = 0; x < imgBawWidth; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * imgBawWidth + x] = 0;
                    } else {
                        pixels[y * imgBawWidth + x] = 0xffffffff;
                    }
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(imgBawWidth, imgBawHeight, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, imgBawWidth, 0, 0, imgBawWidth, imgBawHeight);
            // Unlike saveQrCodeImage, this path stretches the trimmed code back to width × height;
            // for example, a trimmed 281×281 code becomes 300×300.
            Bitmap scaledBitmap = scaleBitmap(bitmap, width, height);
            com.torderix.go.go.util.Logger.log("resizeImage-->" + scaledBitmap.getWidth() + " " + scaledBitmap.getHeight());

            boolean isSuccess = false;
            if (null != scaledBitmap) {
                try (FileOutputStream out = new FileOutputStream(filePath)) {
                    isSuccess = scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                }
            }
            // Only the unscaled bitmap is recycled here; scaledBitmap is left to the garbage
            // collector.
            if (null != bitmap && !bitmap.isRecycled()) {
                // bitmap.recycle() 推荐加上这句(保证了能及时回收，不过这个问题不大，因为java中Bitmap在不使用时会调用finalize)，因为android的bitmap占用的是c存储空间。
                bitmap.recycle();
            }

            return isSuccess ? "true" : (null == bitmap ? "bitmap创建失败" : "bitmap 写入文件出错");

        } catch (Exception e) {
            Logger.i("createQRImageWithMsg error! :" + e.getMessage());
            // Any exception yields an empty string, which the caller treats as a failure.
            return "";
        }

    }
}
