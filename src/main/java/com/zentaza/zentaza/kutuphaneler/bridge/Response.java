package com.zentaza.zentaza.kutuphaneler.bridge;

import java.nio.charset.StandardCharsets;

/**
 * The server's reply body, whatever its HTTP status.
 */
public class Response {
    private final byte[] data;

    Response(byte[] data) {
        this.data = data;
    }

    public String asString() {
        return new String(data, StandardCharsets.UTF_8);
    }
}
