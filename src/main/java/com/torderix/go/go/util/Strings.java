package com.torderix.go.go.util;

public class Strings extends CheckUtil {
}
