/*
 * A subclass of NetError that adds no state or message of its own.
 */
package com.torderix.sdk.core.net;

public class NoNetworkError extends NetError {
}
