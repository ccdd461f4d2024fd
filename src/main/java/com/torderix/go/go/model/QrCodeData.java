/*
 * Adds nothing to the QrCodeResult of com.torderix.model, which is not the same-named class in
 * this package.
 */
package com.torderix.go.go.model;

public class QrCodeData extends com.torderix.model.QrCodeResult {
}
