package com.torderix.ridecode.sdk.util;

import com.torderix.go.go.util.Base64Util;

public class Base64Utils extends Base64Util {
}
