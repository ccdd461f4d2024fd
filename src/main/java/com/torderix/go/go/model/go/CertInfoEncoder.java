/*
 * Joins scriptId and scriptVersion with an underscore, e.g. "s1" and "3" give "s1_3"; an empty
 * scriptId gives "" whatever the version is.
 */
package com.torderix.go.go.model.go;

import com.torderix.go.go.model.CertInfo;
import com.torderix.go.go.util.CheckUtil;

/** The script key of a certificate whose codes a script builds; "" when Java builds them. */
public class CertInfoEncoder {
    private final CertInfo certInfo;

    public CertInfoEncoder(CertInfo certInfo) {
        this.certInfo = certInfo;
    }

    public String encode() {
        return CheckUtil.isEmpty(certInfo.getScriptId()) ? "" : certInfo.getScriptId() + "_" + certInfo.getScriptVersion();
    }
}
