/*
 * Toolbar with a cancel button and a delete button, each forwarding its click to one optional
 * listener; it keeps no other state. Both buttons are looked up in onFinishInflate, so the
 * inflated layout must contain both ids or setting their click handlers throws.
 */
package com.belrenor.showbizanime.main.history.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrenor.showbizanime.R;

public class HistoryToolBar extends LinearLayout {

    /**
     * Optional; clicks made while no listener is set are ignored.
     */
    private OnToolListener mToolListener;
    private TextView mCancelBtn;
    private TextView mDeleteBtn;

    public void setToolListener(OnToolListener mToolListener) {
        this.mToolListener = mToolListener;
    }

    public HistoryToolBar(Context context) {
        super(context);
    }


    public HistoryToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HistoryToolBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Each handler reads the listener field at click time, so a listener set after inflation
        // still receives clicks.
        mCancelBtn = findViewById(R.id.history_tool_bar_cancel);
        mCancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mToolListener != null) {
                    mToolListener.onCancel();
                }
            }
        });
        mDeleteBtn = findViewById(R.id.history_tool_bar_delete);
        mDeleteBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mToolListener != null) {
                    mToolListener.onDelete();
                }
            }
        });
    }

    public interface OnToolListener {
        void onCancel();

        void onDelete();
    }
}
