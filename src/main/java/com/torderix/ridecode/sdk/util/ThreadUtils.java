package com.torderix.ridecode.sdk.util;

import com.torderix.go.go.util.UiThread;

public class ThreadUtils extends UiThread {
}
