/*
 * Shows a two-button confirm dialog with the algo_quit_dialog layout. The overridden
 * initContentView finds the title view and wires the cancel and continue buttons to a
 * SelectClickEvent callback, and setTips writes text into that title.
 */
package com.belrenor.showbizanime.main.anime.dialog;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.belrenor.showbizanime.R;

public class AlgoDiscardDialog extends AlgoBaseDialog {
	private TextView mTitleView;
	
	public interface SelectClickEvent {
		void onCancelEvent();
		
		void onContinueEvent();
	}
	
	private SelectClickEvent mClickEvent;
	public AlgoDiscardDialog(Activity context, SelectClickEvent event) {
		super(context);
		// This is assigned after super() has already attached the click listeners. They read the
		// field only when clicked, so they see this value, and a null callback makes both buttons
		// do nothing.
		this.mClickEvent = event;
	}

	@Override
	protected void setViewTips(String tips) {
		if(mTitleView!=null) {
			mTitleView.setText(tips);
		}
	}

	@Override
	protected void initContentView() {
		super.initContentView();
		mTitleView = mContentView.findViewById(R.id.algo_dialog_title);
		TextView mCancel = mContentView.findViewById(R.id.algo_dialog_cancel);
		mCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Neither listener dismisses the dialog itself; closing it is left to the
				// callback.
				if(mClickEvent!=null) {
					mClickEvent.onCancelEvent();
				}
			}
		});
		
		TextView mContinue = mContentView.findViewById(R.id.algo_dialog_continue);
		mContinue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mClickEvent!=null) {
					mClickEvent.onContinueEvent();
				}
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
		return R.layout.algo_quit_dialog;
	}

}
