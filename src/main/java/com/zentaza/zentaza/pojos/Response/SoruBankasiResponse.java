/*
 * Holder for the question bank reply: status, error code, category list and menu list, all
 * readable and writable. It has the same shape as the courses reply, with categories in place of
 * courses.
 */
package com.zentaza.zentaza.pojos.Response;

import com.zentaza.zentaza.pojos.Kategori;
import com.zentaza.zentaza.pojos.Menu;
import java.util.ArrayList;

/**
 * The reply listing the question bank categories and the menu entries sent with it.
 */
public class SoruBankasiResponse {
    boolean status;
    /**
     * errorCode is only a number here; nothing in this class maps it to a meaning.
     */
    int errorCode;
    /**
     * Each Kategori carries its own Test list, so this reply holds the whole category-to-test
     * tree.
     */
    ArrayList<Kategori> arrayListKategori;
    ArrayList<Menu> arrayListMenu;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public ArrayList<Kategori> getArrayListKategori() {
        return arrayListKategori;
    }

    public void setArrayListKategori(ArrayList<Kategori> arrayListKategori) {
        this.arrayListKategori = arrayListKategori;
    }

    public ArrayList<Menu> getArrayListMenu() {
        return arrayListMenu;
    }

    public void setArrayListMenu(ArrayList<Menu> arrayListMenu) {
        this.arrayListMenu = arrayListMenu;
    }
}
