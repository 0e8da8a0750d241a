/*
 * Loads the page given in the intent into a WebView and keeps navigation inside it. initView reads
 * the title and the sign flag, then sets up the toolbar, the settings and both clients. initData
 * then reads the URL and loads it through load(). Every http or https link clicked in the page
 * also goes through load(), so signed pages keep sending the headers. Other schemes are handed to
 * the system, back steps through the page history before leaving, and onDestroy tears the WebView
 * down.
 */
package com.velmelio.WQTaxi.mvp.view.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.velmelio.WQTaxi.HiGoApp;
import com.velmelio.WQTaxi.R;
import com.velmelio.WQTaxi.base.BaseActivity;
import com.velmelio.WQTaxi.business.web.util.WebViewUtil;
import com.velmelio.WQTaxi.mvp.contacts.IWebViewContacts;
import com.velmelio.WQTaxi.mvp.present.WebViewPresent;
import com.velmelio.WQTaxi.ui.CusToolbar;
import com.velmelio.WQTaxi.utils.CacheUtils;

import java.util.Map;

/**
 * Shows a web page: extra "html_url" under the title "html_title" (the page's own title when
 * empty). With "html_sign" (the app's own pages: adverts, message links) each request carries
 * the passenger's token and located area as headers.
 */
public class WebViewActivity extends BaseActivity<IWebViewContacts.IWebViewView, WebViewPresent> implements IWebViewContacts.IWebViewView {

    private CusToolbar cusToolbar;
    private ProgressBar pbWeb;
    private WebView webView;
    private String title;
    /**
     * Read once in initView and used by every load, including links followed inside the page.
     */
    private boolean sign;

    @Override
    protected int bindLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected WebViewPresent createPresenter() {
        return new WebViewPresent();
    }

    @Override
    protected void initView() {
        cusToolbar = (CusToolbar) findViewById(R.id.cus_toolbar);
        pbWeb = (ProgressBar) findViewById(R.id.pb_web);
        webView = (WebView) findViewById(R.id.web_view);
        title = getIntent().getStringExtra("html_title");
        sign = getIntent().getBooleanExtra("html_sign", false);
        // With no title given, the toolbar shows a loading text until onReceivedTitle replaces it.
        cusToolbar.showBackAndTitle(TextUtils.isEmpty(title) ? getString(R.string.web_view_loading) : title);
        cusToolbar.setListener(new CusToolbar.ClickListener() {
            @Override
            public void onLeft() {
                onBackPressed();
            }

            @Override
            public void onRight() {
            }
        });

        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are on for the pages' scripts; wide viewport with overview
        // mode fits a desktop-width page to the screen, and file access is off.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccess(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    // Returning true after load() cancels the WebView's own load, which would go
                    // out without the headers.
                    load(url);
                    return true;
                }
                // tel:, mailto: and the like go to the app that handles them.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    // With no app for the scheme, a toast is shown instead of a crash and the page
                    // stays.
                    showToast("无法打开该链接");
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                pbWeb.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                pbWeb.setVisibility(View.GONE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                pbWeb.setProgress(newProgress);
                // The bar hides at 100 even if onPageFinished hasn't come yet.
                pbWeb.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // A title from the intent always wins; the page's own title is used only when none
                // was given.
                if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(pageTitle)) {
                    cusToolbar.showBackAndTitle(pageTitle);
                }
            }
        });
    }

    @Override
    protected void initData() {
        String url = getIntent().getStringExtra("html_url");
        // A missing or empty URL closes the page at once.
        if (TextUtils.isEmpty(url)) {
            showToast("页面地址为空");
            finish();
            return;
        }
        load(url);
    }

    private void load(String url) {
        if (sign) {
            HiGoApp app = HiGoApp.getInstance();
            // The cached token and the area saved on the app object become request headers, which
            // WebViewUtil builds.
            Map<String, String> heads = WebViewUtil.addHeadsByUserDefine(CacheUtils.getToken(this), app.province, app.city, app.county);
            webView.loadUrl(url, heads);
        } else {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView's history first, so only a back press on the first page closes
        // the activity.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The WebView is stopped and destroyed before super.onDestroy, so it stops loading and
            // frees its resources along with the page.
            webView.stopLoading();
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void showLoading() {
        pbWeb.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissLoading() {
        pbWeb.setVisibility(View.GONE);
    }
}
