/*
 * Serializable data holder for a question: text fields, three boolean flags, two platform-specific
 * video fields and a list of Cevap entries, each read and written through plain accessors without
 * validation.
 */
package com.zentaza.zentaza.pojos;

import java.io.Serializable;
import java.util.ArrayList;

public class Soru implements Serializable {
    String id;
    String soru;
    String tip;
    boolean cozumlu, is_math, is_image;
    String cozumvideo_ios, cozumvideo_android;
    /**
     * Starts empty so callers can add entries without a null check; setCevaplar replaces the
     * reference instead of copying the list.
     */
    ArrayList<Cevap> cevaplar = new ArrayList<>();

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

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public boolean isCozumlu() {
        return cozumlu;
    }

    public void setCozumlu(boolean cozumlu) {
        this.cozumlu = cozumlu;
    }

    /**
     * The getters keep the field names is_math and is_image, while the setters are setIs_math and
     * setIs_image, so JavaBeans introspection does not pair them as one property.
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

    public String getCozumvideo_ios() {
        return cozumvideo_ios;
    }

    public void setCozumvideo_ios(String cozumvideo_ios) {
        this.cozumvideo_ios = cozumvideo_ios;
    }

    public String getCozumvideo_android() {
        return cozumvideo_android;
    }

    public void setCozumvideo_android(String cozumvideo_android) {
        this.cozumvideo_android = cozumvideo_android;
    }

    public ArrayList<Cevap> getCevaplar() {
        return cevaplar;
    }

    public void setCevaplar(ArrayList<Cevap> cevaplar) {
        this.cevaplar = cevaplar;
    }
}
