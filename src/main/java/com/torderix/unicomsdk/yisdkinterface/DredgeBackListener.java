/*
 * The host reports, per user, whether opening worked, along with a code and a message.
 */
package com.torderix.unicomsdk.yisdkinterface;

/** The host's answer to an opening request. */
public interface DredgeBackListener {
    void onResult(String userId, boolean success, String code, String message);
}
