/*
 * Shows a bitmap through one shared ImageClient and a chain of GPU filters. Each constructor runs
 * init. It gets the static client, prepares it with an RESConfig and copies that config's preview
 * size into mViewSize. It then adds a texture view and gives the client a group filter: the beauty
 * filter inside a compatibility wrapper, plus a watermark. The surface texture listener stores the
 * view's SurfaceTexture. showImage does nothing until that has happened.
 */
package com.belrenor.baserender.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.belrenor.baserender.R;
import com.belrenor.baserender.filter.hardfilters.GPUImageBeautyFilter;
import com.belrenor.baserender.filter.hardfilters.GPUImageContrastFilter;
import com.belrenor.baserender.filter.hardfilters.GPUImageHueFilter;
import com.belrenor.baserender.filter.hardfilters.GPUImageLookupFilter;
import com.belrenor.baserender.filter.hardfilters.GPUImageRGBFilter;
import com.belrenor.baserender.filter.hardfilters.WatermarkFilter;
import com.belrenor.baserender.filter.hardfilters.extra.GPUImageCompatibleFilter;
import com.belrenor.baserender.filter.hardvideofilter.BaseHardVideoFilter;
import com.belrenor.baserender.filter.hardvideofilter.HardVideoGroupFilter;
import com.belrenor.baserender.image.ImageClient;
import com.belrenor.baserender.model.RESConfig;
import com.belrenor.baserender.model.RESCoreParameters;
import com.belrenor.baserender.model.Size;

import java.util.LinkedList;

public class ImageEditView extends FrameLayout {

    private static final String TAG = "ImageEditView";

    private Context        mContext;
    private SurfaceTexture mSurfaceTexture;
    /**
     * Static, so every instance of this view shares one client; it is created once in
     * initImgClient and is not cleared anywhere in this class.
     */
    private static ImageClient imgClient;
    private  AspectTextureView textureView;
    private Size mViewSize;

    private GPUImageBeautyFilter gpuImageBeautyFilter = new GPUImageBeautyFilter();//美颜
    private GPUImageLookupFilter  gpuImageLookupFilter; // lut 图滤镜
    private GPUImageHueFilter gpuImageHueFilter = new GPUImageHueFilter(0.0f);//色调
    private GPUImageRGBFilter  gpuImageRGBFilter = new GPUImageRGBFilter(1.0f,1.0f,1.0f);//白平衡
    private GPUImageContrastFilter gpuImageContrastFilter =new GPUImageContrastFilter();//对比度


    private BaseHardVideoFilter filterGroup;

    /**
     * Both checks must pass; before the listener has stored a texture this call silently drops the
     * bitmap. The drawing size is the config preview size, not the laid-out view size.
     */
    public void showImage(Bitmap bitmap){
        if(mSurfaceTexture != null && imgClient != null){
            imgClient.showImage(mSurfaceTexture,bitmap,mViewSize.getWidth(),mViewSize.getHeight());
            imgClient.onFrameAvailable();
        }
    }

    public ImageEditView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public ImageEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public ImageEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    protected void init() {
        imgClient = initImgClient();
        RESConfig resConfig = RESConfig.obtain();
        imgClient.prepare(resConfig);
        // Must run before initPreviewTextureView, which divides by this size's height to get the
        // aspect ratio.
        mViewSize = new Size(resConfig.getTargetPreviewSize().getWidth(),resConfig.getTargetPreviewSize().getHeight());
        initPreviewTextureView();
        LinkedList<BaseHardVideoFilter> hardVideoFilters = new LinkedList<>();
        hardVideoFilters.add(new GPUImageCompatibleFilter(gpuImageBeautyFilter));

        // The watermark image comes from a bundled resource and is placed in a rectangle from
        // (0,0) to (700,800), so it is 700 wide and 800 tall.
        hardVideoFilters.add(new WatermarkFilter(BitmapFactory.decodeResource(getResources(), R.mipmap.test),new Rect(0,0,700,800)));
        filterGroup = new HardVideoGroupFilter(hardVideoFilters);

        imgClient.setHardVideoFilter(filterGroup);
    }

    /**
     * Synchronized and static, so two views built at the same time still get the same single
     * client.
     */
    protected synchronized static ImageClient initImgClient(){
        if (imgClient == null) {
            RESCoreParameters coreParameters = new RESCoreParameters();
            imgClient = new ImageClient(coreParameters);
        }
        return imgClient;
    }

    private void initPreviewTextureView(){

        // The null check stops a second call from adding another texture view; without a client no
        // view is added.
        if(textureView == null&& imgClient!=null){
            textureView = new AspectTextureView(getContext());
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER;
            // Removes any existing children so the texture view ends up as the only child of this
            // layout.
            removeAllViews();
            addView(textureView, layoutParams);
            textureView.setKeepScreenOn(true);
            textureView.setSurfaceTextureListener(surfaceTextureListenerImpl);
            // The cast to double avoids integer division: for 720x1280, 720/1280 in ints is 0,
            // while as doubles it is 0.5625.
            textureView.setAspectRatio(AspectTextureView.MODE_OUTSIDE, ((double) mViewSize.getWidth()) / mViewSize.getHeight());
        }
    }


    TextureView.SurfaceTextureListener surfaceTextureListenerImpl = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {

            // The client is told a frame is ready before the texture is stored, so showImage still
            // does nothing until the next line runs.
            if(imgClient != null){
                imgClient.onFrameAvailable();
            }
            mSurfaceTexture = surfaceTexture;
            Log.d("@@@","onSurfaceTextureAvailable");
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            // Returning false tells TextureView not to release the texture itself; mSurfaceTexture
            // still refers to it and is not cleared here.
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

        }
    };


}
