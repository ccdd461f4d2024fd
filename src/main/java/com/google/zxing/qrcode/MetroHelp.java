/*
 * Holds a null default constant and wraps a file name in a File.
 */
package com.google.zxing.qrcode;

import java.io.File;

public class MetroHelp {
    public static final Object DEFAULT_VALUE = null;

    public static File getFileByName(String fileName) {
        return new File(fileName);
    }

}
