package com.belrenor.baserender.callback;

/**
 * Receives a rendered frame as ARGB colours, row by row, with its size.
 */
public interface GPURawDataCallback {
    void outputBytes(int[] rgba, int width, int height);
}
