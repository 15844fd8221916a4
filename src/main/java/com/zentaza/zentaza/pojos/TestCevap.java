/*
 * Holds one int answer identifier, which is zero until set.
 */
package com.zentaza.zentaza.pojos;

public class TestCevap {
    int cevapId;

    public int getCevapId() {
        return cevapId;
    }

    public void setCevapId(int cevapId) {
        this.cevapId = cevapId;
    }
}
