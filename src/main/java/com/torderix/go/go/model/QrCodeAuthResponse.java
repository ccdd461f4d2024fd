package com.torderix.go.go.model;

/** The answer to a QR code authorisation. */
public class QrCodeAuthResponse extends AuthResp {
}
