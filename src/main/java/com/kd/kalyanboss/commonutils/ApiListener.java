package com.kd.kalyanboss.commonutils;

/**
 * Callbacks from ApiCall, each receiving the reply body or error text along with the endpoint
 * path.
 */
public interface ApiListener {
    void onWebServiceActionComplete(String data, String apiType);

    void onWebServiceError(String result, String apiType);
}
