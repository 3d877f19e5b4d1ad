package com.belrenor.baserender.model;

/**
 * Working parameters of a renderer client, filled in by its prepare step.
 */
public class RESCoreParameters {
    public int previewVideoWidth;
    public int previewVideoHeight;
}
