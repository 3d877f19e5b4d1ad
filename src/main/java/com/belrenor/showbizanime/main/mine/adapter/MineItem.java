package com.belrenor.showbizanime.main.mine.adapter;

/**
 * One row of the mine list: title and icon resources and the page it stands for.
 */
public class MineItem {
    private int title;
    private int icon;
    private String url;

    public MineItem(int title, int icon, String url) {
        this.title = title;
        this.icon = icon;
        this.url = url;
    }

    public int getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }
}
