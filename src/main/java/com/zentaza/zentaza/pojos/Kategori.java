/*
 * Data holder for a question bank category: id, name, image and its tests, all set from outside.
 * id has a setter but no getter.
 */
package com.zentaza.zentaza.pojos;

import com.zentaza.zentaza.pojos.Response.Test;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A question bank category with its tests.
 */
public class Kategori implements Serializable {
    String id;
    String ad;
    String resim;
    /**
     * Holds Test from the Response package, which is itself Serializable, so serializing a
     * Kategori also serializes its tests.
     */
    ArrayList<Test> arrayListTests;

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

    public ArrayList<Test> getArrayListTests() {
        return arrayListTests;
    }

    public void setArrayListTests(ArrayList<Test> arrayListTests) {
        this.arrayListTests = arrayListTests;
    }
}
