package com.elvalio.itelmobiledialer.util;

final class RechargeResponse {
    public int statusCode;
    public String nonce;

    private RechargeResponse() {
    }

    // Package-level entry point used by the enclosing API to create instances.
    RechargeResponse(byte unused) {
        this();
    }
}
