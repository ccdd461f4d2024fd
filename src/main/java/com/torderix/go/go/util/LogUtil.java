package com.torderix.go.go.util;

public class LogUtil extends Logger {
}
