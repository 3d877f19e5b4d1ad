/*
 * Action bar whose select button toggles a selection mode. Each click flips a flag, switches the
 * button label between its two texts and reports the new mode to an optional listener.
 * setSelectedMode sets the flag and label without notifying the listener. The button is looked up
 * in onFinishInflate, so setSelectedMode must not run before inflation finishes.
 */
package com.belrenor.showbizanime.main.history.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrenor.showbizanime.R;

public class HistoryActionBar extends RelativeLayout {

    /**
     * Current mode starts false, so the first click enters selection mode.
     */
    private boolean mIsSelectedMode;
    private OnSelectedModeListener mModeListener;

    public void setSelectedModeListener(OnSelectedModeListener onSelectedModeListener) {
        mModeListener = onSelectedModeListener;
    }

    public HistoryActionBar(Context context) {
        super(context);
    }


    public HistoryActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HistoryActionBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private TextView mSelectedView;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mSelectedView = findViewById(R.id.action_bar_selected);
        mSelectedView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped before the label and the callback, so both see the new mode.
                mIsSelectedMode = !mIsSelectedMode;
                mSelectedView.setText(mIsSelectedMode ? "取消选择" : "选择");
                if (mModeListener != null) {
                    mModeListener.onSelected(mIsSelectedMode);
                }
            }
        });
    }

    /**
     * Unlike a click, this does not call the listener, so the listener hears only about user
     * clicks.
     */
    public void setSelectedMode(boolean mode){
        mIsSelectedMode = mode;
        mSelectedView.setText(mode ? "取消选择" : "选择");
    }

    public interface OnSelectedModeListener {
        void onSelected(boolean isSelected);
    }

}
