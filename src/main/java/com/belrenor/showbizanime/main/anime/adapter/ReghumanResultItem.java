package com.belrenor.showbizanime.main.anime.adapter;

/**
 * One entry of the cut-out result list: an icon and its text.
 */
public class ReghumanResultItem {
    private int icon;
    private String text;

    public ReghumanResultItem(int icon, String text) {
        this.icon = icon;
        this.text = text;
    }

    public int getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }
}
