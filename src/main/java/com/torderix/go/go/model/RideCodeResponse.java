package com.torderix.go.go.model;

public class RideCodeResponse extends SessionAuthResponse {
}
