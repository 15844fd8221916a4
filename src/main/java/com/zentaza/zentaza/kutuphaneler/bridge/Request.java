package com.zentaza.zentaza.kutuphaneler.bridge;

/**
 * A request that has been started; handed back to its Callback.
 */
public class Request {

    Request() {
    }
}
