/*
 * Keeps one encrypted metro ticket file per user, city folder and payment channel, plus a per-user
 * in/out status file, and answers whether that ticket is still valid and which side of the gates
 * the rider is on. Each method builds the same file name from the hash of the mobile number, a
 * channel word and the fixed suffix metro_qr.metro. A ticket saved by saveQrCode or
 * saveQrCodeFromSession is therefore found by checkTicketValid and getTicketStatus only when the
 * same mobile, folder and channel are passed. The save methods first load the ticket into
 * MetroQrCodeOperator's static state and then read its hex back from there. The status file read
 * here is written by TicketDataUtils.buildTicketInfo.
 */
package com.zenvono.library.ble;

import android.text.TextUtils;

import com.zenvono.library.SHQRLib;
import com.zenvono.library.log.LogUtil;
import com.zenvono.library.util.FileUtil;
import com.zenvono.library.util.HashUtils;
import com.zenvono.library.util.HexUtils;
import com.zenvono.library.util.QrCodeUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 多票
 */

public class MultipleCardsUtils {

    /**
     * 获取当前时间（毫秒），加8小时时区偏移
     */
    private static long currentTimeMillis() {
        // The locale does not change the epoch value; only the added 28,800,000 ms does.
        return Calendar.getInstance(Locale.CHINA).getTimeInMillis() + 8 * 60 * 60 * 1000;
    }

    /**
     * 检测车票是否已过期
     */
    public static int checkTicketValid(String qrCodePath , int payChannel , String userMobile) {
        //加密后用户手机号
        String mobileHash =  HashUtils.hash(userMobile);
        // Channels 1, 2 and 3 map to the words that end up inside the file name; the same mapping
        // is repeated in every method of this class, so a new channel must be added to each copy
        // or files saved and files read will disagree.
        String payString = "";
        switch (payChannel) {
            case 1:
                payString = "metropay";
                break;
            case 2:
                payString = "wechatmetropay";
                break;
            case 3:
                payString = "unionmetropay";
                break;

            // Any other channel leaves the word empty, so the file is then named from the hash and
            // suffix alone, and a later lookup with another unknown channel finds that same file.
            default:
                LogUtil.e("MultipleCardsUtils128", "错误 未定义的支付渠道");
                break;
        }
        // Path layout is baseDir/qrCodePath/hash+channel+metro_qr.metro; the save methods pass the
        // same folder and name to FileUtil.saveFile.
        String dataPath = FileUtil.getBaseDir() + File.separator + qrCodePath + File.separator + mobileHash + payString + "metro_qr.metro";
        LogUtil.d("检测日票是否过期  qrCodePath:" + qrCodePath + ",payType:"+payChannel+",userMobile:"+userMobile);
        // Returns 1 when the ticket is still usable, 0 when it has expired, and -1 when the file
        // is missing or anything in reading, decrypting or parsing throws.
        if (new File(dataPath).exists()) {//文件存在

            try {

                // The file holds the encrypted hex text written by the save methods; decrypting
                // with the same mobile number gives the hex of the ticket record, which is turned
                // back into bytes.
                byte[] bytes = HexUtils.hexToBytes(QrCodeUtils.decrypt(userMobile, HexUtils.bytesToString(FileUtil.readFile(dataPath))));
                // 日期格式辅助类
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
                // Bytes 69 to 72 are one big-endian count of seconds; for example hex 00000E10
                // gives 3600 s, that is 3,600,000 ms. A value of 80000000 or above does not fit
                // parseInt and ends in the catch with -1, and a record shorter than 69 bytes makes
                // copyOfRange throw with the same result.
                long time = Long.valueOf(Integer.parseInt(HexUtils.bytesToHex(Arrays.copyOfRange(bytes, 69, 73)), 16)) * 1000;  //启用时间
                // The shifted value is used only for the log line below; the expiry test keeps the
                // unshifted time.
                long time2 = time - 1000 * 60 * 60 * 8; //出行8小时时区修正

                Date date = new Date(time2);
                // Bytes 82 and 83 are read next as a whole number of valid hours, e.g. hex 0018
                // gives 24.
                LogUtil.d("车票启用时间:" + HexUtils.bytesToHex(Arrays.copyOfRange(bytes, 69, 73)) + " , " + dateFormat.format(date));
                //获取有效时间
                long validHours = Long.valueOf(Integer.parseInt(HexUtils.bytesToHex(Arrays.copyOfRange(bytes, 82, 84)), 16));

                LogUtil.d("车票有效使用时间:" + validHours + "小时");

                // The stored start and currentTimeMillis both carry the +8 h offset, so a ticket
                // counts as valid until start + hours in real epoch time. validHours is a long, so
                // the product cannot overflow.
                if (time + validHours * 60 * 60 * 1000 > currentTimeMillis()) {
                    LogUtil.d("日票未过期");
                    return 1;
                } else {
                    LogUtil.d("日票已过期");
                    return 0;
                }
            } catch (Exception e) {
                LogUtil.d("异常:" + e.getMessage());
                return -1;
            }
        } else {
            LogUtil.d("日票不存在");
            return -1;
        }
    }


