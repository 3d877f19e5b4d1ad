package com.belrenor.baserender.model;

import java.util.Arrays;

/**
 * Fixed-size video byte buffer tagged with a color format, created ready to fill.
 */
public class RESVideoBuff {
    public int colorFormat = -1;
    public byte[] buff;
    public boolean isReadyToFill;

    public RESVideoBuff(int colorFormat, int size) {
        this.isReadyToFill = true;
        this.colorFormat = colorFormat;
        this.buff = new byte[size];
        // Upper half is preset to 127; size 10 fills indices 5 to 9, and odd size 9 fills 4 to 8.
        Arrays.fill(buff, size / 2, size, (byte) 127);
    }

}
