/*
 * Serializable data holder for one answer option: an id, two text fields and three boolean flags,
 * exposed through plain accessors with no checks.
 */
package com.zentaza.zentaza.pojos;

import java.io.Serializable;

public class DenemeCevap implements Serializable{
    String id;
    String baslik;
    String baslikOrjinal;
    boolean dogru;

    /**
     * The fields are named isMath and isImage, but the accessors isMath/setMath and
     * isImage/setImage make the bean properties math and image, so field-based and property-based
     * serializers see different names.
     */
    boolean isMath;
    boolean isImage;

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

    public String getBaslikOrjinal() {
        return baslikOrjinal;
    }

    public void setBaslikOrjinal(String baslikOrjinal) {
        this.baslikOrjinal = baslikOrjinal;
    }

    public boolean isDogru() {
        return dogru;
    }

    public void setDogru(boolean dogru) {
        this.dogru = dogru;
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
}
