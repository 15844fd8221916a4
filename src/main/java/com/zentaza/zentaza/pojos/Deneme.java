/*
 * Serializable data holder for one record: five text fields, three int values and a boolean flag,
 * each reached through a plain getter and setter with no checks or derived values.
 */
package com.zentaza.zentaza.pojos;

import java.io.Serializable;

public class Deneme implements Serializable {
    String id;
    String giristarihi;
    String ad;
    String videocozum;
    String aciklama;
    /**
     * Unset ints stay 0 and the boolean stays false; unset Strings stay null.
     */
    int sure, soru, kategori;
    boolean cozuldu;

    public int getSure() {
        return sure;
    }

    public void setSure(int sure) {
        this.sure = sure;
    }

    public int getSoru() {
        return soru;
    }

    public void setSoru(int soru) {
        this.soru = soru;
    }

    public int getKategori() {
        return kategori;
    }

    public void setKategori(int kategori) {
        this.kategori = kategori;
    }

    public boolean isCozuldu() {
        return cozuldu;
    }

    public void setCozuldu(boolean cozuldu) {
        this.cozuldu = cozuldu;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAd() {
        return ad;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }

    public String getVideocozum() {
        return videocozum;
    }

    public void setVideocozum(String videocozum) {
        this.videocozum = videocozum;
    }

    public String getAciklama() {
        return aciklama;
    }

    public void setAciklama(String aciklama) {
        this.aciklama = aciklama;
    }

    /**
     * The getter and setter differ in case, so JavaBeans introspection reads a property named
     * girisTarihi but writes one named giristarihi.
     */
    public String getGirisTarihi() {
        return giristarihi;
    }

    public void setGiristarihi(String giristarihi) {
        this.giristarihi = giristarihi;
    }
}
