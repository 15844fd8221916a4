/*
 * Serializable data holder for one question and its list of DenemeCevap options, plus two boolean
 * flags and an int value, all exposed through plain accessors.
 */
package com.zentaza.zentaza.pojos;

import java.io.Serializable;
import java.util.ArrayList;

public class DenemeSoru implements Serializable {
    String id;
    String soru;
    boolean isMath;
    boolean isImage;
    int ucuAcik;
    /**
     * Starts as an empty list, so getCevaplar returns null only after setCevaplar(null) has been
     * called.
     */
    ArrayList<DenemeCevap> cevaplar = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSoru() {
        return soru;
    }

    public void setSoru(String soru) {
        this.soru = soru;
    }

    public boolean isMath() {
        return isMath;
    }

    public void setMath(boolean math) {
        isMath = math;
    }

    public boolean isImage() {
        return isImage;
    }

    public void setImage(boolean image) {
        isImage = image;
    }

    public int getUcuAcik() {
        return ucuAcik;
    }

    public void setUcuAcik(int ucuAcik) {
        this.ucuAcik = ucuAcik;
    }

    /**
     * Returns the stored list itself, so adding to or removing from it changes this object.
     */
    public ArrayList<DenemeCevap> getCevaplar() {
        return cevaplar;
    }

    public void setCevaplar(ArrayList<DenemeCevap> cevaplar) {
        this.cevaplar = cevaplar;
    }
}
