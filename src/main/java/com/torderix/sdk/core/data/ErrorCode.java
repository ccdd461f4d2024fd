/*
 * Fixed failure codes the SDK reports, each pairing a numeric code string with a message for the
 * caller.
 */
package com.torderix.sdk.core.data;

public enum ErrorCode {
    INIT_FAIL("1004", "SDK未初始化"),
    PARAMETER_ERROR("1006", "参数错误"),
    RULE_FAIL("1008", "规则获取失败"),
    SERVER_EXCEPTION("9999", "服务异常");

    /**
     * A string, not an int, matching the (String code, String msg) failure callbacks used across
     * the SDK.
     */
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
