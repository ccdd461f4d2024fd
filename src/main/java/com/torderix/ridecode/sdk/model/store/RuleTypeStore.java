/*
 * Keeps one synced rule per user and city in a concurrent map keyed as userId_cityId, for example
 * "u1_c1". The getters read the rule type or certificate from that entry and return null when
 * nothing is stored.
 */
package com.torderix.ridecode.sdk.model.store;

import com.torderix.ridecode.sdk.model.CertInfo;
import com.torderix.sdk.core.entity.QrRuleResult;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The synced QR code rule of each user and city. */
public class RuleTypeStore {
    private static final RuleTypeStore INSTANCE = new RuleTypeStore();
    private final Map<String, QrRuleResult.Rule> rules = new ConcurrentHashMap<>();

    public static RuleTypeStore getInstance() {
        return INSTANCE;
    }

    /** Keeps the rule; false when the same version was kept already. */
    public boolean put(String userId, String cityId, QrRuleResult.Rule rule) {
        // The entry is replaced every time, even when put then reports false.
        QrRuleResult.Rule old = rules.put(userId + "_" + cityId, rule);
        // The old version goes through String.valueOf, so a null old version reads as "null" and
        // compares unequal to a real version.
        return old == null || !String.valueOf(old.getVersion()).equals(rule.getVersion());
    }

    public String getRuleType(String userId, String cityId) {
        QrRuleResult.Rule rule = rules.get(userId + "_" + cityId);
        return rule == null ? null : rule.getRuleType();
    }

    public CertInfo getCertInfo(String userId, String cityId) {
        QrRuleResult.Rule rule = rules.get(userId + "_" + cityId);
        return rule == null ? null : rule.getCert();
    }
}
