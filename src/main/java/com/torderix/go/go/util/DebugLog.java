package com.torderix.go.go.util;

public class DebugLog extends Logger {
}
