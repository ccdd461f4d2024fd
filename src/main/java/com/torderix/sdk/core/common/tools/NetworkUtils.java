package com.torderix.sdk.core.common.tools;

import com.torderix.go.go.api.go.NetworkUtil;

/** The ride-code core's connectivity check under this SDK's name. */
public class NetworkUtils extends NetworkUtil {
}
