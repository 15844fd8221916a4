package com.zentaza.zentaza.pojos;

/**
 * A drawer row: its title and the name of its FontAwesome icon (e.g. "fa-edit").
 */
public class NavDrawerItem {
    String title;
    String fontAwesomeIcon;

    public NavDrawerItem(String title, String fontAwesomeIcon) {
        this.title = title;
        this.fontAwesomeIcon = fontAwesomeIcon;
    }

    public String getTitle() {
        return title;
    }

    public String getFontAwesomeIcon() {
        return fontAwesomeIcon;
    }
}
