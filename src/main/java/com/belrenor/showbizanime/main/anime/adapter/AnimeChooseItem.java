package com.belrenor.showbizanime.main.anime.adapter;

/**
 * One style in a choose grid: icon and title resources.
 */
public class AnimeChooseItem {
    private int icon;
    private int title;

    public AnimeChooseItem(int icon, int title) {
        this.icon = icon;
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public int getTitle() {
        return title;
    }
}
