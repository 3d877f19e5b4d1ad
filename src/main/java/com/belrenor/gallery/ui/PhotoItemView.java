/*
 * Wraps a GestureCropImageView that shows one gallery photo and shares touch gestures with the
 * scrolling parent. Each gesture begins by forbidding the parent to intercept. A single-finger
 * move that is mostly horizontal, or almost purely vertical, hands control back to the parent,
 * while a move after a second finger has gone down keeps the parent blocked.
 */
package com.belrenor.gallery.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.belrenor.gallery.widget.GestureCropImageView;
import com.belrenor.photo.R;

public class PhotoItemView extends RelativeLayout{

    /**
     * Touch-down coordinates, used as the reference point for the movement ratio in ACTION_MOVE.
     */
    private float startX;
    private float startY;
    private float x;
    private float y;
    private float deltaX;
    private float deltaY;

    private static final int INVALID_POINTER_INDEX = -1;
    /**
     * Indices of the first and second pointers taken when each went down; INVALID_POINTER_INDEX
     * means that pointer has not been recorded.
     */
    private int mPointerIndex1 = INVALID_POINTER_INDEX;
    private int mPointerIndex2 = INVALID_POINTER_INDEX;

    private GestureCropImageView mPhotoItemView;

    public PhotoItemView(Context context) {
        super(context);
    }

    public PhotoItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoItemView(Context context, @Nullable AttributeSet attrs, int
            defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Decodes the whole file on the calling thread. mPhotoItemView is set in onFinishInflate, so
     * this needs an inflated instance.
     */
    public void updateView(String picPath){
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(picPath);
            mPhotoItemView.setImageBitmap(bitmap);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mPhotoItemView = findViewById(R.id.photo_item_view);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:  // 不允许父类拦截事件
                startX = ev.getX();
                startY = ev.getY();

                ViewCompat.setNestedScrollingEnabled(this, true);
                mPointerIndex1 = ev.findPointerIndex(ev.getPointerId(0));
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mPointerIndex1 != INVALID_POINTER_INDEX && mPointerIndex2 != INVALID_POINTER_INDEX && ev
                        .getPointerCount() > mPointerIndex2) { // 多指操作
                    getParent().requestDisallowInterceptTouchEvent(true); // 不允许父类拦截事件
                } else {
                    x = ev.getX();
                    y = ev.getY();
                    deltaX = Math.abs(x - startX);
                    deltaY = Math.abs(y - startY);
                    // Adding 0.01 to deltaY avoids dividing by zero; for example, 30 px across and
                    // 5 px down gives 30 / 5.01, about 5.99.
                    float retio = deltaX / (deltaY + 0.01f);
                    Log.e("cottage_retio", "retio:" + retio);
                    // A ratio above 2 means a mostly horizontal move, which the parent pager may
                    // take as a page swipe; a ratio at or below 0.001 means almost no horizontal
                    // drift. A ratio in between leaves the earlier request unchanged.
                    if (retio > 2 || retio <= 0.001) {// 横向为主或几乎没有横向位移
                        getParent().requestDisallowInterceptTouchEvent(false); // 允许父类拦截事件
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // 记录新按下手指的索引
                mPointerIndex2 = ev.findPointerIndex(ev.getPointerId(ev
                        .getActionIndex()));
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
