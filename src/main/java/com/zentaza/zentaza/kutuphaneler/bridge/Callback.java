package com.zentaza.zentaza.kutuphaneler.bridge;

/**
 * Called on the main thread once a request has ended: with the response, or with a null response
 * and the error when no reply came.
 */
public abstract class Callback {

    public abstract void response(Request request, Response response, BridgeException e);
}
