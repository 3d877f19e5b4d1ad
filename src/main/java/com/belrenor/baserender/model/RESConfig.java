package com.belrenor.baserender.model;

/**
 * Renderer settings; obtain() gives the defaults: a 720 x 1280 preview.
 */
public class RESConfig {

    private Size targetPreviewSize = new Size(720, 1280);

    public static RESConfig obtain() {
        return new RESConfig();
    }

    public Size getTargetPreviewSize() {
        return targetPreviewSize;
    }
}
