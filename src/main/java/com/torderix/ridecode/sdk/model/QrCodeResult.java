/*
 * This package's name for the shared ride code result, adding nothing to it.
 */
package com.torderix.ridecode.sdk.model;

public class QrCodeResult extends com.torderix.model.QrCodeResult {
}
