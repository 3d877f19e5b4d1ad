/*
 * Builds a full-width dialog tied to an Activity. The constructor sizes the window, then calls
 * initContentView, which inflates the layout from the subclass's getContentViewId, and then
 * installs that view. Subclasses therefore have to answer getContentViewId while super() is still
 * running. show does nothing over a finishing Activity or when the dialog is already up, and
 * tryDismissDialog dismisses only a showing dialog and swallows any exception.
 */
package com.belrenor.showbizanime.main.anime.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.belrenor.showbizanime.R;

public abstract class AlgoBaseDialog extends Dialog {
	private static final String TAG = "AlgoBaseDialog";
	protected Activity mContext;
	protected View mContentView;
	
	public AlgoBaseDialog(Activity context) {
		super(context,  R.style.IDCustomDialog);
		this.mContext = context;
		// Window attributes are set before setContentView: zero decor padding plus MATCH_PARENT
		// width and WRAP_CONTENT height make the dialog span the screen width and fit its
		// content's height.
		this.initWindow();
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(false);
		// This overridable method runs from the constructor, so fields a subclass assigns in its
		// own constructor body are still unset when it runs.
		this.initContentView();
		this.setContentView(mContentView);
	}	
	
	private void initWindow() {
		try {
			Window window = getWindow();
			if(window!=null) {
				window.getDecorView().setPadding(0, 0, 0, 0);
				WindowManager.LayoutParams lp = window.getAttributes();
				lp.width = WindowManager.LayoutParams.MATCH_PARENT;
				lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
				window.setAttributes(lp);
			}
		} catch(Exception e) {
		}
	}
	
	protected void initContentView() {
		mContentView = View.inflate(mContext, getContentViewId(), null);
	}
	
	protected abstract int getContentViewId();
	
	public void tryDismissDialog() {
		try {
			Window window = getWindow();
			if(window!=null) {
				if(isShowing()) {
					dismiss();
				}
			}
		} catch(Exception e) {
		}
	}
	
	protected abstract void setViewTips(String tips);
	
	public void setTips(String tips) {
		setViewTips(tips);
	}
	
	@Override
	public void show() {
		if(mContext!=null&&(mContext instanceof Activity)) {
			Activity activity = (Activity) mContext;
			// The isFinishing check keeps a closing Activity from getting a dialog, and the
			// isShowing check makes a repeated show call a no-op.
			if(!activity.isFinishing()&&!isShowing()) 	{
				super.show();
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
