package com.torderix.ridecode.sdk.util;

import com.torderix.go.go.util.CheckUtil;

public class CommonUtils extends CheckUtil {
}
