package com.torderix.yisdk.business.bean.response;

/** A trip (card order) check's reply: how long (ms) it holds. */
public class TripResult extends CardResult {
}
