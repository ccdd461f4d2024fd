/*
 * The server's reply to a user verification request, parsed from JSON.
 */
package com.torderix.sdk.core.entity;

import com.torderix.go.go.model.BaseResponse;

import java.util.List;

/** The user check's reply: data.result lists what the server verified. */
public class UserResult extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * The element type is left untyped, so callers must cast each entry themselves.
         */
        private List<Object> result;

        public List<Object> getResult() {
            return result;
        }
    }
}
