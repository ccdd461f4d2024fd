/*
 * SDK-side error codes, each a code string with a message; getMsg and getMessage return the same
 * text.
 */
package com.torderix.go.go.datastore;

public enum ErrorCode {
    RIDEQRCODE_RESULT_ISNULL("1001", "二维码结果为空"),
    NET_ERROR("1002", "网络异常"),
    CREATE_OFFLINECODE_FAIL("1003", "生成二维码失败"),
    INIT_FAIL("1004", "SDK未初始化"),
    SDK_ERROR("1005", "SDK异常"),
    PARAMETER_ERROR("1006", "参数错误"),
    SESSIONAUTH_FAIL("1007", "会话授权失败");

    private final String code;
    private final String msg;

    ErrorCode(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    /** An unknown code gives SDK_ERROR. */
    public static ErrorCode fromCode(String code) {
        // Scans the constants in order. A null code matches nothing, since equals(null) is false,
        // so it also yields SDK_ERROR.
        for (ErrorCode e : values()) {
            if (e.code.equals(code)) return e;
        }
        return SDK_ERROR;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getMessage() {
        return msg;
    }
}
