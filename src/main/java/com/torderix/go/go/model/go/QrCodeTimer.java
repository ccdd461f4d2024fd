/*
 * Takes the current time from TimeSource rather than reading the system clock directly.
 */
package com.torderix.go.go.model.go;

import com.torderix.go.go.model.QrCodeParams;
import com.torderix.go.go.qrcode.TimeSource;

import java.util.Date;

/** The creation time of a code and its expiry after the params' expiresIn seconds. */
public class QrCodeTimer {
    private final QrCodeParams params;

    public QrCodeTimer(QrCodeParams params) {
        this.params = params;
    }

    public Date getCreateTime() {
        return new Date(TimeSource.now());
    }

    public Date getExpireTime(Date createTime) {
        // The 1000L makes the product a long, e.g. expiresIn 60 adds 60000 ms; an int product
        // would overflow past about 24 days of seconds.
        return new Date(createTime.getTime() + params.getExpiresIn() * 1000L);
    }
}
