/*
 * A dialog that shows a loading layout with a message line; callers show it, may set the text
 * through setLoadingMsg once onCreate has found the view, and close it with loadDismiss.
 */
package com.belrenor.showbizanime.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import com.belrenor.showbizanime.R;

public class Loading extends Dialog {

    public TextView tvMsg;

    public Loading(Context context) {
        super(context);
    }

    public Loading(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected Loading(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_view_dialog_loading);
        setCanceledOnTouchOutside(false);

        // tvMsg stays null until onCreate runs, which happens when the dialog is first created or
        // shown.
        tvMsg = findViewById(R.id.tv_msg);
    }

    public void loadDismiss() {
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * A message set before onCreate is dropped, not kept for later, because tvMsg is still null
     * then.
     */
    public void setLoadingMsg(String msg) {
        if (tvMsg != null) {
            tvMsg.setText(msg);
        }
    }
}
