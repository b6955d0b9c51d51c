/*
 * Immutable menu entry that holds only a title string.
 */
package com.dravano.dravano_live.model;

public class DrawerMenuItem {
    private final String title;

    public DrawerMenuItem(String title) {
        this.title = title;
    }

    public String getTitle() { return title; }
}
