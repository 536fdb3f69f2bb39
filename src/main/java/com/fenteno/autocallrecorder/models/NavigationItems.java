/*
 * Pairs a navigation label with an int drawable value, both fixed in the constructor and read
 * through getters.
 */
package com.fenteno.autocallrecorder.models;

public class NavigationItems {
    private String item;
    private int drawable;

    public NavigationItems(String item, int drawable) {
        this.item = item;
        this.drawable = drawable;
    }

    public String getItem() {
        return item;
    }

    public int getDrawable() {
        return drawable;
    }
}
