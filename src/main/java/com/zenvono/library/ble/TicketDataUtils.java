/*
 * Reads fields out of the ticket record held in MetroQrCodeOperator.data and, after a gate
 * exchange, updates the stored ticket and the rider's status. getExpireTime and getTicketId only
 * read that shared array. buildTicketInfo first passes the incoming packet to writeBackPacket,
 * then reads station, gate and time fields from the updated array. It saves the encrypted record
 * and an in or out status under the same names MultipleCardsUtils reads, and looks up station
 * names in a JSON station list to build a map for display.
 */
package com.zenvono.library.ble;

import android.content.Context;

import com.zenvono.library.log.LogUtil;
import com.zenvono.library.util.DefaultData;
import com.zenvono.library.util.FileUtil;
import com.zenvono.library.util.HashUtils;
import com.zenvono.library.util.HexUtils;
import com.zenvono.library.util.QrCodeUtils;
import com.zenvono.library.util.StationData;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上海地铁 加密二维码的读取 解析
 */

public class TicketDataUtils {

    /**
     * Returns the shared array itself with no copy, so changes made by the caller change the
     * ticket held by MetroQrCodeOperator.
     */
    public static byte[] getTicketBytes() {
        return MetroQrCodeOperator.data;
    }

    public static long getExpireTime() {
        // Only a full 128-byte record is read; a missing record or one of any other length gives
        // -1.
        if (getTicketBytes() != null && getTicketBytes().length == 128) {
            byte[] bytes = getTicketBytes();
            long time = Long.valueOf(Integer.parseInt(HexUtils.bytesToHex(Arrays.copyOfRange(bytes, 69, 73)), 16)) * 1000;  //启用时间
            long time2 = time - 1000 * 60 * 60 * 8;  //出行8小时时区修正
            // Start seconds from bytes 69–72, minus 8 hours, plus the hours in bytes 82–83; e.g.
            // start 0x00015180 is 86,400,000 ms, minus 28,800,000 gives 57,600,000, and 2 hours
            // add 7,200,000 for 64,800,000. Unlike checkTicketValid, the result is already shifted
            // back by 8 hours.
            return time2 + 60 * 60 * 1000L * Integer.parseInt(HexUtils.bytesToHex(Arrays.copyOfRange(bytes, 82, 84)), 16); //有效使用时间
        }
        return -1;
    }

    /**
     * Gives the hex of the whole record, not a separate id field, or null when no record is
     * loaded.
     */
    public static String getTicketId() {
        if (MetroQrCodeOperator.data == null) {
            return null;
        }
        return MetroQrCodeOperator.getDataHex();
    }


    /**
     * type 1 records an entry, any other value an exit. Returns null when no record is loaded or
     * when something throws before the map is made; if a time field fails to parse after that, the
     * partly filled map is returned.
     */
    public static HashMap buildTicketInfo(Context context, byte[] bytes, int type, String userMobile, int payChannel, String cityName) {
        //如果数据或长度为0，返回空
        if (null == MetroQrCodeOperator.data || MetroQrCodeOperator.data.length == 0) {
            return null;
        }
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
                LogUtil.e("CloudBomUtils128", "错误 未定义的支付渠道");
                break;
        }
        //加密后用户手机号
        String mobileHash = HashUtils.hash(userMobile);

        HashMap map = null;

