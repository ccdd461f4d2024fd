package com.torderix.ridecode.sdk.util;

import com.torderix.go.go.util.HexUtil;

public class HexUtils extends HexUtil {
}
