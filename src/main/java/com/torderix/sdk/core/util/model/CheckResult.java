/*
 * An immutable pair returned by AuthChecker.checkQrCodeRule, with public final fields and no
 * getters.
 */
package com.torderix.sdk.core.util.model;

/** A rule check: status 0 ready, 2 QR code auth needed, 3 rule sync needed; detail says why. */
public class CheckResult {
    public final int status;
    public final String detail;

    public CheckResult(int status, String detail) {
        this.status = status;
        this.detail = detail;
    }
}
