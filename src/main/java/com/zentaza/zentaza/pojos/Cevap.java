/*
 * Plain holder for one choice: its id, its text, whether it is the correct one, and two flags,
 * is_math and is_image, for how the text is given. Each field has a getter and a setter, and
 * nothing is validated.
 */
package com.zentaza.zentaza.pojos;

import java.io.Serializable;

/**
 * One answer choice of a Soru. Serializable because a Soru carries its answers.
 */
public class Cevap implements Serializable {
    String id;
    String baslik;
    boolean dogru;
    boolean is_math;
    boolean is_image;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBaslik() {
        return baslik;
    }

    public void setBaslik(String baslik) {
        this.baslik = baslik;
    }

    public boolean isDogru() {
        return dogru;
    }

    public void setDogru(boolean dogru) {
        this.dogru = dogru;
    }

    /**
     * The accessor names keep the fields' underscores, unlike isDogru.
     */
    public boolean is_math() {
        return is_math;
    }

    public void setIs_math(boolean is_math) {
        this.is_math = is_math;
    }

    public boolean is_image() {
        return is_image;
    }

    public void setIs_image(boolean is_image) {
        this.is_image = is_image;
    }
}
