/*
 * Mutable holder filled through setters: name stays null and resId stays 0 until they are set.
 */
package com.belrenor.showbizanime.main.camera.adapter.model;

/**
 * One camera filter: its name and icon.
 */
public class FilterInfo {
    private String name;
    private int resId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }
}
