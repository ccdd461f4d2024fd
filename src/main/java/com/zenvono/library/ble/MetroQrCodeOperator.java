/*
 * Keeps one transit QR code image of 128 bytes in static state and keeps it consistent as it is
 * built, refreshed and rewritten during Bluetooth exchanges with a gate. The image can be filled
 * from a hex string plus key, a server info object, a ticket string or a raw source array. Each
 * path that changes signed bytes ends by checking the time window and then signing bytes 0-123
 * with the process key into bytes 124-127. The window comes from the factor field: bytes 116-119
 * hold a request time in seconds and bytes 122-123 a lifetime in minutes. The frame helpers share
 * one layout: a two-byte big-endian length, a command byte, then the body, used for the 0x31/0x32
 * and 0x33/0x34 exchanges.
 */
package com.zenvono.library.ble;

import com.zenvono.library.baen.MetroQrCodeInfo;
import com.zenvono.library.exception.MetroQrCodeException;
import com.zenvono.library.exception.MetroQrCodeExcetpionType;
import com.zenvono.library.log.LogUtil;
import com.zenvono.library.log.MpassMonitorUtil;
import com.zenvono.library.util.BleResponseCode;
import com.zenvono.library.util.HexUtils;
import com.zenvono.library.util.TripleDesMac;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class MetroQrCodeOperator {
    /**
     * Set only after initLocalData or fillFromInfo gets through validation. It is what lets
     * refreshQrCode refresh offline without a server info object.
     */
    private static boolean initialized;
    /**
     * Upper bound on the two-byte refresh counter at bytes 57-58. validateTimeWindow throws once
     * the stored count reaches it, and 60000 (0xEA60) still fits in two bytes.
     */
    private static int maxRefreshCount = 60000;
    /**
     * Size of a freshly allocated image: 124 signed bytes plus the four-byte application auth
     * code.
     */
    private static int bufferSize = 128;
    /**
     * Key for every TripleDesMac call here: the auth code, the pairing reply MAC, the 0x31 packet
     * MAC and the day-ticket extension MAC. It must be set before any of them runs.
     */
    private static byte[] processKey;
    /**
     * The QR image. Fixed offsets up to 127 are used throughout, so it must hold at least 128
     * bytes.
     */
    public static byte[] data;
    /**
     * Seconds taken off the lifetime when expiry is checked outside write-back, so the code counts
     * as expired one refresh interval early.
     */
    public static int qrInterval = 30;
    /**
     * Radix for parsing the hex strings from HexUtils.bytesToHex back into ints.
     */
    public static int radix = 16;

    /**
     * Loads a ready-made image and key, checks its time window without counting a refresh, then
     * re-signs it.
     */
    public static void initLocalData(String dataHex, String key, int qrinterval) {
        // 过程密钥属于敏感信息 不输出到日志
        LogUtil.i("MetroQrCodeOperator128", "本地组装 过程密钥:***");
        // Decoded before validation because validateTimeWindow reads the request time, lifetime
        // and refresh count straight out of data.
        data = HexUtils.hexToBytes(dataHex);
        processKey = HexUtils.hexToBytes(key);
        qrInterval = qrinterval;
        // Rewrites the count at 57-58 and the expiry at 112-115. Both lie inside the signed range,
        // so they must be written before the next line computes the auth code.
        validateTimeWindow(false, false);
        recomputeAuthCode();
        // Reached only when validation does not throw. A rejected image leaves initialized as it
        // was, though data and processKey are already replaced.
        initialized = true;
    }

    /**
     * Picks an offline or an online refresh and returns the signed image as hex. Both paths may
     * rewrite signed bytes, so the auth code is always recomputed last.
     */
    public static String refreshQrCode(MetroQrCodeInfo info) {
        // With no earlier successful initialization there is no image to refresh offline, so a
        // null info is rejected.
        if (!initialized && info == null) {
            LogUtil.e("MetroQrCodeOperator128", "当前二维码未完成过初始化 无法本地刷新 ");
            throw new MetroQrCodeException(MetroQrCodeExcetpionType.QRCODE_REFERSH, "当前二维码缺少服务端信息 无法本地刷新");
        }

        if (info == null) {
            // 本地离线刷新 只校验有效期
            LogUtil.i("MetroQrCodeOperator128", "本地离线刷新 ");
            // Offline only the clock, expiry and counter checks run; updateTimes is false, so the
            // count is not incremented.
            validateTimeWindow(false, false);
        } else {
            LogUtil.i("MetroQrCodeOperator128", "在线数据填充 ");
            // Online, fillFromInfo rewrites the fields, zeroes and then bumps the refresh count,
            // and marks the image initialized.
            fillFromInfo(info);
        }
        recomputeAuthCode();
        return getDataHex();
    }

    public static String getDataHex() {
        return HexUtils.bytesToHex(data);
    }

    /**
     * Bytes 1-6 as a 12-character hex string. getBluetoothMac below returns the same six bytes
     * raw.
     */
    public static String getBluetoothMacText() {
        //手机蓝牙地址 第1-6字节
        return HexUtils.bytesToHex(Arrays.copyOfRange(MetroQrCodeOperator.data, 1, 7));
    }

    public static byte[] getBluetoothMac() {
        //手机蓝牙地址占用6个字节
        return Arrays.copyOfRange(data, 1, 7);
    }

    /**
     * Bytes 0 and 1 are read as one big-endian hex number, and two is added for the length field
     * itself, giving the whole frame size. Example: 00 0C gives 12 + 2 = 14, which is the size
     * buildFrame produces for an 11-byte body.
     */
    public static int getFrameLength(byte[] byteArray) {
        //前两字节为16进制长度字段 再加上长度字段自身的2字节
        return Integer.parseInt(HexUtils.bytesToHex(new byte[]{byteArray[0], byteArray[1]}), 16) + 2;
    }

    /**
     * Copies the 40 bytes at 16-55 of serviceData over image bytes 28-67. validateTimeWindow(true,
     * true) then counts a refresh and judges expiry against the full lifetime, and the image is
     * re-signed. Arrays.copyOfRange zero-pads a serviceData shorter than 56 bytes.
     */
    public static void applyRefreshRecord(byte[] serviceData) {
        // 第16-55字节 存储到第28字节开始的位置
        writeBytes(28, Arrays.copyOfRange(serviceData, 16, 56));
        //校正状态信息
        validateTimeWindow(true, true);
        //进行校验字节计算 刷新二维码字节
        recomputeAuthCode();
    }

    /**
     * True when the first two characters of the bit string of byte 16 of qrStatus are "01". The
     * rest of that byte is ignored.
     */
    public static boolean isRefreshFlagSet(byte[] qrStatus) {

        String status = HexUtils.bytesToBitString(Arrays.copyOfRange(qrStatus, 16, 17)).substring(0, 2);
        return status.equals("01");
    }

    public static void writeBackPacket(byte[] gantryInfo) {
        // The length check below keeps writeBytes inside the buffer. With 128 bytes at most 100
        // fit from offset 28.
        LogUtil.i("MetroQrCodeOperator128", "云BOM开始刷入二维码蓝牙回写数据包 data:" + HexUtils.bytesToHex(gantryInfo));
        // 回写数据包整体存储到第28字节开始的位置
        if (gantryInfo.length > data.length - 28) {
            LogUtil.e("MetroQrCodeOperator128", "回写数据包长度超出二维码数据区 长度:" + gantryInfo.length);
            throw new MetroQrCodeException(MetroQrCodeExcetpionType.QRCODE_DATA_ERROR, "回写数据包长度超出二维码数据区 请检查");
        }
        // Any bytes this writes at 124-127 are overwritten when recomputeAuthCode stores the new
        // auth code.
        writeBytes(28, Arrays.copyOfRange(gantryInfo, 0, gantryInfo.length));
        //校正状态信息
        validateTimeWindow(true, true);
        //进行校验字节计算 刷新二维码字节
        recomputeAuthCode();
    }

    /**
     * Compares seven bytes as hex: message 47-53 against image 59-65. verifyAndBuild31Response
     * uses the result to choose which counters go into its error reports.
     */
    public static boolean hasCardIdMismatch(byte[] message) {
        //报文中的卡号字段
        String messageCardNumber = HexUtils.bytesToHex(Arrays.copyOfRange(message, 47, 54));
        //本地二维码中的卡号字段
        String currentCardNumberField = HexUtils.bytesToHex(Arrays.copyOfRange(data, 59, 66));
        return !messageCardNumber.equals(currentCardNumberField);
    }

    /**
     * Builds a readable dump of every image field by byte range, logs it and returns it. It reads
     * data but never changes it.
     */
    public static String buildInfoReport() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        StringBuilder sb = new StringBuilder();
        //蓝牙地址逐位还原为手机号
        String macText = HexUtils.bytesToHex(Arrays.copyOfRange(MetroQrCodeOperator.data, 1, 7));
        String realPhone = "";
        // Each hex digit of the address becomes its value minus 6, and the numbers are appended.
        // The loop stops before the twelfth digit, so eleven digits are used. Example: digits "C5"
        // give 12 - 6 = 6 and 5 - 6 = -1, appended as "6-1".
        for (int i = 0; i < macText.length() - 1; i++) {
            realPhone += Integer.parseInt(macText.substring(i, i + 1), 16) - 6;
        }
        sb.append("\n");
        sb.append("<账户区>" + "\n");
        sb.append("手机操作系统：" + HexUtils.bytesToHex(Arrays.copyOfRange(MetroQrCodeOperator.data, 0, 1)) + "\n");
        sb.append("手机蓝牙MAC地址：" + macText + "  手机号：" + (realPhone) + "\n");
        sb.append("账户号码（TOKEN）：" + HexUtils.bytesToHex(Arrays.copyOfRange(MetroQrCodeOperator.data, 7, 17)) + "\n");
        sb.append("账户认证码：" + HexUtils.bytesToHex(Arrays.copyOfRange(MetroQrCodeOperator.data, 17, 21)) + "\n");
        sb.append("发卡方认证MAC：" + HexUtils.bytesToHex(Arrays.copyOfRange(MetroQrCodeOperator.data, 21, 25)) + "\n");
        sb.append("<应用信息区>" + "\n");
        sb.append("当前车站位置：" + HexUtils.bytesToHex(Arrays.copyOfRange(MetroQrCodeOperator.data, 25, 27)) + "\n");
        sb.append("卡类型：" + HexUtils.bytesToHex(Arrays.copyOfRange(MetroQrCodeOperator.data, 27, 28)) + "\n");
        sb.append("交易标志：" + HexUtils.bytesToHex(Arrays.copyOfRange(MetroQrCodeOperator.data, 28, 29)) + "\n");
        sb.append("进站轨道交通终端编号：" + HexUtils.bytesToHex(Arrays.copyOfRange(MetroQrCodeOperator.data, 29, 33)) + "\n");
        // Time fields hold big-endian seconds. The value is turned into milliseconds and shifted
        // back eight hours before formatting.
        sb.append("进站交易时间：" + HexUtils.bytesToHex(Arrays.copyOfRange(MetroQrCodeOperator.data, 33, 37)) + " 时间：" + (simpleDateFormat.format(new Date((Long.valueOf(Integer.parseInt(HexUtils.bytesToHex(Arrays.copyOfRange(MetroQrCodeOperator.data, 33, 37)), 16)) * 1000) - 8 * 3600 * 1000))) + "\n");
        sb.append("出站轨道交通终端编号：" + HexUtils.bytesToHex(Arrays.copyOfRange(MetroQrCodeOperator.data, 37, 41)) + "\n");
        sb.append("出站交易时间：" + HexUtils.bytesToHex(Arrays.copyOfRange(MetroQrCodeOperator.data, 41, 45)) + " 时间：" + (simpleDateFormat.format(new Date((Long.valueOf(Integer.parseInt(HexUtils.bytesToHex(Arrays.copyOfRange(MetroQrCodeOperator.data, 41, 45)), 16)) * 1000) - 8 * 3600 * 1000))) + "\n");
        sb.append("交易金额：" + HexUtils.bytesToHex(Arrays.copyOfRange(MetroQrCodeOperator.data, 45, 47)) + "\n");
        sb.append("当月累计金额：" + HexUtils.bytesToHex(Arrays.copyOfRange(MetroQrCodeOperator.data, 47, 51)) + "\n");
        sb.append("当月累计次数：" + HexUtils.bytesToHex(Arrays.copyOfRange(MetroQrCodeOperator.data, 51, 53)) + "\n");
        sb.append("过程数据MAC：" + HexUtils.bytesToHex(Arrays.copyOfRange(MetroQrCodeOperator.data, 53, 57)) + "\n");
        sb.append("申请有效内二维码生成次数：" + HexUtils.bytesToHex(Arrays.copyOfRange(MetroQrCodeOperator.data, 57, 59)) + "\n");

        sb.append("磁悬浮交易标志：" + HexUtils.bytesToHex(Arrays.copyOfRange(MetroQrCodeOperator.data, 59, 60)) + "\n");
        sb.append("磁悬浮交易终端设备：" + HexUtils.bytesToHex(Arrays.copyOfRange(MetroQrCodeOperator.data, 60, 62)) + "\n");
        sb.append("磁悬浮交易时间：" + HexUtils.bytesToHex(Arrays.copyOfRange(MetroQrCodeOperator.data, 62, 66)) + "\n");
        sb.append("预留：" + HexUtils.bytesToHex(Arrays.copyOfRange(MetroQrCodeOperator.data, 66, 67)) + "\n");
        sb.append("当日使用次数：" + HexUtils.bytesToHex(Arrays.copyOfRange(MetroQrCodeOperator.data, 67, 68)) + "\n");
        sb.append("<应用信息扩展区>" + "\n");
        sb.append("车票子类型：" + HexUtils.bytesToHex(Arrays.copyOfRange(MetroQrCodeOperator.data, 68, 69)) + "\n");
        sb.append("车票启用时间：" + HexUtils.bytesToHex(Arrays.copyOfRange(MetroQrCodeOperator.data, 69, 73)) + "\n");
        sb.append("线路位图/车站位图1：" + HexUtils.bytesToHex(Arrays.copyOfRange(MetroQrCodeOperator.data, 73, 77)) + "\n");
        sb.append("车站位图2：" + HexUtils.bytesToHex(Arrays.copyOfRange(MetroQrCodeOperator.data, 77, 81)) + "\n");
        sb.append("范围标志：" + HexUtils.bytesToHex(Arrays.copyOfRange(MetroQrCodeOperator.data, 81, 82)) + "\n");
        sb.append("有效使用时间：" + HexUtils.bytesToHex(Arrays.copyOfRange(MetroQrCodeOperator.data, 82, 84)) + "\n");
        sb.append("预留：" + HexUtils.bytesToHex(Arrays.copyOfRange(MetroQrCodeOperator.data, 84, 108)) + "\n");
        sb.append("扩展数据MAC：" + HexUtils.bytesToHex(Arrays.copyOfRange(MetroQrCodeOperator.data, 108, 112)) + "\n");
        sb.append("<应用安全区>" + "\n");
        sb.append("二维码有效期：" + HexUtils.bytesToHex(Arrays.copyOfRange(MetroQrCodeOperator.data, 112, 116)) + "\n");
        sb.append("分散因子：" + HexUtils.bytesToHex(Arrays.copyOfRange(MetroQrCodeOperator.data, 116, 124)) + "\n");
        sb.append("应用认证码：" + HexUtils.bytesToHex(Arrays.copyOfRange(MetroQrCodeOperator.data, 124, 128)) + "\n");

        sb.append("-------------  已减去了8小时  手机真正时间  -------------" + "\n");
        // The request time is the first four bytes of the factor (116-119), shown with the same
        // eight-hour shift.
        long requestTime = (Long.valueOf(Integer.parseInt(HexUtils.bytesToHex(Arrays.copyOfRange(MetroQrCodeOperator.data, 116, 120)), 16)) * 1000) - 8 * 3600 * 1000;
        sb.append("本地请求时间：" + simpleDateFormat.format(new Date(requestTime)) + "\n");
        // The last two factor bytes (122-123) hold the lifetime in minutes.
        byte[] validMinutesBytes = new byte[]{MetroQrCodeOperator.data[122], MetroQrCodeOperator.data[123]};
        int validMinutes = Integer.parseInt(HexUtils.bytesToHex(validMinutesBytes), 16);
        sb.append("分散因子时间(单位:分)：" + validMinutes + "\n");
        // This is the same reduced expiry that validateTimeWindow uses, here in milliseconds.
        // Example: 60 minutes and qrInterval 30 give the request time plus 3570 s.
        sb.append("二维码过期时间(减去了刷新时间)：" + simpleDateFormat.format(new Date(requestTime + (validMinutes) * 60 * 1000 - qrInterval * 1000)) + "\n");
        sb.append("-------------------------------------------------------");
        LogUtil.i("MetroQrCodeOperator128", sb.toString());
        return sb.toString();
    }

    /**
     * Builds or overwrites the image from server info. An existing buffer is reused, so bytes
     * 28-52, 59-67 and 84-107, which are not set here, keep their old values. Each field is
     * checked before it is written. A failure part way therefore leaves the key and the earlier
     * fields already replaced, and initialized unchanged.
     */
    private static void fillFromInfo(MetroQrCodeInfo info) {
        if (data == null) {
            data = new byte[bufferSize];
        }
        // The key is checked first. If it is missing, nothing else has changed apart from a fresh
        // buffer when data was null.
        if(info.getProcessKey()==null||"".equals(info.getProcessKey())){
            LogUtil.e("MetroQrCodeOperator128", "过程密钥不存在 请检查 info:" + info);
            throw new MetroQrCodeException(MetroQrCodeExcetpionType.QRCODE_REFERSH, "过程密钥不存在 请检查");
        }
        processKey = HexUtils.hexToBytes(info.getProcessKey().toUpperCase());
        // 过程密钥属于敏感信息 不输出到日志
        LogUtil.i("MetroQrCodeOperator128", "在线组装 过程密钥:***");
        int index = 0;
        // index holds the next free offset, and each writeBytes returns the offset after what it
        // wrote. So the fields land at 0, 1-6, 7-16, 17-20, 21-24, 25-26 and 27.
        data[index++] = info.getOperatorOS();
        // 1-6
        byte[] bluetoothBytes = HexUtils.hexToBytes(info.getBluetoothAddress().toUpperCase());
        // Exact byte counts are required because every field has a fixed slot. Only some of these
        // failures are also reported to MpassMonitorUtil.
        if(bluetoothBytes.length!=6){
            LogUtil.e("MetroQrCodeOperator128", "手机蓝牙地址格式非法 请检查  info:" + info);
            MpassMonitorUtil.reportQrError("fail",MpassMonitorUtil.ErrorCode.Error10000.getErrorCode(),null);
            throw new MetroQrCodeException(MetroQrCodeExcetpionType.QRCODE_DATA_ERROR, "手机蓝牙地址格式有误 请检查");
        }
        index = writeBytes(index, bluetoothBytes);
        byte[] tokenBytes = HexUtils.hexToBytes(info.getUserToken().toUpperCase());
        if(tokenBytes.length!=10){
            LogUtil.e("MetroQrCodeOperator128", "帐户token格式有误 请检查 info:" + info);
            MpassMonitorUtil.reportQrError("fail",MpassMonitorUtil.ErrorCode.Error10001.getErrorCode(),null);
            throw new MetroQrCodeException(MetroQrCodeExcetpionType.QRCODE_REFERSH, "账户token格式有误 请检查");
        }
        // 7-16
        index = writeBytes(index, tokenBytes);
        byte[] certCodeBytes = HexUtils.hexToBytes(info.getCertCode().toUpperCase());
        if(certCodeBytes.length!=4){
            LogUtil.e("MetroQrCodeOperator128", "帐户认证码格式有误 请检查 info:" + info);
            MpassMonitorUtil.reportQrError("fail",MpassMonitorUtil.ErrorCode.Error10002.getErrorCode(),null);
            throw new MetroQrCodeException(MetroQrCodeExcetpionType.QRCODE_REFERSH, "账户认证码格式有误 请检查");
        }
        //17-20
        index = writeBytes(index, certCodeBytes);
        byte[] cardMacBytes = HexUtils.hexToBytes(info.getCardMac().toUpperCase());
        if(cardMacBytes.length!=4){
            LogUtil.e("MetroQrCodeOperator128", "发卡方mac格式有误 请检查 info:" + info);
            MpassMonitorUtil.reportQrError("fail",MpassMonitorUtil.ErrorCode.Error10003.getErrorCode(),null);
            throw new MetroQrCodeException(MetroQrCodeExcetpionType.QRCODE_REFERSH, "发卡方mac格式有误 请检查");
        }
        //21-24
        index = writeBytes(index, cardMacBytes);
        byte[] locationBytes = HexUtils.hexToBytes(info.getLocation().toUpperCase());
        if(locationBytes.length!=2){
            LogUtil.e("MetroQrCodeOperator128", "车站位置格式有误 请检查 info:" + info);
            MpassMonitorUtil.reportQrError("fail",MpassMonitorUtil.ErrorCode.Error10004.getErrorCode(),null);
            throw new MetroQrCodeException(MetroQrCodeExcetpionType.QRCODE_DATA_ERROR, "车站位置格式有误 请检查");
        }
        //25-26
        index = writeBytes(index, locationBytes);
        byte[] cardTypeBytes = HexUtils.hexToBytes(info.getCardType().toUpperCase());
        if(cardTypeBytes.length!=1){
            LogUtil.e("MetroQrCodeOperator128", "卡类型字段格式有误 请检查 info:" + info);
            MpassMonitorUtil.reportQrError("fail",MpassMonitorUtil.ErrorCode.Error10005.getErrorCode(),null);
            throw new MetroQrCodeException(MetroQrCodeExcetpionType.QRCODE_REFERSH, "卡类型字段格式有误 请检查");
        }
        //27
        writeBytes(index, cardTypeBytes);
        //过程数据MAC为空时 直接赋值
        if("00000000".equals(HexUtils.bytesToHex(Arrays.copyOfRange(MetroQrCodeOperator.data, 53, 57)))){
            // Written only while bytes 53-56 are all zero, so a MAC already in the image is kept.
            // Its length is not checked.
            writeBytes(53, HexUtils.hexToBytes(info.getProcessDataMac().toUpperCase()));
        }
        //车票子类型 68
        byte[] cardChildTypeBytes = HexUtils.hexToBytes(info.getCardChildType().toUpperCase());
        if(cardChildTypeBytes.length!=1){
            LogUtil.e("MetroQrCodeOperator128", "车票子类型格式有误 请检查 info:" + info);
            throw new MetroQrCodeException(MetroQrCodeExcetpionType.QRCODE_DATA_ERROR, "车票子类型格式有误 请检查");
        }
        // The extension area starts at the fixed offset 68 instead of following index. After it
        // index runs 69, 73, 77, 81 and 82.
        index = writeBytes(68, cardChildTypeBytes);
        //车票启用时间 69-72
        byte[] activeTimeBytes = HexUtils.hexToBytes(info.getActiveTime().toUpperCase());
        if(activeTimeBytes.length!=4){
            LogUtil.e("MetroQrCodeOperator128", "车票启用时间格式有误 请检查 info:" + info);
            throw new MetroQrCodeException(MetroQrCodeExcetpionType.QRCODE_DATA_ERROR, "车票启用时间格式有误 请检查");
        }
        index = writeBytes(index, activeTimeBytes);
        //线路位图/车站位图1 73-76
        byte[] stationCode1Bytes = HexUtils.hexToBytes(info.getStationCode1().toUpperCase());
        if(stationCode1Bytes.length!=4){
            LogUtil.e("MetroQrCodeOperator128", "线路位图格式有误 请检查 info:" + info);
            throw new MetroQrCodeException(MetroQrCodeExcetpionType.QRCODE_DATA_ERROR, "线路位图格式有误 请检查");
        }
        index = writeBytes(index, stationCode1Bytes);
        //车站位图2 77-80
        byte[] stationCode2Bytes = HexUtils.hexToBytes(info.getStationCode2().toUpperCase());
        if(stationCode2Bytes.length!=4){
            LogUtil.e("MetroQrCodeOperator128", "车站位图2格式有误 请检查 info:" + info);
            throw new MetroQrCodeException(MetroQrCodeExcetpionType.QRCODE_DATA_ERROR, "车站位图2格式有误 请检查");
        }
        index = writeBytes(index, stationCode2Bytes);
        //范围标志 81
        byte[] rangeMarkBytes = HexUtils.hexToBytes(info.getRangeMark().toUpperCase());
        if(rangeMarkBytes.length!=1){
            LogUtil.e("MetroQrCodeOperator128", "范围标志格式有误 请检查 info:" + info);
            throw new MetroQrCodeException(MetroQrCodeExcetpionType.QRCODE_DATA_ERROR, "范围标志格式有误 请检查");
        }
        index = writeBytes(index, rangeMarkBytes);
        //有效使用时间 82-83
        byte[] vaildHoursBytes = HexUtils.hexToBytes(info.getVaildHours().toUpperCase());
        if(vaildHoursBytes.length!=2){
            LogUtil.e("MetroQrCodeOperator128", "有效使用时间格式有误 请检查 info:" + info);
            throw new MetroQrCodeException(MetroQrCodeExcetpionType.QRCODE_DATA_ERROR, "有效使用时间格式有误 请检查");
        }
        // The valid-hours field ends at 83. Bytes 84-107 are left as they were.
        writeBytes(index,vaildHoursBytes);
        //扩展数据Mac 108-111
        byte[] extendDataMacBytes = HexUtils.hexToBytes(info.getExtendMac().toUpperCase());
        if(extendDataMacBytes.length!=4){
            LogUtil.e("MetroQrCodeOperator128", "扩展数据MAC格式有误 请检查 info:" + info);
            throw new MetroQrCodeException(MetroQrCodeExcetpionType.QRCODE_DATA_ERROR, "扩展数据MAC格式有误 请检查");
        }
        // The extension MAC goes to the fixed slot 108-111.
        writeBytes(108,extendDataMacBytes);
        //分散因子 116-123
        byte[] factorBytes = HexUtils.hexToBytes(info.getFactor().toUpperCase());
        if(factorBytes.length!=8){
            LogUtil.e("MetroQrCodeOperator128", "分散因子字段格式有误 请检查 info:" + info);
            MpassMonitorUtil.reportQrError("fail",MpassMonitorUtil.ErrorCode.Error10006.getErrorCode(),null);
            throw new MetroQrCodeException(MetroQrCodeExcetpionType.QRCODE_REFERSH, "分散因子字段格式有误 请检查");
        }
        // validateTimeWindow below reads the first four of these bytes as the request time and the
        // last two as the lifetime in minutes.
        writeBytes(116,factorBytes);
        //二维码刷新时间间隔
        qrInterval = info.getQrInterval();
        //刷新次数清零
        System.arraycopy(new byte[2],0,data,57,2);
        validateTimeWindow(true,false);
        // Reached only if validation passed. refreshQrCode re-signs the image after this returns.
        initialized = true;
    }

    /**
     * Same test as isRefreshFlagSet, applied to byte 47 of qrStatus.
     */
    public static boolean isExtendedFlagSet(byte[] qrStatus) {
        String extendFlag = HexUtils.bytesToBitString(Arrays.copyOfRange(qrStatus, 47, 48)).substring(0, 2);
        return extendFlag.equals("01");
    }

    /**
     * Byte 27 as two hex characters.
     */
    public static String getCardType() {
        //卡类型 第27字节
        return HexUtils.bytesToHex(Arrays.copyOfRange(MetroQrCodeOperator.data, 27, 28));
    }

    /**
     * Throws when the phone clock is more than 120 s behind the request time, when the image has
     * expired, or when the count has reached maxRefreshCount. Otherwise it stores the count at
     * 57-58, plus one when updateTimes is set, and the unreduced expiry at 112-115. saveQrRecord
     * picks the expiry to test: write-back paths use the full lifetime, the others the lifetime
     * minus qrInterval.
     */
    private static void validateTimeWindow(boolean updateTimes, boolean saveQrRecord) {
        //手机当前秒级时间戳
        int phoneTime = HexUtils.currentSeconds();
        int generateQrCodeRequestTime = Integer.parseInt(HexUtils.bytesToHex(Arrays.copyOfRange(data, 116, 120)), radix);
        int partTime = Integer.parseInt(HexUtils.bytesToHex(new byte[]{data[122],data[123]}),radix) * 60;
        // Example: a lifetime of 0x003C = 60 minutes and a qrInterval of 30 give an expiry of
        // request time + 3570, and an unreduced expiry of + 3600.
        int qrCodeExpireTime = generateQrCodeRequestTime + partTime - qrInterval;
        int qrCodeExpireTimeNoReduceExpire=generateQrCodeRequestTime+partTime;
        DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The eight-hour shift only affects this log line.
        LogUtil.i("MetroQrCodeOperator128","手机当前时间:"+ simpleDateFormat.format(new Date(phoneTime*1000L-8 * 3600 * 1000)) +
                " 生码服务器时间:"+simpleDateFormat.format(new Date((long)generateQrCodeRequestTime*1000-8 * 3600 * 1000)) +
                " 二维码有效期(减刷新时间):"+simpleDateFormat.format(new Date((long)qrCodeExpireTime*1000-8 * 3600 * 1000))+
                " 二维码有效期(未减刷新时间):"+simpleDateFormat.format(new Date((long)qrCodeExpireTimeNoReduceExpire*1000-8 * 3600 * 1000)));
        // Allows the phone clock to be up to 120 s behind. With a request time of 1000, a phone
        // time of 879 throws (999 < 1000) and 880 passes.
        if (phoneTime + 120 < generateQrCodeRequestTime) {
            LogUtil.e("MetroQrCodeOperator128", "系统时间小于获取二维码请求申请时间 请重新联机");
            MpassMonitorUtil.reportQrError("fail",MpassMonitorUtil.ErrorCode.Error10011.getErrorCode(),null);
            throw new MetroQrCodeException(MetroQrCodeExcetpionType.QRCODE_PHONE_TIME_ERROR, "系统时间小于获取二维码请求申请时间 请重新联机");
        }
        // Write-back gets qrInterval more seconds. With the example above, a phone time of request
        // + 3580 passes this branch but would fail the other one.
        if (saveQrRecord) {
            //回写模式 以未减刷新时间的有效期判断
            if (phoneTime >= qrCodeExpireTimeNoReduceExpire) {
                LogUtil.e("MetroQrCodeOperator128", "回写  当前二维码已经过期 当前时间大于分散因子有效期了 请重新联机");
                throw new MetroQrCodeException(MetroQrCodeExcetpionType.QRCODE_REFERSH, "回写  当前二维码已经过期 当前时间大于分散因子有效期了 请重新联机");
            }
        } else {
            //非回写模式 以减去刷新时间的有效期判断
            if (phoneTime >= qrCodeExpireTime) {
                LogUtil.e("MetroQrCodeOperator128", "非回写  当前二维码已经过期 当前时间大于分散因子有效期了 请重新联机");
                throw new MetroQrCodeException(MetroQrCodeExcetpionType.QRCODE_REFERSH, "非回写  当前二维码已经过期 当前时间大于分散因子有效期了 请重新联机");
            }
        }
        //当前二维码刷新次数
        int refreshCounts = Integer.parseInt(HexUtils.bytesToHex(Arrays.copyOfRange(data, 57, 59)), radix);
        // Checked before the increment, so the stored count can reach at most maxRefreshCount. A
        // count already at the limit is rejected even in offline checks.
        if (refreshCounts >= maxRefreshCount) {
            LogUtil.e("MetroQrCodeOperator128", "当前二维码刷新次数超出限制 请重新初始化"+" refreshCounts:"+refreshCounts);
            MpassMonitorUtil.reportQrError("fail",MpassMonitorUtil.ErrorCode.Error10008.getErrorCode(),null);
            throw new MetroQrCodeException(MetroQrCodeExcetpionType.QRCODE_REFERSH, "当前二维码刷新次数超出限制 请重新初始化");
        }
        byte[] refreshNums;
        if (updateTimes) {
            refreshCounts = refreshCounts + 1;
            refreshNums = HexUtils.hexToBytes(HexUtils.intToHex(refreshCounts));
        } else {
            refreshNums = HexUtils.hexToBytes(HexUtils.intToHex(refreshCounts));
        }
         // The count always takes two bytes. A one-byte hex form is stored as 00 xx, so 5 becomes
         // 00 05, and a form longer than two bytes is rejected.
         if(refreshNums.length==1){
            data[57] = 0;
            data[58] = refreshNums[0];
        } else if (refreshNums.length == 2) {
            data[57] = refreshNums[0];
            data[58] = refreshNums[1];
        } else {
            LogUtil.e("MetroQrCodeOperator128", "当前二维码刷新次数格式非法 刷新次数"+" refreshCounts:"+refreshCounts);
             MpassMonitorUtil.reportQrError("fail",MpassMonitorUtil.ErrorCode.Error10009.getErrorCode(),null);
            throw new MetroQrCodeException(MetroQrCodeExcetpionType.QRCODE_REFERSH, "当前二维码刷新次数格式非法 刷新次数");
        }
        //二维码有效期 112-115
        writeBytes(112, HexUtils.hexToBytes(HexUtils.intToHex(qrCodeExpireTimeNoReduceExpire)));
    }

    /**
     * Signs bytes 0-123 with processKey, passing a zero-filled 8-byte array as the second
     * argument, and writes the result from byte 124. Any change to bytes 0-123 must be followed by
     * this call, or verifyPairingResponse compares against an outdated code. A 128-byte image
     * leaves four bytes for the result.
     */
    private static void recomputeAuthCode() {
        LogUtil.i("MetroQrCodeOperator128","重新计算应用认证码 0-124字节数据:"+HexUtils.bytesToHex(Arrays.copyOfRange(data, 0, 124)));
        byte[] validCode = TripleDesMac.computeMac(processKey, new byte[8], Arrays.copyOfRange(data, 0, 124));
        LogUtil.i("MetroQrCodeOperator128","对应的应用认证码:"+HexUtils.bytesToHex(validCode));
        //写入最后的数据 //124-127
        writeBytes(124, validCode);
    }

    /**
     * Copies dataIn into the image from index and returns the offset just past it, which lets
     * callers chain fields. An overrun throws ArrayIndexOutOfBoundsException only after the bytes
     * before it are written.
     */
    private static int writeBytes(int index, byte[] dataIn) {
        for (byte item : dataIn) {
            data[index] = item;
            index++;
        }
        return index;
    }

    /**
     * The frame is a two-byte length, the command byte, then the payload, and the length counts
     * the command byte plus the payload. Example: an 8-byte payload gives 00 09 and an 11-byte
     * frame, which getFrameLength reads back as 11.
     */
    public static byte[] buildFrame(byte[] payload, byte commandByte) {
        byte[] frame = new byte[payload.length + 1 + 2];
        byte[] dataLengthArray = HexUtils.hexToBytes(HexUtils.intToHex(payload.length + 1));
        // A one-byte hex length gets a leading zero byte; otherwise its first two bytes are used.
        if (dataLengthArray.length == 1) {
            frame[0] = 0x00;
            frame[1] = dataLengthArray[0];
        } else {
            frame[0] = dataLengthArray[0];
            frame[1] = dataLengthArray[1];
        }
        frame[2] = commandByte;
        System.arraycopy(payload, 0, frame, 3, payload.length);
        return frame;
    }

    /**
     * Handles the gate's 0x33 pairing frame. The length field must match the real length, byte 2
     * must be 0x33, and the bytes after it must equal the image's auth code at 124-127. When
     * hasSepTag is set, the last byte is dropped first. The reply is a 0x34 frame carrying the
     * account cert code (17-20) followed by its MAC under processKey.
     */
    public static byte[] verifyPairingResponse(boolean hasSepTag, byte[] responseBytes) {
        //长度和读到的长度不一致 报错即可
        int lengthField = getFrameLength(responseBytes);
        if (lengthField != responseBytes.length) {
            LogUtil.e("MetroQrCodeOperator128", "33蓝牙连接认证失败  报文长度不匹配 总长度:" + responseBytes.length + " V体报文长度:" + lengthField);
            throw new MetroQrCodeException(MetroQrCodeExcetpionType.QRCODE_DATA_ERROR, "33蓝牙连接认证失败 LV长度不一致");
        }
        if (responseBytes[2] != 0x33) {
            LogUtil.e("MetroQrCodeOperator128", "33蓝牙连接认证失败  命令字不匹配:" + responseBytes[2]);
            throw new MetroQrCodeException(MetroQrCodeExcetpionType.QRCODE_DATA_ERROR, "33蓝牙连接认证失败 命令字不匹配");
        }
        byte[] bleServerAuthCode;
        if (hasSepTag) {
            // Example: an 8-byte frame with hasSepTag yields bytes 3-6 as the code; byte 7 is
            // dropped.
            bleServerAuthCode = Arrays.copyOfRange(responseBytes, 3, responseBytes.length - 1);
        } else {
            bleServerAuthCode = Arrays.copyOfRange(responseBytes, 3, responseBytes.length);
        }
        byte[] localAuthCode = Arrays.copyOfRange(MetroQrCodeOperator.data, 124, 128);
        LogUtil.i("MetroQrCodeOperator128", "33蓝牙连接认证 闸机发过来AuthCode:" + HexUtils.bytesToHex(bleServerAuthCode) + " 本地二维码AuthCode:" + HexUtils.bytesToHex(localAuthCode));
        // Arrays.equals also fails on a length difference, so a code of the wrong size is rejected
        // here.
        if (!Arrays.equals(localAuthCode, bleServerAuthCode)) {
            LogUtil.e("MetroQrCodeOperator128", "33蓝牙连接认证失败 应用认证码不一致");
            MpassMonitorUtil.reportBleError(MpassMonitorUtil.ErrorCode.Error21003.getErrorCode(), "");
            throw new MetroQrCodeException(MetroQrCodeExcetpionType.QRCODE_DATA_ERROR, "33蓝牙连接认证失败 应用认证码不一致");
        }
        //账户认证码 17-20 及其MAC
        byte[] issuerMacPlain = Arrays.copyOfRange(MetroQrCodeOperator.data, 17, 21);
        // Only the four cert code bytes are signed, with the same key and zero-filled argument as
        // the auth code.
        byte[] issuerMacSelf = TripleDesMac.computeMac(processKey, new byte[8], issuerMacPlain);
        byte[] bytes = new byte[issuerMacPlain.length + issuerMacSelf.length];
        System.arraycopy(issuerMacPlain, 0, bytes, 0, issuerMacPlain.length);
        System.arraycopy(issuerMacSelf, 0, bytes, issuerMacPlain.length, issuerMacSelf.length);
        return buildFrame(bytes, (byte) 0x34);
    }

    /**
     * Checks a 0x31 write-back packet and builds the 0x32 reply. Any exception in the try,
     * including bounds or parse errors from a short packet, becomes BleResponseCode.FAILURE, and a
     * reply is still built. The checks leave the image unchanged; the reply reports the local
     * count plus one, while the stored count changes in write-back paths such as writeBackPacket.
     */
    public static byte[] verifyAndBuild31Response(byte[] cmd) {
        LogUtil.i("MetroQrCodeOperator128", "开始校验31数据：" + HexUtils.bytesToHex(cmd));
        // This local 11-byte array hides the static field. Below, a bare data means the reply
        // body, and the image is reached through MetroQrCodeOperator.data.
        byte[] data = new byte[11];
        //32应答首字节 校验异常时为失败码
        byte resultCode = 0;
        try {
            int lengthField = getFrameLength(cmd);
            if (cmd.length != lengthField) {
                LogUtil.e("MetroQrCodeOperator128", "31校验失败  报文长度不匹配 总长度:" + cmd.length + " V体报文长度:" + lengthField);
                MpassMonitorUtil.reportBleError(MpassMonitorUtil.ErrorCode.Error20000.getErrorCode(), "");
                throw new MetroQrCodeException(MetroQrCodeExcetpionType.QRCODE_DATA_ERROR, "31当前回写数据报文长度异常 请检查");
            }
            if (0x31 != cmd[2]) {
                LogUtil.e("MetroQrCodeOperator128", "31数据包命令代码错误  请检查" + HexUtils.bytesToHex(cmd));
                throw new MetroQrCodeException(MetroQrCodeExcetpionType.QRCODE_DATA_ERROR, "31数据包命令代码错误 请检查");
            }
            // These counters only feed the error reports. With matching card numbers the report
            // carries cmd 4-5 followed by 6-7; otherwise it carries cmd 48-49 alone.
            String countNumS = HexUtils.bytesToHex(Arrays.copyOfRange(cmd, 4, 6));
            String countNumE = HexUtils.bytesToHex(Arrays.copyOfRange(cmd, 6, 8));
            String countNum30Cmd = HexUtils.bytesToHex(Arrays.copyOfRange(cmd, 48, 50));
            if (MetroQrCodeOperator.hasCardIdMismatch(cmd)) {
                countNumE = "";
            } else {
                countNum30Cmd = countNumS;
            }
            // The received MAC is everything from byte 56 on. The computed MAC covers bytes 3-55,
            // so the type byte and all fields are signed but the length and command byte are not.
            String rcvMac = HexUtils.bytesToHex(Arrays.copyOfRange(cmd, 56, cmd.length));
            //以报文第3-55字节为基准数据计算MAC
            String calMac = HexUtils.bytesToHex(TripleDesMac.computeMac(processKey, new byte[8], Arrays.copyOfRange(cmd, 3, 56)));
            if (!rcvMac.equals(calMac)) {
                LogUtil.e("MetroQrCodeOperator128", "31数据参数MAC校验出错 请检查 计算二维码得到MAC:" + calMac + " 31数据中的MAC:" + rcvMac);
                MpassMonitorUtil.reportBleError(MpassMonitorUtil.ErrorCode.Error20001.getErrorCode(), countNum30Cmd + countNumE);
                throw new MetroQrCodeException(MetroQrCodeExcetpionType.QRCODE_DATA_ERROR, "31数据包参数MAC校验出错");
            }
            //交易类型只接受 0x6a 0x6b 0x6c

            if (0x6a != cmd[3] && 0x6b != cmd[3] && 0x6c != cmd[3]) {
                // The type is checked after the MAC, so a correctly signed packet with an unknown
                // type is reported under the same code as a MAC failure.
                LogUtil.e("MetroQrCodeOperator128", "31无法识别的交易类型 类型:" + HexUtils.bytesToHex(new byte[]{cmd[3]}));
                MpassMonitorUtil.reportBleError(MpassMonitorUtil.ErrorCode.Error20001.getErrorCode(), countNum30Cmd + countNumE);
                throw new MetroQrCodeException(MetroQrCodeExcetpionType.QRCODE_DATA_ERROR, "31无法识别的交易类型");
            }
            //校验刷新次数

            int refreshCountLocal = Integer.parseInt(HexUtils.bytesToHex(Arrays.copyOfRange(MetroQrCodeOperator.data, 57, 59)), radix);

            // The packet's count at 45-46 must equal the image's at 57-58, so the packet must have
            // been built against the current count.
            int refreshCountCmd = Integer.parseInt(HexUtils.bytesToHex(Arrays.copyOfRange(cmd, 45, 47)), radix);
            LogUtil.i("MetroQrCodeOperator128", "本地二维码刷新次数:" + refreshCountLocal + ",31命令中刷新次数:" + refreshCountCmd);
            if (refreshCountLocal != refreshCountCmd) {
                LogUtil.e("MetroQrCodeOperator128", "二维码刷新次数不一致 无法写入应用区数据");
                MpassMonitorUtil.reportBleError(MpassMonitorUtil.ErrorCode.Error20002.getErrorCode(), countNum30Cmd + countNumE);
                throw new MetroQrCodeException(MetroQrCodeExcetpionType.QRCODE_DATA_ERROR, "二维码刷新次数不一致 无法写入应用区数据");
            }
        } catch (Exception e) {
            LogUtil.e("MetroQrCodeOperator128", "31蓝牙回写数据包操作失败" + e.getMessage());
            resultCode = BleResponseCode.FAILURE;
        } finally {
            // Runs on success and on failure: byte 0 is the result (0 when all checks pass) and
            // byte 1 echoes cmd[3]. Then come the current seconds and the local count plus one in
            // two bytes, and unused bytes stay zero. With a four-byte time the count lands at 6-7
            // and bytes 8-10 stay zero.
            data[0] = resultCode;
            data[1] = cmd[3];
            //写入当前时间
            byte[] appResBaseInfo = HexUtils.hexToBytes(HexUtils.intToHex(HexUtils.currentSeconds()));
            int index = 2;
            for (byte item : appResBaseInfo) {
                data[index++] = item;
            }
            //刷新次数加一 按两字节填写
            byte[] appResRefreshNum = HexUtils.hexToBytes(HexUtils.intToHex(Integer.parseInt(HexUtils.bytesToHex(Arrays.copyOfRange(MetroQrCodeOperator.data, 57, 59)), radix) + 1));
            // Same padding as in validateTimeWindow: a one-byte hex count becomes 00 xx. An
            // exception thrown here escapes the method, since it lies outside the try.
            if (appResRefreshNum.length == 1) {
                data[index++] = 0;
                data[index++] = appResRefreshNum[0];
            } else if (appResRefreshNum.length == 2) {
                data[index++] = appResRefreshNum[0];
                data[index++] = appResRefreshNum[1];
            } else {
                LogUtil.e("MetroQrCodeOperator128", "32命令中刷新次数格式非法");
                throw new MetroQrCodeException(MetroQrCodeExcetpionType.QRCODE_REFERSH, "32命令中刷新次数格式非法");
            }
        }
        // An 11-byte body gives a 14-byte frame with length 00 0C.
        byte[] response = buildFrame(data, (byte) 0x32);
        LogUtil.i("MetroQrCodeOperator128", "32应答码:" + HexUtils.bytesToHex(response));
        return response;
    }

    /**
     * True when the full lifetime ends within the given hours from now while the reduced expiry
     * has not yet passed. Example: request time T, 60 minutes, qrInterval 30, phone time T+1000
     * and hours 1: 3600 + 1000 > 3600, and 1000 < 3570, so true.
     */
    public static boolean willExpireWithin(int hours) {
        int phoneTime = HexUtils.currentSeconds();
        int generateQrCodeRequestTime = Integer.parseInt(HexUtils.bytesToHex(Arrays.copyOfRange(data, 116, 120)), radix);
        int qrCodeExpireTime = Integer.parseInt(HexUtils.bytesToHex(new byte[]{data[122], data[123]}), radix) * 60 + generateQrCodeRequestTime - qrInterval;
        //指定小时内将过期 且当前仍在有效期内
        return hours * 60 * 60 + phoneTime > generateQrCodeRequestTime + Integer.parseInt(HexUtils.bytesToHex(new byte[]{data[122], data[123]}), radix) * 60
                && phoneTime < qrCodeExpireTime;
    }

    /**
     * Writes the strings back to back from byte 68 without checking their lengths. They must
     * decode to 1, 4, 4, 4, 1, 2, 24 and 4 bytes, ending at 111, or the later fields shift. It
     * then checks the window without counting a refresh and re-signs.
     */
    public static void updateExtendedInfo(String cardChildType, String activeTime, String stationCode1, String stationCode2,
                                          String rangeMark, String vaildHours, String reserved, String extendMac) {
        //应用信息扩展区 从第68字节开始依次写入
        int index = writeBytes(68, HexUtils.hexToBytes(cardChildType.toUpperCase()));
        index = writeBytes(index, HexUtils.hexToBytes(activeTime.toUpperCase()));
        index = writeBytes(index, HexUtils.hexToBytes(stationCode1.toUpperCase()));
        index = writeBytes(index, HexUtils.hexToBytes(stationCode2.toUpperCase()));
        index = writeBytes(index, HexUtils.hexToBytes(rangeMark.toUpperCase()));
        index = writeBytes(index, HexUtils.hexToBytes(vaildHours.toUpperCase()));
        index = writeBytes(index, HexUtils.hexToBytes(reserved.toUpperCase()));
        writeBytes(index, HexUtils.hexToBytes(extendMac.toUpperCase()));
        validateTimeWindow(false, false);
        recomputeAuthCode();
    }

    /**
     * Loads a day ticket. ticketId is its code in hex, as getTicketId hands it out, under the
     * current process key. The extension area is filled from the ticket: sub-type productType (one
     * byte of hex), start time (seconds + 8 h), lineNo and stationNo as hex bitmaps left-padded to
     * four bytes, valid hours from end - begin, and the extension MAC over 68-107; then the code is
     * checked and re-signed. Times are "yyyy-MM-dd HH:mm:ss".
     */
    public static void initFromStrings(String ticketId, String stationNo, String lineNo, String validTimeBeginStr, String validTimeEndStr,
                                       String productType, String productTypeName, String orderNo) {
        LogUtil.i("MetroQrCodeOperator128", "日票:" + productTypeName + " 订单号:" + orderNo);
        // Replaces the whole image with the decoded ticketId. processKey stays from an earlier
        // initialization and signs both the extension MAC and the auth code below.
        data = HexUtils.hexToBytes(ticketId);
        long begin;
        long end;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Parsed in the default time zone and cut to whole seconds.
            begin = format.parse(validTimeBeginStr).getTime() / 1000;
            end = format.parse(validTimeEndStr).getTime() / 1000;
        } catch (java.text.ParseException e) {
            throw new MetroQrCodeException(MetroQrCodeExcetpionType.QRCODE_DATA_ERROR, "日票有效期格式有误");
        }
        String activeTime = HexUtils.intToHex((int) begin + 8 * 3600);
        // Left-pads with zeros to eight hex digits, so "1F" becomes "0000001F". Longer input is
        // not shortened.
        String line = String.format("%8s", lineNo).replace(' ', '0');
        String station = String.format("%8s", stationNo).replace(' ', '0');
        // Hours are rounded down: a span of 86399 s gives 23, written "0017".
        String hours = String.format("%04X", (end - begin) / 3600);
        // Forty-eight zeros, which is 24 reserved bytes.
        String reserved = String.format("%048d", 0);
        // Joined in the extension layout order, so the MAC covers exactly the 40 bytes that
        // updateExtendedInfo writes at 68-107. The range mark is fixed at "00".
        byte[] extension = HexUtils.hexToBytes(productType + activeTime + line + station + "00" + hours + reserved);
        String extendMac = HexUtils.bytesToHex(TripleDesMac.computeMac(processKey, new byte[8], extension));
        // updateExtendedInfo then checks the time window and recomputes the auth code over the new
        // extension.
        updateExtendedInfo(productType, activeTime, line, station, "00", hours, reserved, extendMac);
    }

    /**
     * Rebuilds the image from a compact source. Source bytes 0-67 go to the same offsets, 68-71 to
     * the expiry at 112-115 and 72-79 to the factor at 116-123, and the result is signed. Bytes
     * 68-111 stay zero. processKey then refers to the caller's array. No time-window check runs
     * and initialized is not set. Arrays.copyOfRange zero-pads a source shorter than 80 bytes but
     * throws once a start offset exceeds its length.
     */
    public static void loadFromData(byte[] source, byte[] key) {
        processKey = key;
        data = new byte[bufferSize];
        //账户区及应用信息区 0-67
        int index = writeBytes(0, Arrays.copyOfRange(source, 0, 1));
        index = writeBytes(index, Arrays.copyOfRange(source, 1, 7));
        index = writeBytes(index, Arrays.copyOfRange(source, 7, 17));
        index = writeBytes(index, Arrays.copyOfRange(source, 17, 21));
        index = writeBytes(index, Arrays.copyOfRange(source, 21, 25));
        index = writeBytes(index, Arrays.copyOfRange(source, 25, 27));
        index = writeBytes(index, Arrays.copyOfRange(source, 27, 28));
        index = writeBytes(index, Arrays.copyOfRange(source, 28, 29));
        index = writeBytes(index, Arrays.copyOfRange(source, 29, 33));
        index = writeBytes(index, Arrays.copyOfRange(source, 33, 37));
        index = writeBytes(index, Arrays.copyOfRange(source, 37, 41));
        index = writeBytes(index, Arrays.copyOfRange(source, 41, 45));
        index = writeBytes(index, Arrays.copyOfRange(source, 45, 47));
        index = writeBytes(index, Arrays.copyOfRange(source, 47, 51));
        index = writeBytes(index, Arrays.copyOfRange(source, 51, 53));
        index = writeBytes(index, Arrays.copyOfRange(source, 53, 57));
        index = writeBytes(index, Arrays.copyOfRange(source, 57, 59));
        // Bytes 59-67 are copied as one block.
        writeBytes(index, Arrays.copyOfRange(source, 59, 68));
        //二维码有效期 112-115 与分散因子 116-123
        index = writeBytes(112, Arrays.copyOfRange(source, 68, 72));
        writeBytes(index, Arrays.copyOfRange(source, 72, 80));
        recomputeAuthCode();
    }

}
