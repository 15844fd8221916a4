/*
 * Holds a menu entry's title, icon and link. link is write-only here, with a setter but no getter.
 */
package com.zentaza.zentaza.pojos;

import java.io.Serializable;

/**
 * A menu entry sent by the server.
 */
public class Menu implements Serializable {
    String baslik;
    String icon;
    String link;

    public String getBaslik() {
        return baslik;
    }

    public void setBaslik(String baslik) {
        this.baslik = baslik;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
