/*
 * Immutable description of one toolbar tab: icon and title resource ids plus a flag saying whether
 * the tab opens a popup, all set by the constructor.
 */
package com.belrenor.gallery.ui.toolbar.item;

public class GalleryTabItem {

    private int icon;
    private int title;
    private boolean hasPopWindow;

    public GalleryTabItem(int icon, int title,boolean hasPopWindow){
        this.icon = icon;
        this.title = title;
        this.hasPopWindow = hasPopWindow;
    }

    public int getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public boolean isHasPopWindow() {
        return hasPopWindow;
    }
}
