/*
 * Shows the user agreement and the privacy policy in one non-cancelable dialog with a WebView. Two
 * radio buttons switch between the documents. Each is loaded from its online URL when the network
 * is up, and from a bundled asset page otherwise or after a load error. initView builds the
 * content and onCreate sets it, and checking the first button at the end of initView loads the
 * agreement at once. After each page finishes, the surrounding ScrollView jumps back to the top,
 * and only the close button dismisses the dialog.
 */
package com.belrenor.showbizanime.main.about.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.ScrollView;

import com.belrenor.basecore.BaseInfoUtils;
import com.belrenor.basecore.ScreenUtils;
import com.belrenor.showbizanime.R;
import com.belrenor.showbizanime.utils.NetworkUtils;

public class UserAgreementDialog extends AlertDialog {

    /**
     * Used to inflate the layout and to run the network check.
     */
    private Context mContext;
    private View mContentView = null;
    private View label1;
    private View label2;
    private WebView mWebView;
    private ScrollView scrollView;

    private OnClickListener onClickListener;


    public UserAgreementDialog(Context context) {
        super(context);
        this.mContext = context;
        // With both off, neither the back key nor an outside touch closes the dialog, which leaves
        // the close button as the way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }


    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setContentView(mContentView);
    }

    private void initView() {
        Window window = getWindow();
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        WindowManager.LayoutParams wl = window.getAttributes();
        // The width is 85% of the screen width, truncated: a 1080-pixel screen gives 918.
        wl.width = (int) (ScreenUtils.getWidth(getContext()) * 0.85);
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;

        mContentView = View.inflate(mContext, R.layout.dialog_guide_agreement, null);
        mWebView = mContentView.findViewById(R.id.launcher_user_guide_confire_webview);

        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);

        scrollView = mContentView.findViewById(R.id.settings_permission_checking_scrollview);

        RadioButton radioButton1 = mContentView.findViewById(R.id.rb_part1);
        RadioButton radioButton2 = mContentView.findViewById(R.id.rb_part2);

        label1 = mContentView.findViewById(R.id.view_label1);
        label2 = mContentView.findViewById(R.id.view_label2);

        radioButton1.setOnCheckedChangeListener(new UserChangeListener());
        radioButton2.setOnCheckedChangeListener(new UserChangeListener());
        // Checked only after both listeners are attached, so the change fires UserChangeListener
        // and loads the agreement page as the dialog opens.
        radioButton1.setChecked(true);
        Button button = mContentView.findViewById(R.id.operate_close);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserAgreementDialog.this.dismiss();
            }
        });
    }


    public interface OnClickListener {
        void onCancel();

        void onConfirm();
    }

    /**
     * Handles both radio buttons, and only the newly checked one acts, because unchecks with
     * isChecked false fall through. Each check swaps the label views and reloads the WebView with
     * a fresh client.
     */
    private class UserChangeListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.rb_part1:
                    if (isChecked) {
                        label1.setVisibility(View.VISIBLE);
                        label2.setVisibility(View.GONE);
                        // Online, a new client is set before the remote agreement URL is loaded,
                        // so a load error switches to the bundled agreement page.
                        if (NetworkUtils.isNetworkValid(mContext)) {
                            mWebView.setWebViewClient(new WebViewClient() {
                                @Override
                                public void onPageFinished(WebView view, String url) {
                                    // Scrolls the outer ScrollView to the top, so each newly shown
                                    // document starts at its beginning.
                                    scrollView.fullScroll(ScrollView.FOCUS_UP);
                                    super.onPageFinished(view, url);
                                }

                                @Override
                                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                                    view.loadUrl("file:///android_asset/html/agreement_cn.html");
                                }

                                @Override
                                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                                    super.onPageStarted(view, url, favicon);
                                }
                            });
                            mWebView.loadUrl(BaseInfoUtils.getAgreementUrl());
                        } else {
                            // Offline, the bundled page is loaded, and mClient, which only resets
                            // the scroll, handles its completion.
                            mWebView.loadUrl("file:///android_asset/html/agreement_cn.html");
                            mWebView.setWebViewClient(mClient);
                        }
                    }
                    break;

                case R.id.rb_part2:
                    if (isChecked) {
                        label1.setVisibility(View.GONE);
                        label2.setVisibility(View.VISIBLE);
                        // Same flow as the agreement branch, with the privacy URL and its bundled
                        // page as the fallback.
                        if (NetworkUtils.isNetworkValid(mContext)) {
                            mWebView.setWebViewClient(new WebViewClient() {
                                @Override
                                public void onPageFinished(WebView view, String url) {
                                    scrollView.fullScroll(ScrollView.FOCUS_UP);
                                    super.onPageFinished(view, url);
                                }

                                @Override
                                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                                    // Uses the field rather than the callback's view; both refer
                                    // to the one WebView this dialog owns.
                                    mWebView.loadUrl("file:///android_asset/html/agreement_privacy_agreement_cn.html");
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
     * Shared offline client that only scrolls back to the top, with no error fallback since the
     * page is already local. It is created with the instance but reads scrollView only when a page
     * finishes, after initView has set it.
     */
    private WebViewClient mClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            scrollView.fullScroll(ScrollView.FOCUS_UP);
            super.onPageFinished(view, url);
        }
    };
}
