package com.zentaza.zentaza.kutuphaneler.bridge;

/**
 * Entry point of the HTTP client: Bridge.post(url).body(form).request(callback), or .response()
 * to wait for the reply on the calling thread.
 */
public class Bridge {

    public static RequestBuilder post(String url) {
        return new RequestBuilder(url);
    }
}
