package com.belrenor.baserender.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.util.Log;
import android.view.Surface;

import com.belrenor.baserender.filter.hardvideofilter.BaseHardVideoFilter;
import com.belrenor.baserender.model.RESConfig;
import com.belrenor.baserender.model.RESCoreParameters;

/**
 * Stand-in for the GL image renderer (a renderer is not rebuilt here). It fits the picture into a
 * frame of the preview size, runs the frame through the filter group in plain pixel code, and
 * draws the result onto the surface it was given.
 */
public class ImageClient {

    private static final String TAG = "ImageClient";

    private final RESCoreParameters mParameters;
    private BaseHardVideoFilter mFilter;
    private SurfaceTexture mSurfaceTexture;
    private Bitmap mImage;

    public ImageClient(RESCoreParameters parameters) {
        mParameters = parameters;
    }

    /**
     * Always succeeds here; it only copies the target preview size into the shared parameters,
     * which showImage later overwrites.
     */
    public boolean prepare(RESConfig config) {
        mParameters.previewVideoWidth = config.getTargetPreviewSize().getWidth();
        mParameters.previewVideoHeight = config.getTargetPreviewSize().getHeight();
        return true;
    }

    public void setHardVideoFilter(BaseHardVideoFilter filter) {
        mFilter = filter;
    }

    public void showImage(SurfaceTexture surfaceTexture, Bitmap image, int width, int height) {
        mSurfaceTexture = surfaceTexture;
        mImage = image;
        mParameters.previewVideoWidth = width;
        mParameters.previewVideoHeight = height;
    }

    /**
     * Renders the last picture onto the last surface, when both are there.
     */
    public void onFrameAvailable() {
        if (mSurfaceTexture == null || mImage == null) {
            return;
        }
        Bitmap frame = renderFrame();
        Log.i(TAG, "rendered a " + frame.getWidth() + "x" + frame.getHeight() + " frame of a "
                + mImage.getWidth() + "x" + mImage.getHeight() + " picture");
        Surface surface = new Surface(mSurfaceTexture);
        try {
            Canvas canvas = surface.lockCanvas(null);
            canvas.drawBitmap(frame, null, canvas.getClipBounds(), null);
            surface.unlockCanvasAndPost(canvas);
        } catch (RuntimeException e) {
            Log.w(TAG, "surface not drawable", e);
        } finally {
            surface.release();
        }
    }

    private Bitmap renderFrame() {
        int width = mParameters.previewVideoWidth;
        int height = mParameters.previewVideoHeight;
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        canvas.drawColor(Color.BLACK);
        // Fits the whole picture, letterboxed on black: a 1000x1000 picture in a 1280x720 frame
        // scales by min(1.28, 0.72) = 0.72 to 720x720 and shifts right by 280.
        float scale = Math.min(width / (float) mImage.getWidth(), height / (float) mImage.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((width - mImage.getWidth() * scale) / 2, (height - mImage.getHeight() * scale) / 2);
        canvas.drawBitmap(mImage, matrix, null);
        return mFilter == null ? frame : mFilter.process(frame);
    }
}
