/*
 * Holder for the courses reply: status flag, error code, the menu entries and the course list,
 * each with a getter and a setter. Each Ders inside is Serializable, so single courses can be
 * serialized even though the reply itself is not.
 */
package com.zentaza.zentaza.pojos.Response;

import com.zentaza.zentaza.pojos.Ders;
import com.zentaza.zentaza.pojos.Menu;
import java.util.ArrayList;

/**
 * The reply listing the user's courses and the menu entries sent with it.
 */
public class SatinAldigimDerslerResponse {
    boolean status;
    int errorCode;
    /**
     * Either list stays null unless its setter is called.
     */
    ArrayList<Menu> arrayListMenu;
    ArrayList<Ders> dersler;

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

    public ArrayList<Menu> getArrayListMenu() {
        return arrayListMenu;
    }

    public void setArrayListMenu(ArrayList<Menu> arrayListMenu) {
        this.arrayListMenu = arrayListMenu;
    }

    public ArrayList<Ders> getDersler() {
        return dersler;
    }

    public void setDersler(ArrayList<Ders> dersler) {
        this.dersler = dersler;
    }
}
