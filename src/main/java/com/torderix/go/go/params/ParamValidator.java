/*
 * Checks that a caller's string map holds every parameter the SDK needs, then copies those values
 * into an AccountInfo. The keys are split into three groups (app, user and page), built once in
 * the private constructor of a lazily created singleton. findMissingAllKeys checks all three
 * groups and returns a message or null. validateBasic checks only the app and user groups and
 * reports the result through Callback. buildInfo copies whatever is present, and absent keys
 * become null fields, so it enforces neither check.
 */
package com.torderix.go.go.params;

import android.support.annotation.NonNull;

import com.torderix.go.go.model.AccountInfo;
import com.torderix.go.go.util.CheckUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ParamValidator {
    private List<String> appKeys;
    private List<String> userKeys;

    public interface Callback {
        void onSuccess();

        void onError(String errorMsg);
    }

    /**
     * These are fixed-size Arrays.asList lists, and their order decides which missing key is
     * reported first.
     */
    private ParamValidator() {
        // App 结合口所需的参数集
        appKeys = Arrays.asList("appId", "apiKey", "pubilckey", "url");
        // 用户所需的参数集
        userKeys = Arrays.asList("userId", "cardId", "serviceScope");
        // 页面参数集
        pageKeys = Arrays.asList("pageType", "cityId");
    }

    /**
     * Uses the holder idiom: INSTANCE is built on the first getInstance call, and class
     * initialization guarantees it is built only once.
     */
    private static class InstanceHolder {
        private static final ParamValidator INSTANCE = new ParamValidator();
    }

    public static ParamValidator getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * This field is assigned in the constructor along with the other two groups, even though it is
     * declared down here.
     */
    private List<String> pageKeys;

    /**
     * Returns a message for the first key, in list order, whose value is empty. For example, with
     * appId and apiKey set but pubilckey absent, it returns "pubilckey is null" and stops. An
     * empty map gives "Params is null" before any key is checked, and null means nothing is
     * missing.
     */
    private String findMissingKey(List<String> keys, @NonNull Map<String, String> params) {
        if (CheckUtil.isEmpty(params)) {
            return "Params is null";
        }
        for (String key : keys) {
            if (CheckUtil.isEmpty(params.get(key))) {
                return key + " is null";
            }
        }
        return null;
    }

    /**
     * Merges the groups into one list so a single scan finds the first gap across all of them.
     */
    private String findMissingKeyIn(@NonNull Map<String, String> params, @NonNull List<String>... keysList) {
        return findMissingKey(CheckUtil.merge(keysList), params);
    }

    /**
     * Exactly one callback method runs, synchronously, on the calling thread.
     */
    private void validate(@NonNull Map<String, String> params, @NonNull List<String> keys, Callback callback) {
        String missingInformation = findMissingKey(keys, params);
        if (CheckUtil.isNotEmpty(missingInformation)) {
            callback.onError(missingInformation);
        } else {
            callback.onSuccess();
        }
    }

    public final String findMissingAllKeys(@NonNull Map<String, String> params) {
        return findMissingKeyIn(params, appKeys, userKeys, pageKeys);
    }

    public final void validateBasic(@NonNull Map<String, String> params, Callback callback) {
        // Page keys are left out here, so pageType and cityId may be missing and still pass.
        validate(params, CheckUtil.merge(new List[]{appKeys, userKeys}), callback);
    }

    public AccountInfo buildInfo(@NonNull Map<String, String> params) {
        AccountInfo info = new AccountInfo();
        info.setAppId(params.get("appId"));
        info.setApiKey(params.get("apiKey"));
        info.setPublicKey(params.get("pubilckey"));
        info.setUrl(params.get("url"));
        info.setUserId(params.get("userId"));
        info.setCardId(params.get("cardId"));
        info.setCityId(params.get("cityId"));
        info.setServiceScope(params.get("serviceScope"));
        info.setPageType(params.get("pageType"));
        // The sign type is always fixed and is never read from params.
        info.setSignType("RSA2");
        return info;
    }
}
