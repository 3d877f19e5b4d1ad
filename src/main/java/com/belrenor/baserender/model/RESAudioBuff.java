package com.belrenor.baserender.model;

/**
 * Fixed-size byte buffer tagged with an audio format; each new buffer starts marked ready to fill.
 */
public class RESAudioBuff {
    public int audioFormat = -1;
    public byte[] buff;
    public boolean isReadyToFill;

    public RESAudioBuff(int audioFormat, int size) {
        this.isReadyToFill = true;
        this.audioFormat = audioFormat;
        this.buff = new byte[size];
    }

}
