package com.belrenor.baserender.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.belrenor.baserender.callback.GPURawDataCallback;
import com.belrenor.baserender.filter.hardfilters.GPUImageBeautyFilter;
import com.belrenor.baserender.filter.hardfilters.GPUImageContrastFilter;
import com.belrenor.baserender.filter.hardfilters.GPUImageHueFilter;
import com.belrenor.baserender.filter.hardfilters.GPUImageRGBFilter;
import com.belrenor.baserender.filter.hardvideofilter.BaseHardVideoFilter;
import com.belrenor.baserender.model.StreamAVOption;

/**
 * Stand-in for the camera preview (a camera device and a GL renderer are not rebuilt here). The
 * camera "sees" the picture file named by the system property "showbiz.camera_image", or a plain
 * grey frame without one; the front camera sees it mirrored. The chosen filter and the beauty
 * level are applied as plain pixel changes, the frame is shown in the view, and while a
 * GPURawDataCallback is set the next frame is handed to it.
 */
public class StreamLiveCameraView extends FrameLayout {

    private final ImageView mPreview;
    private final GPUImageBeautyFilter mBeautyFilter = new GPUImageBeautyFilter();
    private BaseHardVideoFilter mFilter = new BaseHardVideoFilter();
    private float mBeautyLevel;
    private int mCameraIndex;
    private Bitmap mSeen;
    private Bitmap mFrame;
    private GPURawDataCallback mCallback;

    public StreamLiveCameraView(Context context) {
        this(context, null);
    }

    public StreamLiveCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPreview = new ImageView(context);
        mPreview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mPreview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void init(Context context, StreamAVOption option) {
        mCameraIndex = option.cameraIndex;
        String path = System.getProperty("showbiz.camera_image");
        Bitmap seen = path == null ? null : BitmapFactory.decodeFile(path);
        if (seen == null) {
            // The grey frame swaps the option's preview width and height, so a 1280x720 option
            // gives a 720x1280 frame.
            seen = Bitmap.createBitmap(option.previewHeight, option.previewWidth, Bitmap.Config.ARGB_8888);
            seen.eraseColor(Color.GRAY);
        }
        mSeen = seen;
        render();
    }

    /**
     * 0 shows the camera as it is; 1 warm, 2 cool, 3 strong contrast, 4 shifted hue.
     */
    public void setFilter(int position) {
        switch (position) {
            case 1:
                mFilter = new GPUImageRGBFilter(1.2f, 1.05f, 0.85f);
                break;
            case 2:
                mFilter = new GPUImageRGBFilter(0.85f, 1.0f, 1.2f);
                break;
            case 3:
                mFilter = new GPUImageContrastFilter(1.6f);
                break;
            case 4:
                mFilter = new GPUImageHueFilter(90f);
                break;
            default:
                mFilter = new BaseHardVideoFilter();
                break;
        }
        render();
    }

    public void setBeautyValue(float value) {
        mBeautyLevel = value;
        mBeautyFilter.setBeautyLevel(value);
        render();
    }

    public void swapCamera() {
        mCameraIndex = mCameraIndex == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        render();
    }

    public void setGPUDataCallback(GPURawDataCallback callback) {
        mCallback = callback;
        if (callback != null) {
            // Only one frame is handed over per call, posted to the view's message queue; later
            // renders do not deliver again.
            post(this::deliverFrame);
        }
    }

    public void destroy() {
        mCallback = null;
        mSeen = null;
        mFrame = null;
    }

    private void render() {
        if (mSeen == null) {
            return;
        }
        Matrix matrix = new Matrix();
        if (mCameraIndex == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            matrix.setScale(-1, 1);
        }
        Bitmap frame = Bitmap.createBitmap(mSeen, 0, 0, mSeen.getWidth(), mSeen.getHeight(), matrix, false)
                .copy(Bitmap.Config.ARGB_8888, true);
        frame = mFilter.process(frame);
        // Beauty runs after the chosen filter and only for a level above 0; the filter clamps
        // levels above 1 down to 1.
        if (mBeautyLevel > 0) {
            frame = mBeautyFilter.process(frame);
        }
        mFrame = frame;
        mPreview.setImageBitmap(frame);
    }

    private void deliverFrame() {
        GPURawDataCallback callback = mCallback;
        if (callback == null || mFrame == null) {
            return;
        }
        int width = mFrame.getWidth();
        int height = mFrame.getHeight();
        int[] argb = new int[width * height];
        mFrame.getPixels(argb, 0, width, 0, 0, width, height);
        // Pixels go out as packed ARGB ints, row after row, width per row.
        callback.outputBytes(argb, width, height);
    }
}
