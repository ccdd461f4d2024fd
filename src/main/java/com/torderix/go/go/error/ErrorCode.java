/*
 * Authorisation and QR code auth errors, each with a code and a message; UNKNOWN is the fallback
 * for codes that are not recognised.
 */
package com.torderix.go.go.error;

public enum ErrorCode {
    ONAPPAUTHCALLBACK_ISNULL("2001", "授权对象为空"),
    APPSIGNFORSESSIONAUTH_FAIL("2002", "应用签名失败"),
    SESSIONAUTH_FAIL("2003", "会话授权失败"),
    QR_AUTH_PARAMETER_IS_EMPTY("3001", "调用接口参数错误"),
    PLATFORM_RESPONSE_QRCODEAUTH_RESULT_ISNULL("3002", "发码授权结果为空"),
    QR_AUTH_CHECK_OR_SAVE_RESULT_FAIL("3003", "发码授权保存失败"),
    QR_AUTH_THROWABLE_ERROR("3004", "发码授权异常"),
    QR_AUTH_SERVICE_UNSUPPORTED("3005", "发码授权不支持该服务"),
    UNKNOWN("9999", "未知错误");

    private final String code;
    private final String msg;

    ErrorCode(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    /**
     * Matches the constant name, not the code: fromName("2001") throws IllegalArgumentException,
     * while fromName("ONAPPAUTHCALLBACK_ISNULL") works.
     */
    public static ErrorCode fromName(String name) {
        return valueOf(name);
    }

    /** An unknown code gives UNKNOWN. */
    public static ErrorCode fromCode(String code) {
        // Scans the constants in order; a null or unmatched code falls through, e.g.
        // fromCode("1234") gives UNKNOWN.
        for (ErrorCode e : values()) {
            if (e.code.equals(code)) return e;
        }
        return UNKNOWN;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
