/*
 * Session authorisation errors, each carrying a code string and a message; the codes run from 2101
 * to 2108.
 */
package com.torderix.go.go.datastore;

public enum SdkError {
    QR_AUTH_SESSION_INVALIDATE("2101", "会话授权无效"),
    PLATFORM_RESPONSE_SESSIONAUTH_RESULT_ISNULL("2102", "会话授权结果为空"),
    SESSION_AUTH_RESULT_VERIFY_FAILED("2103", "会话授权结果校验失败"),
    SESSION_AUTH_THROWABLE_ERROR("2104", "会话授权异常"),
    SESSION_AUTH_PARAMETER_IS_EMPTY("2105", "会话授权参数为空"),
    SESSION_AUTH_AUTHSTRIFO_IS_NULL("2106", "授权信息无法解析"),
    SESSION_AUTH_RANDOM_IS_NULL("2107", "授权信息缺少用户"),
    USERID_INCONFORMITY("2108", "授权用户与账户不一致");

    private final String code;
    private final String message;

    SdkError(String code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Looks up by constant name, not by code: valueOf throws IllegalArgumentException for an
     * unknown name and NullPointerException for null.
     */
    public static SdkError of(String name) {
        return valueOf(name);
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
