/*
 * The reply to the QR code rule request; QrRuleManager hands its data to RuleTypeStore.
 */
package com.torderix.sdk.core.entity;

import com.torderix.go.go.model.BaseResponse;
import com.torderix.ridecode.sdk.model.CertInfo;

/** A city's QR code rule: its type ("01" offline, "02" online), version and certificate. */
public class QrRuleResult extends BaseResponse {
    private Rule data;

    public Rule getData() {
        return data;
    }

    /**
     * Filled only by JSON parsing and has no setters, so any field the reply omits stays null.
     */
    public static class Rule {
        private String ruleType;
        private String version;
        private CertInfo cert;

        public String getRuleType() {
            return ruleType;
        }

        public String getVersion() {
            return version;
        }

        public CertInfo getCert() {
            return cert;
        }
    }
}
