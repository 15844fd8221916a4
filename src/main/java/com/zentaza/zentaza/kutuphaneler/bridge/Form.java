package com.zentaza.zentaza.kutuphaneler.bridge;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * A form body, sent as application/x-www-form-urlencoded in UTF-8. Values are written with
 * String.valueOf, so an int goes as its digits.
 */
public class Form {
    private final StringBuilder body = new StringBuilder();

    public Form add(String name, Object value) {
        try {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(name, "UTF-8")).append('=').append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    byte[] toBytes() {
        return body.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }
}
