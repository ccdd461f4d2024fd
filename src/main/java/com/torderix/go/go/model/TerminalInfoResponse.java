package com.torderix.go.go.model;

/** The answer to a QR code authorisation. */
public class TerminalInfoResponse extends AuthResp {
}
