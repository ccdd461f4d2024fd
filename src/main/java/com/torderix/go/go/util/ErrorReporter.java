/*
 * Sends an error code and its message, formatted as "error <code>: <msg>", to a caller-supplied
 * account logger.
 */
package com.torderix.go.go.util;

import com.torderix.go.go.chain.Functions;
import com.torderix.go.go.datastore.ErrorCode;
import com.torderix.go.go.model.AccountInfo;

public class ErrorReporter {
    public static void report(Functions.BiConsumer<AccountInfo, String> log, AccountInfo account, ErrorCode code) {
        log.accept(account, "error " + code.getCode() + ": " + code.getMsg());
    }
}
