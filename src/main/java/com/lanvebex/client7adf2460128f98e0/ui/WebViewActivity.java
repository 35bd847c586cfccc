/*
 * Full-screen page that loads a remote page from the "url" extra and an HTML string from the "str"
 * extra, each only when that extra is non-empty. All setup is done in onCreate, and the base-class
 * hooks are left empty. A URL without an http prefix gets one added, and the custom client keeps
 * followed links inside the same WebView. The on-screen back icon and the hardware back key follow
 * the same rule: step back in the WebView history if possible, otherwise finish.
 */
package com.lanvebex.client7adf2460128f98e0.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanvebex.client7adf2460128f98e0.R;
import com.lanvebex.client7adf2460128f98e0.util.LogUtil;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {
    private String TAG = "WebViewActivity";
    private WebView webview;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, because Android rejects window features requested
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
        setContentView(R.layout.activity_webview);

        findViewById(R.id.iv_return_back).setOnClickListener(this);

        webview = (WebView) findViewById(R.id.webview);
        WebSettings settings = webview.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 把HTML自适应屏幕大小
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true); // 支持缩放
        settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        settings.setBuiltInZoomControls(true);

        // url 地址
        String url = getIntent().getStringExtra("url");
        // html 文本
        String str = getIntent().getStringExtra("str");

        // 加载 url 有效化
        if (url != null && !"".equals(url)) {
            LogUtil.v(TAG, "url=" + url);
            // checkUrl returns an empty string for inputs shorter than four characters.
            url = checkUrl(url);
            webview.loadUrl(url);
            // The client is installed only in this branch, after the load has started; the HTML
            // branch below installs none.
            webview.setWebViewClient(new LanveBexWebViewClient());
        }

        // 加载 html 有效化
        if (str != null && !"".equals(str)) {
            LogUtil.d(TAG, "web=" + str);
            // Unescapes entity-encoded tags, so "&lt;b&gt;hi&lt;/b&gt;" becomes "<b>hi</b>"; other
            // entities are left unchanged.
            if (str.contains("&lt;")) {
                str = str.replace("&lt;", "<");
            }
            if (str.contains("&gt;")) {
                str = str.replace("&gt;", ">");
            }
            LogUtil.d(TAG, "web=" + str);
            // Passes a null base URL and a null MIME type, with UTF-8 as the declared encoding.
            webview.loadDataWithBaseURL(null, str, null, "utf-8", null);
        }
    }

    /**
     * These hooks are empty because setup is done directly in onCreate.
     */
    @Override
    protected void loadViewLayout() {

    }

    @Override
    protected void findViewById() {

    }

    @Override
    protected void processLogic() {

    }

    // 网络地址有效化
    private String checkUrl(String url) {
        String ret = "";
        if (url.length() < 4)
            return ret;
        if (!url.substring(0, 4).equals("http")) {
            ret = "http://".concat(url);
        } else {
            ret = url;
        }
        return ret;
    }

    private class LanveBexWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the link in this view and returning true keeps navigation inside the
            // activity.
            view.loadUrl(url);
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return_back:
                if (webview.canGoBack()) {
                    webview.goBack();
                } else {
                    finish();
                }
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webview.canGoBack()) {
                webview.goBack();
            } else {
                finish();
            }
        }
        // Returns false for every key, so none is reported as consumed, even after the back key
        // has been handled.
        return false;
    }

}
