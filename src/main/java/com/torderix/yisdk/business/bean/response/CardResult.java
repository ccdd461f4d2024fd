/*
 * The parsed reply of the card check; TripResult reuses it unchanged for trips.
 */
package com.torderix.yisdk.business.bean.response;

import com.torderix.go.go.model.BaseResponse;

/** A card check's reply: how long (ms) it holds. */
public class CardResult extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * A primitive, so it is 0 when the reply has no duration.
         */
        private long duration;

        public long getDuration() {
            return duration;
        }
    }
}
