/*
 * One shared map from service id to rule type; ConcurrentHashMap lets threads read and write it
 * without extra locking.
 */
package com.torderix.go.go.model.go;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The rule type of each service: "01" codes built here, "02" codes fetched online. */
public class RuleConfig {
    private static final RuleConfig INSTANCE = new RuleConfig();
    private final Map<String, String> ruleTypes = new ConcurrentHashMap<>();

    public static RuleConfig getInstance() {
        return INSTANCE;
    }

    public String getRuleType(String serviceId) {
        // The null check is needed because ConcurrentHashMap.get throws on a null key; an unknown
        // id gives null.
        return serviceId == null ? null : ruleTypes.get(serviceId);
    }

    public void put(String serviceId, String ruleType) {
        // Null ids or types are dropped silently, since ConcurrentHashMap rejects nulls; a later
        // put for the same id replaces the type.
        if (serviceId != null && ruleType != null) ruleTypes.put(serviceId, ruleType);
    }
}
