/*
 * Holds one result image path and an optional title; the one-argument constructor leaves the title
 * null.
 */
package com.belrenor.showbizanime.main.anime.adapter;

public class AnimeResultItem {
    private String resultPath;
    private String reslutTitle;

    public AnimeResultItem(String resultPath) {
        this.resultPath = resultPath;
    }

    public AnimeResultItem(String resultPath, String reslutTitle) {
        this.resultPath = resultPath;
        this.reslutTitle = reslutTitle;
    }

    public String getResultPath() {
        return resultPath;
    }

    public String getReslutTitle() {
        return reslutTitle;
    }
}
