/*
 * Plain mutable holder for one filter setting: a lookup image name plus three integer strengths,
 * read and written through getters and setters.
 */
package com.belrenor.baserender.model;

public class FilterInfo {

    /**
     * Fields are package-private, so classes in this package can also read or change them without
     * going through the accessors.
     */
    String  filterLookupImgName;

    /**
     * No range is checked anywhere; every setter stores any int exactly as given.
     */
    int      filterIntentity; // lut img 强度
    int      filterSmooth ; // 磨皮
    int      filterBright ;// 美白

    public String getFilterLookupImgName() {
        return filterLookupImgName;
    }

    public void setFilterLookupImgName(String filterLookupImgName) {
        this.filterLookupImgName = filterLookupImgName;
    }

    public int getFilterIntentity() {
        return filterIntentity;
    }

    public void setFilterIntentity(int filterIntentity) {
        this.filterIntentity = filterIntentity;
    }

    public int getFilterSmooth() {
        return filterSmooth;
    }

    public void setFilterSmooth(int filterSmooth) {
        this.filterSmooth = filterSmooth;
    }

    public int getFilterBright() {
        return filterBright;
    }

    public void setFilterBright(int filterBright) {
        this.filterBright = filterBright;
    }
}
