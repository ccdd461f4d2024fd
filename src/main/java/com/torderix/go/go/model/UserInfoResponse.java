/*
 * Adds nothing to BaseResponse, so only the code and message are read.
 */
package com.torderix.go.go.model;

public class UserInfoResponse extends BaseResponse {
}
