package com.zenvono.library.util;

/** Result byte of a 0x32 reply to the gate: 0 for success. */
public class BleResponseCode {
    public static final byte FAILURE = 0x01;
}
