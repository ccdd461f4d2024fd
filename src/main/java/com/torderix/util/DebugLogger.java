package com.torderix.util;

public class DebugLogger extends com.torderix.go.go.util.Logger {
}
