package com.zentaza.zentaza.kutuphaneler.bridge;

/**
 * A request that got no reply: the connection failed or broke off. The message is never null.
 */
public class BridgeException extends Exception {

    public BridgeException(String url, Throwable cause) {
        super(url + ": " + cause, cause);
    }
}
