/*
 * Loads a URL taken from the host activity's intent into a WebView. onCreate reads the "url"
 * extra, onCreateView configures the WebView and starts loading, and onDestroy clears the cache
 * and destroys the view. This order is required: initData runs in onCreate, before onCreateView,
 * so mUrl is already set when loadUrl is called.
 */
package com.belrenor.showbizanime.main.mine.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.belrenor.showbizanime.R;

public class MineWebViewFragment extends Fragment {
    private static final String TAG = "MineWebViewFragment";
    // 其他
    private Context mContext;
    /**
     * Stays "" if the host has no intent; getStringExtra returns null when the "url" extra is
     * missing.
     */
    private String mUrl = "";
    protected WebView mWebView;
    private WebSettings mWebSettings;
    protected TextView mNoContentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取 Context
        mContext = getActivity().getBaseContext();
        initData();
    }

    private void initData() {
        Intent mIntent = getActivity().getIntent();
        if (mIntent == null) {
            return;
        }
        mUrl = mIntent.getStringExtra("url");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webview_layout, container, false);
        initWebView(view);
        return view;
    }

    private void initWebView(View view) {
        // A static CookieManager setting, so it affects every WebView in the app, not only this
        // one.
        CookieManager.setAcceptFileSchemeCookies(true);
        mWebView = view.findViewById(R.id.web_view);
        mWebSettings = mWebView.getSettings();
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setJavaScriptEnabled(true);
        // 缩放支持
        mWebSettings.setSupportZoom(true);
        mWebSettings.setBuiltInZoomControls(true);
        // Wide viewport with overview mode lays the page out at its own viewport width and then
        // zooms out to fit the screen.
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        // 缓存
        mWebSettings.setAppCacheEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        //自动加载图片
        mWebSettings.setLoadsImagesAutomatically(true);
        //播放媒体是否需要用户手势
        mWebSettings.setMediaPlaybackRequiresUserGesture(false);

        // Every navigation is loaded in this same WebView and true is returned, so links never
        // leave the fragment for another app.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                mWebView.loadUrl(url);
                Log.e("cottage", "shouldOverrideUrlLoading:" + url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.e("cottage", "onPageStarted:" + url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.e("cottage", "onPageFinished:" + url);
            }
        });

        // Logging here and in the client uses the tag "cottage" rather than TAG.
        Log.e("cottage", "loadUrl:" + mUrl);
        mWebView.loadUrl(mUrl);
    }

    private void initViews() {

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Cache clearing and destruction happen before super.onDestroy.
        clearWebViewCache();
        super.onDestroy();
    }

    /**
     * 清理缓存
     */
    private void clearWebViewCache() {
        // The finally block makes destroy run even if clearCache throws; the WebView cannot be
        // used afterwards, which is why this runs only from onDestroy.
        try {
            mWebView.clearCache(true);
        } finally {
            mWebView.destroy();
        }
    }
}