    /**
     * 存储车票
     */
    public static void saveQrCode(String userMobile , String qrCodePath , int payChannel , String ticketId , String stationNo , String lineNo , String validTimeBeginStr , String validTimeEndStr , String productType , String productTypeName , String orderNo) {

        // Loads the ticket fields into MetroQrCodeOperator's static state; getDataHex below
        // returns the hex built from that state, so these two calls must stay in this order with
        // no other ticket loaded in between.
        MetroQrCodeOperator.initFromStrings(ticketId ,stationNo, lineNo, validTimeBeginStr, validTimeEndStr, productType, productTypeName, orderNo);
        //加密后用户手机号
        String mobileHash =  HashUtils.hash(userMobile);
        String payString = "";
        switch (payChannel) {
            case 1:
                payString = "metropay";
                break;
            case 2:
                payString = "wechatmetropay";
                break;
            case 3:
                payString = "unionmetropay";
                break;

            default:
                LogUtil.e("MultipleCardsUtils128", "错误 未定义的支付渠道");
                break;
        }
        //更新二维码到本地
        String dataHex= MetroQrCodeOperator.getDataHex();

        try {
            // An empty hex string writes nothing and leaves any older ticket file in place.
            if(!TextUtils.isEmpty(dataHex)){
                // The text is encrypted with the mobile number, the same value checkTicketValid
                // passes to decrypt, and stored under qrCodePath with the file name built above.
                if (!FileUtil.saveFile(QrCodeUtils.encrypt(userMobile, dataHex), qrCodePath, mobileHash + payString + "metro_qr.metro")) {
                    LogUtil.e("MultipleCardsUtils128", "保存文件 FILE_NAME_METRO_QRCODE_128  失败");
                }
            }
        } catch (Exception e) {
            // Failures are only logged; the caller gets no signal that the ticket was not stored.
            LogUtil.e("MultipleCardsUtils128", "更新应用扩展区数据 存到 本地失败:" + e.getMessage());
        }
    }

    /**
     * 存储车票
     */
    public static void saveQrCodeFromSession(String ticketId , String stationNo , String lineNo , String validTimeBeginStr , String validTimeEndStr , String productType , String productTypeName , String orderNo) {

        // Same steps as saveQrCode, but the folder, mobile and channel come from the session
        // values in SHQRLib instead of from arguments.
        String qrCodePath = SHQRLib.getCityName();
        String userMobile = SHQRLib.getUserMobile();
        int payChannel = SHQRLib.getPayType();


        MetroQrCodeOperator.initFromStrings(ticketId ,stationNo, lineNo, validTimeBeginStr, validTimeEndStr, productType, productTypeName, orderNo);
        //加密后用户手机号
        String mobileHash =  HashUtils.hash(userMobile);
        String payString = "";
        switch (payChannel) {
            case 1:
                payString = "metropay";
                break;
            case 2:
                payString = "wechatmetropay";
                break;
            case 3:
                payString = "unionmetropay";
                break;

            default:
                LogUtil.e("MultipleCardsUtils128", "错误 未定义的支付渠道");
                break;
        }
        //更新二维码到本地
        String dataHex= MetroQrCodeOperator.getDataHex();

        try {
            if(!TextUtils.isEmpty(dataHex)){
                if (!FileUtil.saveFile(QrCodeUtils.encrypt(userMobile, dataHex), qrCodePath, mobileHash + payString + "metro_qr.metro")) {
                    LogUtil.e("MultipleCardsUtils128", "保存文件 FILE_NAME_METRO_QRCODE_128  失败");
                }
            }
        } catch (Exception e) {
            LogUtil.e("MultipleCardsUtils128", "更新应用扩展区数据 存到 本地失败:" + e.getMessage());
        }
    }


    /**
     * 获取状态
     * 该车票当前状态：未使用、已进站、已出站
     */
    public static int getTicketStatus(String qrCodePath , int payChannel , String userMobile) {
        //加密后用户手机号
        String mobileHash =  HashUtils.hash(userMobile);
        String payString = "";
        switch (payChannel) {
            case 1:
                payString = "metropay";
                break;
            case 2:
                payString = "wechatmetropay";
                break;
            case 3:
                payString = "unionmetropay";
                break;

            default:
                LogUtil.e("MultipleCardsUtils128", "错误 未定义的支付渠道");
                break;
        }
        String dataPath = FileUtil.getBaseDir() + File.separator + qrCodePath + File.separator + mobileHash + payString  + "metro_qr.metro";

        // The status file name has no channel word, so one status is shared by all channels of the
        // same mobile in this folder.
        String statusPath = FileUtil.getBaseDir() + File.separator + qrCodePath + File.separator + mobileHash + "status.metro";
        // Only the ticket file is checked here; a missing status file is handled below.
        if (new File(dataPath).exists()) {//文件存在
            //获取文件的状态
            byte[] bytes=FileUtil.readFile(statusPath);
            String status="";
            // When readFile gives null, status stays empty and the method answers 0.
            if(bytes!=null){
                status=HexUtils.bytesToString(bytes);
            }

            // Returns 1 for in, 0 for out or any other or missing status, and -1 when there is no
            // ticket file.
            if (status.equals("in")) {
                //文件存在且状态是入站 返回1
                return 1;
            } else if (status.equals("out")) {
                //文件存在且状态是出站 返回0
                return 0;
            } else {
                return 0;
            }
        } else {
            return -1;
        }
    }
}
