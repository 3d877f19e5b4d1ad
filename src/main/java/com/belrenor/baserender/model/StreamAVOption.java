/*
 * Stream and capture settings kept in public fields. The constructor sets a 1920x1080 preview and
 * video size, a 3072000 bitrate, 20 frames per second and a GOP of 2.
 */
package com.belrenor.baserender.model;

import android.hardware.Camera;

public class StreamAVOption {
    public int cameraIndex = Camera.CameraInfo.CAMERA_FACING_FRONT;
    public int previewWidth;
    public int previewHeight;
    /**
     * Static, so this 720x1280 record size is shared by every instance and changing it affects all
     * of them.
     */
    public static int recordVideoWidth = 720;
    public static int recordVideoHeight = 1280;

    public int videoWidth;
    public int videoHeight;
    public int videoBitrate  ;
    public int videoFramerate ;
    public int videoGOP ;


    public StreamAVOption() {
        previewWidth = 1920;
        previewHeight = 1080;

        videoWidth = 1920;
        videoHeight = 1080;

        videoBitrate =3072000;
        videoFramerate = 20;
        videoGOP = 2;

    }


    public String streamUrl = "";
}
