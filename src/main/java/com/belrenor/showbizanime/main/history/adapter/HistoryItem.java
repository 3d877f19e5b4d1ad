package com.belrenor.showbizanime.main.history.adapter;

/**
 * A saved result file and whether it is selected in the history grid.
 */
public class HistoryItem {
    private String path;
    private boolean selected;

    public HistoryItem(String path, boolean selected) {
        this.path = path;
        this.selected = selected;
    }

    public String getPath() {
        return path;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
