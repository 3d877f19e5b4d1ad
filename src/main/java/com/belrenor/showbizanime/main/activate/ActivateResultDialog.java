/*
 * Activation result dialog: it shows one line of text and routes its two buttons to a
 * SelectClickEvent callback supplied by its owner. getContentViewId supplies the layout, and
 * initContentView finds the title and both buttons inside the inherited mContentView.
 */
package com.belrenor.showbizanime.main.activate;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.belrenor.showbizanime.R;
import com.belrenor.showbizanime.main.anime.dialog.AlgoBaseDialog;

public class ActivateResultDialog extends AlgoBaseDialog {
    /**
     * Callback for the two buttons. The click handlers only forward the event, so closing the
     * dialog is left to the implementer, as the activity does with tryDismissDialog.
     */
    public interface SelectClickEvent {
        /**
         * 取消
         */
        void onCancelEvent();

        /**
         * 确定
         */
        void onContinueEvent();
    }

    private SelectClickEvent mClickEvent;
    private TextView mTitleView;

    public ActivateResultDialog(Activity ctx, SelectClickEvent e) {
        super(ctx);
        mClickEvent = e;
    }

    /**
     * Text set before initContentView has run is dropped, because mTitleView is still null at that
     * point.
     */
    @Override
    protected void setViewTips(String tips) {
        if (mTitleView != null)
            mTitleView.setText(tips);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        mTitleView = mContentView. findViewById(R.id.activate_dialog_title);

        TextView view = mContentView. findViewById(R.id.activate_dialog_cancel);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check lets the dialog be built without a callback; the buttons then do
                // nothing.
                if (mClickEvent != null)
                    mClickEvent.onCancelEvent();
            }
        });
        view = mContentView.findViewById(R.id.activate_dialog_continue);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mClickEvent != null)
                    mClickEvent.onContinueEvent();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.acitvate_result_dialog;
    }
}
