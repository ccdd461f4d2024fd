package com.torderix.util;

import com.torderix.go.go.util.CheckUtil;

public class ObjectUtils extends CheckUtil {
}
