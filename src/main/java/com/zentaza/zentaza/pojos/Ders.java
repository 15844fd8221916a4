/*
 * Data holder for a course as listed to the user: identity, name, image, address, three totals,
 * the package state and its units. Every field has a setter, but id and adres have no getter, so
 * code outside can write them yet never read them back through this class.
 */
package com.zentaza.zentaza.pojos;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A course with its units; paket_durum 0 means the package has expired.
 */
public class Ders implements Serializable {
    String id;
    String ad;
    String resim;
    String adres;
    int uniteToplam;
    int konuToplam;
    /**
     * sureToplam is an int, while Konu keeps its own duration as a String.
     */
    int sureToplam;
    /**
     * Only the value 0 has a stated meaning; any other number is passed through uninterpreted.
     */
    int paket_durum;
    /**
     * Stays null until setUniteler is called; nothing here creates an empty list.
     */
    ArrayList<Unite> uniteler;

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

    public void setAdres(String adres) {
        this.adres = adres;
    }

    public int getUniteToplam() {
        return uniteToplam;
    }

    public void setUniteToplam(int uniteToplam) {
        this.uniteToplam = uniteToplam;
    }

    public int getKonuToplam() {
        return konuToplam;
    }

    public void setKonuToplam(int konuToplam) {
        this.konuToplam = konuToplam;
    }

    public int getSureToplam() {
        return sureToplam;
    }

    public void setSureToplam(int sureToplam) {
        this.sureToplam = sureToplam;
    }

    public int getPaket_durum() {
        return paket_durum;
    }

    public void setPaket_durum(int paket_durum) {
        this.paket_durum = paket_durum;
    }

    public ArrayList<Unite> getUniteler() {
        return uniteler;
    }

    public void setUniteler(ArrayList<Unite> uniteler) {
        this.uniteler = uniteler;
    }
}
