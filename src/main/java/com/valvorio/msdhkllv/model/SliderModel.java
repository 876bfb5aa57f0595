package com.valvorio.msdhkllv.model;

/** One promo slide of the home screen: a drawable and three lines of text. */
public class SliderModel {
    private final int imagpath;
    private final String title;
    private final String sub;
    private final String desc;

    public SliderModel(int imagpath, String title, String sub, String desc) {
        this.imagpath = imagpath;
        this.title = title;
        this.sub = sub;
        this.desc = desc;
    }

    public int getImagpath() {
        return imagpath;
    }

    public String getTitle() {
        return title;
    }

    public String getSub() {
        return sub;
    }

    public String getDesc() {
        return desc;
    }
}
