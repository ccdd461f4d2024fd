package com.torderix.sdk.core.request;

/** The ride-code core's request queue, under this SDK's name. */
public class RequestManager extends com.torderix.go.go.network.RequestManager {
}
