/*
 * Data holder for one topic: id, name, video link, image, view count, duration text, and the
 * course id kept in kategori. link can be set but has no getter here.
 */
package com.zentaza.zentaza.pojos;

import java.io.Serializable;

/**
 * A topic with its video; kategori holds the course id.
 */
public class Konu implements Serializable {
    String id;
    String ad;
    String link;
    String resim;
    /**
     * izleme is a whole-number count.
     */
    int izleme;
    /**
     * sure is a String, so any parsing or formatting of the duration is left to whoever reads it.
     */
    String sure;
    String kategori;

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

    public void setLink(String link) {
        this.link = link;
    }

    public String getResim() {
        return resim;
    }

    public void setResim(String resim) {
        this.resim = resim;
    }

    public int getIzleme() {
        return izleme;
    }

    public void setIzleme(int izleme) {
        this.izleme = izleme;
    }

    public String getSure() {
        return sure;
    }

    public void setSure(String sure) {
        this.sure = sure;
    }

    public String getKategori() {
        return kategori;
    }

    public void setKategori(String kategori) {
        this.kategori = kategori;
    }
}
