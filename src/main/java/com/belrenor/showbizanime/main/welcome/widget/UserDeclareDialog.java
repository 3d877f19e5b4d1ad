/*
 * Modal agreement dialog: a web view shows either the user agreement or the privacy policy,
 * switched by two radio buttons, with confirm and cancel buttons below. The layout is built in
 * onCreate, so its views exist only once the dialog is first shown. Each radio selection loads the
 * online page when the network is valid and otherwise loads a bundled asset. Confirm stores the
 * agreement and opens the main screen, and cancel closes the host activity.
 */
package com.belrenor.showbizanime.main.welcome.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.ScrollView;

import com.belrenor.basecore.BaseInfoUtils;
import com.belrenor.basecore.ScreenUtils;
import com.belrenor.showbizanime.R;
import com.belrenor.showbizanime.utils.ActivityUtils;
import com.belrenor.showbizanime.utils.MainPrefsUtils;
import com.belrenor.showbizanime.utils.NetworkUtils;
import com.belrenor.showbizanime.utils.PrefsHelper;
import com.belrenor.showbizanime.utils.UMUtils;

public class UserDeclareDialog extends AlertDialog {
	private OnClickListener onClickListener;
	private WebView mWebView;
	/**
	 * Built in initView and handed to setContentView; null until onCreate runs.
	 */
	private View mContentView = null;
	private ScrollView scrollView;
	private Context mContext;
	private OnSavePicutreClickListener mOnGetImageClickListener;

	public void setOnClickListener(OnClickListener listener) {
		this.onClickListener = listener;
	}

	public interface OnClickListener {
		void onCancel();

		void onConfirm();
	}

	public UserDeclareDialog(Context context) {
		super(context);
		mContext = context;
		// Neither the back key nor outside taps close the dialog, so the user must press confirm
		// or cancel.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		setContentView(mContentView);
	}

	private void initView() {
		setTitle(R.string.launcher_quit_dialog_title);
		Window window = getWindow();
		// The transparent window background lets the inflated layout draw its own frame.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		WindowManager.LayoutParams lp = window.getAttributes();
		// The width is 85% of the screen, e.g. 918 px on a screen 1080 px wide; the height follows
		// the content.
		lp.width = (int) (ScreenUtils.getWidth(getContext()) * 0.85);
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

		window.setAttributes(lp);
		mContentView = View.inflate(mContext, R.layout.dialog_guide_confirm, null);

		mWebView = (WebView) mContentView
				.findViewById(R.id.launcher_user_guide_confire_webview);
		mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		mWebView.getSettings().setJavaScriptEnabled(true);
		
		scrollView = mContentView.findViewById(R.id.settings_permission_checking_scrollview);
		
		final RadioButton rb1 = (RadioButton) mContentView
				.findViewById(R.id.rb_part1);
		final RadioButton rb2 = (RadioButton) mContentView
				.findViewById(R.id.rb_part2);
		label1 = mContentView.findViewById(R.id.view_label1);
		label2 = mContentView.findViewById(R.id.view_label2);
		// Listeners are attached first so that checking rb1 here reaches UserChangeListener and
		// loads the first page.
		rb1.setOnCheckedChangeListener(new UserChangeListener());
		rb2.setOnCheckedChangeListener(new UserChangeListener());
		rb1.setChecked(true);
		
		//确认
		Button confirm = (Button) mContentView
				.findViewById(R.id.operate_confirm);
		confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The stored "user_login_agree" flag lets later presses of the guide's start
				// button skip this dialog.
				UMUtils.init();
				PrefsHelper.setBooleanValue("user_login_agree", true);
				MainPrefsUtils.setFirstLaunch(mContext, false);
				ActivityUtils.startMainActivity((Activity)mContext);
				if(mContext instanceof Activity){
					((Activity)mContext).finish();
				}
				dismiss();
			}
		});
			
		Button cancel = (Button) mContentView
				.findViewById(R.id.operate_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel closes the host activity as well, so declining leaves the welcome flow
				// entirely.
				dismiss();
				if(mContext instanceof Activity){
					((Activity)mContext).finish();
				 }
			}
		});

	}

	private View label1;
	private View label2;

	private class UserChangeListener implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Unchecked events are ignored; only the button that becomes checked swaps the labels
			// and reloads the page.
			switch (buttonView.getId()) {
			case R.id.rb_part1:
				if (isChecked) {
					
					label1.setVisibility(View.VISIBLE);
					label2.setVisibility(View.GONE);
					// Connectivity is checked again on each selection, so switching back
					// re-evaluates it.
					boolean isNetworkValid = NetworkUtils.isNetworkValid(mContext);
					if (isNetworkValid) {
						mWebView.setWebViewClient(new WebViewClient() {
							// Fall back to the bundled copy when the online page fails
							@Override
							public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
								// On any load error the bundled copy is loaded instead, and
								// onPageFinished then returns the scroll view to the top once it
								// loads.
								view.loadUrl("file:///android_asset/html/agreement_cn.html");
							}
							@Override
							public void onPageFinished(WebView view, String url) {
								scrollView.fullScroll(View.FOCUS_UP);
								super.onPageFinished(view, url);
							}
							@Override
							public void onPageStarted(WebView view, String url, Bitmap favicon) {
								super.onPageStarted(view, url, favicon);
							}
						});
						mWebView.loadUrl(BaseInfoUtils.getAgreementUrl());
					} else {
						mWebView.loadUrl("file:///android_asset/html/agreement_cn.html");
						mWebView.setWebViewClient(mClient);
					}
					
				} 
				break;
			case R.id.rb_part2:
				if (isChecked) {
					
					label1.setVisibility(View.GONE);
					label2.setVisibility(View.VISIBLE);
					boolean isNetworkValid = NetworkUtils.isNetworkValid(mContext);
					// Same online-with-fallback scheme as the agreement case, with the privacy URL
					// and privacy asset.
					if (isNetworkValid) {
						mWebView.setWebViewClient(new WebViewClient() {
							@Override
							public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
								mWebView.loadUrl("file:///android_asset/html/agreement_privacy_agreement_cn.html");
							}
							@Override
							public void onPageFinished(WebView view, String url) {
								scrollView.fullScroll(View.FOCUS_UP);
								super.onPageFinished(view, url);
							}
							@Override
							public void onPageStarted(WebView view, String url, Bitmap favicon) {
								super.onPageStarted(view, url, favicon);
							}
						});
						mWebView.loadUrl(BaseInfoUtils.getPrivacyUrl());
					} else {
						mWebView.setWebViewClient(mClient);
						mWebView.loadUrl("file:///android_asset/html/agreement_privacy_agreement_cn.html");
					}

				}
				break;
			default:
				break;
			}
		}

	}
	
	/**
	 * Runs the save-picture callback when one is registered, then dismisses.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mOnGetImageClickListener != null) {
				mOnGetImageClickListener.onSavePicutreClick();
			}
			dismiss();
		}
	};

	/**
	 * Client for offline loads: it only resets the scroll view to the top after each page
	 * finishes, with no error fallback.
	 */
	private WebViewClient mClient = new WebViewClient() {
		@Override
		public void onPageFinished(WebView view, String url) {
			scrollView.fullScroll(View.FOCUS_UP);
			super.onPageFinished(view, url);
		}
	};
	
	public void setOnSavePicutreClickListener(OnSavePicutreClickListener listener) {
		this.mOnGetImageClickListener = listener;
	}
	
	public interface OnSavePicutreClickListener {
		public void onSavePicutreClick();
	}

}
