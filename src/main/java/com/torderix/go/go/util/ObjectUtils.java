package com.torderix.go.go.util;

public class ObjectUtils extends CheckUtil {
}
