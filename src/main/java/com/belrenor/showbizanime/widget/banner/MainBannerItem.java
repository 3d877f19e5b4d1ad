package com.belrenor.showbizanime.widget.banner;

/**
 * One banner page: a drawable resource.
 */
public class MainBannerItem {
    private final int resId;

    public MainBannerItem(int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }
}
