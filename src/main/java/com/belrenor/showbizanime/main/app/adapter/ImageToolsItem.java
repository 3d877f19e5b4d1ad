/*
 * Plain holder filled through setters, with no constructor arguments. Each of the four int fields
 * stays 0 until its setter is called, so a tile built without one has no resource id for that
 * part.
 */
package com.belrenor.showbizanime.main.app.adapter;

/**
 * One home tile: background, icon, title and description resources.
 */
public class ImageToolsItem {
    private int bgResource;
    private int icon;
    private int title;
    private int describe;

    public int getBgResource() {
        return bgResource;
    }

    public void setBgResource(int bgResource) {
        this.bgResource = bgResource;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getTitle() {
        return title;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    public int getDescribe() {
        return describe;
    }

    public void setDescribe(int describe) {
        this.describe = describe;
    }
}
