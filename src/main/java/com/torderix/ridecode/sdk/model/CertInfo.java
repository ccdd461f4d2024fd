/*
 * This package's name for the shared certificate model, adding nothing to it.
 */
package com.torderix.ridecode.sdk.model;

public class CertInfo extends com.torderix.go.go.model.CertInfo {
}
