package com.torderix.go.go.util;

public class Crypto extends CryptoUtil {
}
