/*
 * Makes each banner page an ImageView showing the item's drawable resource, scaled with
 * CENTER_CROP so it fills the page and crops the overflow.
 */
package com.belrenor.showbizanime.widget.banner;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Builds the home banner's pages: one picture each.
 */
public class MainBannerFactory implements BannerView.ViewFactory<MainBannerItem> {

    @Override
    public View create(MainBannerItem item, int position, ViewGroup container) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(item.getResId());
        return imageView;
    }
}
