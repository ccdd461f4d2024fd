package com.torderix.go.go.util;

public class JsonUtils extends JsonUtil {
}