        try {
            // The packet is merged into the shared record first, so every field read below and the
            // saved file reflect the gate's update.
            MetroQrCodeOperator.writeBackPacket(bytes);
            String inStationName = "未知站点";
            String cardType;
            String inStationNo;
            String inGateNo;
            String outStationName = "未知站点";
            String outStationNo;
            String outGateNo;
            cardType = MetroQrCodeOperator.getCardType();
            // Station and gate numbers are two-byte fields turned into hex text, which is compared
            // as text with stationNo in the station list.
            inStationNo = HexUtils.bytesToHex(Arrays.copyOfRange(MetroQrCodeOperator.data, 29, 31));
            inGateNo = HexUtils.bytesToHex(Arrays.copyOfRange(MetroQrCodeOperator.data, 31, 33));
            outStationNo = HexUtils.bytesToHex(Arrays.copyOfRange(MetroQrCodeOperator.data, 37, 39));
            outGateNo = HexUtils.bytesToHex(Arrays.copyOfRange(MetroQrCodeOperator.data, 39, 41));

            //更新二维码到本地
            if (!FileUtil.saveFile(QrCodeUtils.encrypt(userMobile, MetroQrCodeOperator.getDataHex()), cityName, mobileHash + payString + "metro_qr.metro")) {
                // Save failures are only logged and do not stop the map from being built.
                LogUtil.e("CloudBomUtils128", "保存文件 FILE_NAME_METRO_QRCODE  失败");
            }

            //存入出站 或者 入站状态
            String statusData = type == 1 ? "in" : "out";
            //保存出入站状态
            if (!FileUtil.saveFile(statusData, cityName, mobileHash + "status.metro")) {
                // The status is written as plain text, in or out, which getTicketStatus in
                // MultipleCardsUtils compares against.
                LogUtil.e("CloudBomUtils128", "保存文件 FILE_NAME_METRO_STATUS  失败");
            }

            try {
                //本地获取 最新资源地铁站点数据信息数据
                String station_data = StationData.readStationData(context);

                //获取地铁站点信息列表
                JSONObject stationDatajsonObj = null;
                // When there is no local copy, the built-in station list is used instead.
                if (station_data != null) {
                    stationDatajsonObj = new JSONObject(station_data);
                } else {
                    stationDatajsonObj = new JSONObject(DefaultData.STATION_DATA);
                }
                JSONArray jsonArray = stationDatajsonObj.getJSONArray("stationList");
                // The first entry with a matching number wins; with no match the name stays 未知站点.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    String stationNum = object.getString("stationNo").trim();
                    if (stationNum.equals(inStationNo)) {
                        inStationName = object.getString("stationName").trim();
                        break;
                    }
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    String stationNum = object.getString("stationNo").trim();
                    if (stationNum.equals(outStationNo)) {
                        outStationName = object.getString("stationName").trim();
                        break;
                    }
                }
            } catch (JSONException e) {
                // A malformed station list only leaves the default names; the map is still built.
                e.printStackTrace();
                LogUtil.e("CloudBomUtils128", "站点匹配解析失败  ");
            }
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // For an entry, the in-station name gets the self-service suffix, inTime is now and
            // outTime comes from bytes 41–44; for an exit, the out-station name gets the suffix,
            // inTime comes from bytes 33–36 and outTime is now.
            if (type == 1) {
                map = new HashMap();
                map.put("inStationName", inStationName + "(手机自助补票)");
                map.put("inStationNo", inStationNo);
                map.put("inGateNo", inGateNo);
                map.put("outStationName", outStationName);
                map.put("outStationNo", outStationNo);
                map.put("outGateNo", outGateNo);
                map.put("cardType", cardType);
                Calendar instance = Calendar.getInstance(Locale.CHINA);
                map.put("inTime", dateFormat.format(instance.getTime()));
                // Seconds become ms and then lose 8 hours, e.g. 0x00015180 gives 86,400,000 −
                // 28,800,000 = 57,600,000, formatted in the device's default time zone.
                Long outL = Long.valueOf(Integer.parseInt(HexUtils.bytesToHex(Arrays.copyOfRange(MetroQrCodeOperator.data, 41, 45)), 16)) * 1000;  //出站时间
                Long outL2 = outL - 1000 * 60 * 60 * 8;  //出行8小时时区修正
                map.put("outTime", dateFormat.format(new Date(outL2)));
                //入站
            } else {
                map = new HashMap();
                map.put("inStationName", inStationName);
                map.put("inStationNo", inStationNo);
                map.put("inGateNo", inGateNo);
                map.put("outStationName", outStationName + "(手机自助补票)");
                map.put("outStationNo", outStationNo);
                map.put("outGateNo", outGateNo);
                map.put("cardType", cardType);
                Long inL = Long.valueOf(Integer.parseInt(HexUtils.bytesToHex(Arrays.copyOfRange(MetroQrCodeOperator.data, 33, 37)), 16)) * 1000;  //进站时间
                Long inL2 = inL - 1000 * 60 * 60 * 8;  //出行8小时时区修正
                map.put("inTime", dateFormat.format(new Date(inL2)));
                Calendar instance = Calendar.getInstance(Locale.CHINA);
                map.put("outTime", dateFormat.format(instance.getTime()));
            }

        } catch (Exception e) {
            LogUtil.e("CloudBomUtils128", "保存二维码 加密数据 失败:" + e.getMessage());
        }
        return map;
    }
}
