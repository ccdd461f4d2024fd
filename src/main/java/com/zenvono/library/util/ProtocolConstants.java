package com.zenvono.library.util;

public class ProtocolConstants {
    /** A 0x32 reply whose result byte is this reports a failure to the gate. */
    public static final byte ERROR_TYPE = BleResponseCode.FAILURE;
}
