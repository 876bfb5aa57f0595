/*
 * Immutable value: the constructor sets the title, subtitle and icon once, and the getters only
 * return them.
 */
package com.valvorio.msdhkllv.model;

import android.graphics.drawable.Drawable;

/** One row of the about screen. */
public class AboutModel {
    private final String title;
    private final String sub;
    private final Drawable icon;

    public AboutModel(String title, String sub, Drawable icon) {
        this.title = title;
        this.sub = sub;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public String getSub() {
        return sub;
    }

    public Drawable getIcon() {
        return icon;
    }
}
