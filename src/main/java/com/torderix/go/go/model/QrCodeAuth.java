/*
 * Holds the per-service QrCodeItem list, and returns it as it is rather than as a copy.
 */
package com.torderix.go.go.model;

import java.util.List;

public class QrCodeAuth {
    private List<QrCodeItem> items;

    public List<QrCodeItem> getItems() {
        return items;
    }
}
