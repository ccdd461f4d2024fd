package com.zenvono.library.log;

/**
 * The library's monitoring events: codes shown and requested, gate links, replies and errors. Each
 * event is written to the log under the tag "MpassMonitor".
 */
public class MpassMonitorUtil {
    public enum ErrorCode {
        Error10000, Error10001, Error10002, Error10003, Error10004, Error10005, Error10006, Error10008, Error10009,
        Error10011, Error20000, Error20001, Error20002, Error20003, Error20004, Error20005, Error20006, Error20007,
        Error21001, Error21002, Error21003;

        public String getErrorCode() {
            return name().substring(5);
        }
    }

    private static void report(String event, Object... fields) {
        StringBuilder sb = new StringBuilder(event);
        for (Object field : fields) {
            sb.append(' ').append(field);
        }
        LogUtil.i("MpassMonitor", sb.toString());
    }

    /** An exception message. */
    public static void reportException(String message) {
        report("exception", message);
    }

    public static void reportError(String code) {
        report("error", code);
    }

    public static void reportErrorWithDetail(String code, String detail) {
        report("error", code, detail);
    }

    public static void reportBleError(String code, String counts) {
        report("bleError", code, counts);
    }

    public static void reportQrError(String result, String code, String detail) {
        report("qrError", result, code, detail);
    }

    public static void reportErrorReply(String reply) {
        report("errorReply", reply);
    }

    public static void reportSuccessReply(String reply) {
        report("successReply", reply);
    }

    public static void reportGateConnect(String handshake) {
        report("gateConnect", handshake);
    }

    public static void reportAuthCode(String reply) {
        report("authCode", reply);
    }

    public static void reportGateData(String packet) {
        report("gateData", packet);
    }

    public static void reportQrCodeShow(String result, String detail, String code) {
        report("qrCodeShow", result, detail, code);
    }

    public static void reportQrCodeRequest(String result, String millis) {
        report("qrCodeRequest", result, millis);
    }

    public static void reportGateIn(boolean maglev, String gate, String stationName, String millis, String code) {
        report("gateIn", maglev, gate, stationName, millis, code);
    }

    public static void reportGateOut(boolean maglev, String gate, String stationName, String millis, String code) {
        report("gateOut", maglev, gate, stationName, millis, code);
    }
}
