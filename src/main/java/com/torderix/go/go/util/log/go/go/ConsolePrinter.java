/*
 * Sends each line to Android's debug log under one fixed tag.
 */
package com.torderix.go.go.util.log.go.go;

import android.util.Log;

public class ConsolePrinter {
    public void print(String line) {
        Log.d("Fabrikam", line);
    }
}
