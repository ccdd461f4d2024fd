/*
 * The code and message shared by every response.
 */
package com.torderix.go.go.model;

public class BaseResponse {
    private String code;
    private String message;

    /**
     * Success means the code is exactly "0000"; a null code or any other code is a failure.
     */
    public boolean isSuccess() {
        return "0000".equals(code);
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
