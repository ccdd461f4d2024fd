package com.torderix.go.go.qrcode;
