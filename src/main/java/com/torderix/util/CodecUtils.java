package com.torderix.util;

import com.torderix.go.go.util.HexUtil;

public class CodecUtils extends HexUtil {
}
