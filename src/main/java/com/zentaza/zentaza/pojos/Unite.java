/*
 * Holder for a course unit: id, name, image, a doping number, a watched percentage and its topics.
 * id is write-only here.
 */
package com.zentaza.zentaza.pojos;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A unit of a course with its topics.
 */
public class Unite implements Serializable {
    String id;
    String ad;
    String resim;
    int doping;
    /**
     * An int percentage, so 45 stands for 45%; nothing checks that it stays within 0 to 100.
     */
    int izleme_yuzde;
    /**
     * null until setKonular is called.
     */
    ArrayList<Konu> konular;

    public void setId(String id) {
        this.id = id;
    }

    public String getAd() {
        return ad;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }

    public String getResim() {
        return resim;
    }

    public void setResim(String resim) {
        this.resim = resim;
    }

    public int getDoping() {
        return doping;
    }

    public void setDoping(int doping) {
        this.doping = doping;
    }

    public int getIzleme_yuzde() {
        return izleme_yuzde;
    }

    public void setIzleme_yuzde(int izleme_yuzde) {
        this.izleme_yuzde = izleme_yuzde;
    }

    public ArrayList<Konu> getKonular() {
        return konular;
    }

    public void setKonular(ArrayList<Konu> konular) {
        this.konular = konular;
    }
}
