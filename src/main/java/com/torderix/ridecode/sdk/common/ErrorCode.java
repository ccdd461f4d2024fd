/*
 * Error codes the ride code layer reports, each pairing a four-digit string code with a fixed
 * message that getMessage returns.
 */
package com.torderix.ridecode.sdk.common;

public enum ErrorCode {
    RIDEQRCODE_RESULT_ISNULL("1001", "二维码结果为空"),
    NET_ERROR("1002", "网络异常"),
    CREATE_OFFLINECODE_FAIL("1003", "生成二维码失败"),
    INIT_FAIL("1004", "SDK未初始化"),
    PARAMETER_ERROR("1006", "参数错误");

    private final String code;
    private final String message;

    ErrorCode(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
