/*
 * Shows one web page in a WebView, with JavaScript and DOM storage on, and lets page video take
 * over the screen. When the page asks for full screen, the video view goes into a separate
 * container and the WebView and toolbar are hidden. hideCustomView reverses each step and tells
 * the page through the stored callback. The customView field marks the full-screen state, and Back
 * checks it first, then the page history, then closes.
 */
package lanvatix.cn.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import lanvatix.cn.R;
import lanvatix.cn.ui.base.BaseActivity;

/**
 * 网页详情: loads the "url" extra in a WebView titled by "webTitle" (the page title when absent);
 * HTML5 video may go full screen.
 */
public class WebviewVideoActivity extends BaseActivity {

    private WebView webView;
    private FrameLayout fullscreen;
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private String webTitle;

    @Override
    protected int getLayoutResource() {
        return R.layout.module_activity_webview;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        String url = getIntent().getStringExtra("url");
        webTitle = getIntent().getStringExtra("webTitle");
        // A null webTitle sets an empty heading until the page title arrives, since BaseActivity's
        // setTitle turns null into an empty string.
        setTitle(webTitle);
        webView = findViewById(R.id.webview);
        fullscreen = findViewById(R.id.fullscreen);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (TextUtils.isEmpty(webTitle)) {
                    setTitle(title);
                }
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // A second request while a video is already full screen is refused at once by
                // telling its callback that the view is hidden.
                if (customView != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                customView = view;
                customViewCallback = callback;
                fullscreen.addView(view, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                fullscreen.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                showOrHiddenToolBar(false);
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }
        });
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    private void hideCustomView() {
        if (customView == null) {
            return;
        }
        fullscreen.removeView(customView);
        fullscreen.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        showOrHiddenToolBar(true);
        // customView is cleared before the page is notified, so any later hide call returns early
        // at the null check.
        customView = null;
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
            customViewCallback = null;
        }
    }

    /** Back leaves full-screen video first, then goes back in the page history, then closes. */
    @Override
    public void onBackPressed() {
        if (customView != null) {
            hideCustomView();
        } else if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
