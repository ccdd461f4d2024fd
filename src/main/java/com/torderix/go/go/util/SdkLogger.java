package com.torderix.go.go.util;

public class SdkLogger extends Logger {
}
