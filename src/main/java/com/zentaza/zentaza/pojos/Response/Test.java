/*
 * Holder for one question bank test: id, name, category name, duration, question text, course id,
 * category id, type, solution and a downloadable flag. Every field except the flag is a String. id
 * is write-only, and every other field has a getter and a setter. The class is Serializable, so a
 * Kategori holding it serializes it too.
 */
package com.zentaza.zentaza.pojos.Response;

import java.io.Serializable;

/**
 * A test of the question bank.
 */
public class Test implements Serializable {
    String id;
    String ad;
    String kategori;
    String sure;
    /**
     * soru is a single String; the question objects of a test come through TestResponse instead.
     */
    String soru;
    String dersId;
    String kategoriId;
    String tip;
    String cozum;
    /**
     * false unless setDownloadable changes it, because a boolean field defaults to false.
     */
    boolean downloadable;

    public void setId(String id) {
        this.id = id;
    }

    public String getAd() {
        return ad;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }

    public String getKategori() {
        return kategori;
    }

    public void setKategori(String kategori) {
        this.kategori = kategori;
    }

    public String getSure() {
        return sure;
    }

    public void setSure(String sure) {
        this.sure = sure;
    }

    public String getSoru() {
        return soru;
    }

    public void setSoru(String soru) {
        this.soru = soru;
    }

    public String getDersId() {
        return dersId;
    }

    public void setDersId(String dersId) {
        this.dersId = dersId;
    }

    public String getKategoriId() {
        return kategoriId;
    }

    public void setKategoriId(String kategoriId) {
        this.kategoriId = kategoriId;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getCozum() {
        return cozum;
    }

    public void setCozum(String cozum) {
        this.cozum = cozum;
    }

    public boolean isDownloadable() {
        return downloadable;
    }

    public void setDownloadable(boolean downloadable) {
        this.downloadable = downloadable;
    }
}
