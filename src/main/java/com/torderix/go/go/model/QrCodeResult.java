/*
 * Adds nothing to QrCodeData; it is a second name for it in the model package.
 */
package com.torderix.go.go.model;

public class QrCodeResult extends QrCodeData {
}
