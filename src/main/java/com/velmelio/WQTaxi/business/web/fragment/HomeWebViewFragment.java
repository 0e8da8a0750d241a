/*
 * Hosts a WebView that loads a stored address, sending the passenger's token and location headers
 * only to pages on the app's own server. The address is set through loadUrl before the view
 * exists; onCreateView binds the view, and initView configures the WebView and loads the page. The
 * WebViewClient decides per link whether to open a new WebActivity, start login, show a toast or
 * load it here. loadedToken records the token of the last load so onResume reloads only after a
 * login change. isOwnPage, comparing scheme and host with the server base URL, also decides
 * whether pages may read the device location.
 */
package com.velmelio.WQTaxi.business.web.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velmelio.WQTaxi.HiGoApp;
import com.velmelio.WQTaxi.R;
import com.velmelio.WQTaxi.business.web.activity.WebActivity;
import com.velmelio.WQTaxi.business.web.util.WebViewUtil;
import com.velmelio.WQTaxi.common.fragment.BaseFragment;
import com.velmelio.WQTaxi.mvp.view.activity.LoginActivity;
import com.velmelio.WQTaxi.utils.CacheUtils;
import com.velmelio.baselib.RxHttp;

import java.util.HashMap;
import java.util.Map;

public class HomeWebViewFragment extends BaseFragment {
    /**
     * Set by loadUrl and reused by every load and reload in this fragment.
     */
    public String url;
    /**
     * When false, links open in a new WebActivity once isSucessLoadFirst is set; when true they
     * stay here.
     */
    public boolean showloadingSelf = true;
    /**
     * Goes true when the WebView first asks for any resource and is never reset.
     */
    public boolean isSucessLoadFirst = false;      //是否第一次加载成功
    /**
     * Token used for the last load; onResume compares it with the current one.
     */
    private String loadedToken;
    @BindView(R.id.webView)
    public WebView webView;
    WebChromeClient webchromeClient = new WebChromeClient() {

        @Override
        public void onReceivedIcon(WebView webView, Bitmap bitmap) {
            super.onReceivedIcon(webView, bitmap);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Only pages on the app's server get location access, and retain is false, so the
            // choice is not remembered and each request asks again.
            callback.invoke(origin, isOwnPage(origin), false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    };

    public void initView() {

        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowContentAccess(true);
        // Pages opened from file URLs may not read other files or cross-origin content.
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);



        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setDomStorageEnabled(true);  //开启DOM STORAGE
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setWebChromeClient(webchromeClient);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setDefaultFontSize(16);  //设置字体大小
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setGeolocationEnabled(true);
        webView.setWebViewClient(client);

        // Headers carry the token and province, city and county; pages of other hosts get an empty
        // map instead.
        Map<String, String> map = WebViewUtil.addHeadsByUserDefine(CacheUtils.getToken(HiGoApp.getInstance()), HiGoApp.getInstance().province, HiGoApp.getInstance().city, HiGoApp.getInstance().county);
        webView.loadUrl(url, isOwnPage(url) ? map : new HashMap<String, String>());
        // Recorded so onResume can tell whether login state changed since this load.
        loadedToken = CacheUtils.getToken(HiGoApp.getInstance());

    }

    WebViewClient client = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Called for every resource the page requests, which marks the first load as having
            // started.
            isSucessLoadFirst=true;
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            Log.e("shop", "url = " + url +" !checkIsLogin = "+!checkIsLogin());

            // The empty branch lets the link fall through to the checks below.
            if (showloadingSelf||!isSucessLoadFirst) {

            } else {
                Intent intent = new Intent(getContext(), WebActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
                return true;
            }

            // A link containing "/noLogin" while logged out starts login instead, and the page is
            // not loaded.
            if (url.contains("/noLogin") && !checkIsLogin()) {
                Intent intent = new Intent(getContext(), LoginActivity.class);
                getActivity().startActivityForResult(intent, LOGIN);
                return true;
            }

            if (url.startsWith("showtoast://")) {
                String text = WebViewUtil.getToastText(url);
                showToast(text);
                return true;
            }
            Map<String, String> map = WebViewUtil.addHeadsByUserDefine(CacheUtils.getToken(HiGoApp.getInstance()), HiGoApp.getInstance().province, HiGoApp.getInstance().city, HiGoApp.getInstance().county);
            // Links are loaded with the same own-server header choice as the first load.
            view.loadUrl(url, isOwnPage(url) ? map : new HashMap<String, String>());
            return false;
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and reused when the fragment view is recreated, yet initView
        // runs each time and loads the page again.
        if (contentView == null) {
            contentView = inflater.inflate(bindLayoutId(), null);
            ButterKnife.bind(this, contentView);
        }
        initView();
        return contentView;
    }

    @Override
    public int bindLayoutId() {
        return R.layout.fragment_webview;
    }

    public void loadUrl(String url) {
        // Only stores the address; it must be set before onCreateView, where initView loads it.
        this.url = url;
    }

    public void onResume() {
        super.onResume();
        // The page is loaded in onCreateView; it is loaded again only when the passenger logged in
        // or out since, so it gets the new token, and the page being read stays otherwise.
        if (TextUtils.equals(loadedToken, CacheUtils.getToken(HiGoApp.getInstance()))) return;
        Map<String, String> map = WebViewUtil.addHeadsByUserDefine(CacheUtils.getToken(HiGoApp.getInstance()), HiGoApp.getInstance().province, HiGoApp.getInstance().city, HiGoApp.getInstance().county);
        webView.loadUrl(url, isOwnPage(url) ? map : new HashMap<String, String>());
        // Updating the token here keeps the next resume from reloading the same state.
        loadedToken = CacheUtils.getToken(HiGoApp.getInstance());
    }

    public boolean canbeGoBack(){
        // False before the view is bound, so callers may ask at any time.
        if(webView!=null && webView.canGoBack()){
            return true;
        }
        return false;
    }

    public void goBack(){
        if(webView!=null && webView.canGoBack()){
            webView.goBack();
        }
    }

    public void setShowLoadingSelf(boolean isShow) {
        this.showloadingSelf = isShow;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Compares the result code, not the request code, with LOGIN, then reloads the stored
        // address with the new token.
        if (resultCode == LOGIN) {
            Map<String, String> map = WebViewUtil.addHeadsByUserDefine(CacheUtils.getToken(HiGoApp.getInstance()), HiGoApp.getInstance().province, HiGoApp.getInstance().city, HiGoApp.getInstance().county);
            webView.loadUrl(url, isOwnPage(url) ? map : new HashMap<String, String>());
        }
    }

    /**
     * Pages of the app's own server get the passenger's token and location headers and its
     * position; pages of other hosts get neither.
     */
    private static boolean isOwnPage(String url) {
        // String.valueOf turns a null address into the text "null", so parsing does not throw and
        // the host check fails.
        Uri page = Uri.parse(String.valueOf(url));
        Uri server = Uri.parse(RxHttp.getBaseUrl());
        // Scheme and authority must match exactly, so the same host over a different scheme or
        // port is not own; the path is ignored.
        return TextUtils.equals(page.getScheme(), server.getScheme())
                && TextUtils.equals(page.getEncodedAuthority(), server.getEncodedAuthority());
    }

    public void onDestroy() {
        super.onDestroy();
    }
}
