/*
 * Row of pending test results: a local id, the test id, all answers as one string, and start and
 * end times as longs. Unlike most holders here it is not Serializable.
 */
package com.zentaza.zentaza.pojos;

/**
 * A finished test whose results have not reached the server yet (the not_send table).
 */
public class NotSend {
    /**
     * id has only a setter.
     */
    int id;
    String testId;
    String cevaplar;
    /**
     * baslangic and bitis are longs, wide enough for millisecond timestamps.
     */
    long baslangic;
    long bitis;

    public void setId(int id) {
        this.id = id;
    }

    public String getTestId() {
        return testId;
    }

    public void setTestId(String testId) {
        this.testId = testId;
    }

    public String getCevaplar() {
        return cevaplar;
    }

    public void setCevaplar(String cevaplar) {
        this.cevaplar = cevaplar;
    }

    public long getBaslangic() {
        return baslangic;
    }

    public void setBaslangic(long baslangic) {
        this.baslangic = baslangic;
    }

    public long getBitis() {
        return bitis;
    }

    public void setBitis(long bitis) {
        this.bitis = bitis;
    }
}
