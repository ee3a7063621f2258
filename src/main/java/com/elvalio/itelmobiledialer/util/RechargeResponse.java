/*
 * Carries the status code and nonce that RechargeApi.fetchStatus hands back to RechargeTask.
 */
package com.elvalio.itelmobiledialer.util;

final class RechargeResponse {
    public int statusCode;
    public String nonce;

    RechargeResponse() {
    }
}
