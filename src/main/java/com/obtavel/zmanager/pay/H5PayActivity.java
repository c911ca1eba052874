/*
 * Shows a web payment page for one order inside a WebView and turns the page's custom-scheme
 * navigations into native result screens. onCreate binds the views and then initWebView builds the
 * page URL from the "OrderCode" extra and the stored user token and loads it. MyWebViewClient
 * drives the shared DataStatusView: it is shown when a page starts, marked ERROR on a load error,
 * and hidden on finish unless an error was recorded. Tapping that view in the ERROR state reloads
 * through initWebView. onDestroy clears cookies and cache and destroys the WebView.
 */
package com.obtavel.zmanager.pay;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtavel.zmanager.BaseActivity;
import com.obtavel.zmanager.MainActivity;
import com.obtavel.zmanager.R;
import com.obtavel.zmanager.order.api.CancelOrOkDialog;
import com.obtavel.zmanager.personal.api.UserUtil;
import com.obtavel.zmanager.utils.LogUtils;
import com.obtavel.zmanager.view.DataStatusView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * WebView
 */
public class H5PayActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag used by the page start, page finish and URL interception callbacks.
     */
    private static final String TAG = "H5PayActivity";
    private ImageView mIvBack;
    private TextView mTvTitle;
    private WebView mPayWebView;
    private DataStatusView mDataStatusView;
    /**
     * Order code read from the launching intent in initWebView and forwarded as "OrderCode" to
     * every screen this activity opens.
     */
    private String mOrderCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initWebView, because initWebView configures mPayWebView and the
        // client callbacks read mDataStatusView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_order_pay_layout);
        initView();
        initWebView();
    }

    private void initView() {
        mTvTitle = findViewById(R.id.tv_title);
        mIvBack = findViewById(R.id.iv_back);
        mPayWebView = findViewById(R.id.wv_pay);
        mDataStatusView = findViewById(R.id.data_status);
        // The status view is also the retry button; onClick only acts on it while it shows ERROR.
        mDataStatusView.setOnClickListener(this);

        mTvTitle.setText(getString(R.string.order_detail_pay_order));
        mIvBack.setOnClickListener(this);
    }

    /**
     * Also called on retry, so each call re-reads the extra and the token and reloads the page
     * from scratch.
     */
    private void initWebView() {
        mOrderCode = getIntent().getStringExtra("OrderCode");
        String mUserToken = UserUtil.getUserToken(this);

        // The order code and token become path segments after the hash; a missing extra is
        // concatenated as the text "null".
        String url = "https://mv2.pay-site.example/site.html#/order/appPay/" + mOrderCode + "/" + mUserToken;
        WebSettings settings = mPayWebView.getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true); // 支持通过JS打开新窗口
        settings.setJavaScriptEnabled(true); // 启用JS脚本
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        // With app cache off and LOAD_NO_CACHE, each load, including a retry, fetches the page
        // from the network.
        settings.setAppCacheEnabled(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setSavePassword(false);
        // Raises the minimum font size 8 points above whatever the current default is.
        settings.setMinimumFontSize(settings.getMinimumFontSize() + 8);
        settings.setAllowFileAccess(false);
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        mPayWebView.setVerticalScrollbarOverlay(true);
        mPayWebView.loadUrl(url);
        mPayWebView.setWebViewClient(new MyWebViewClient());
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Switching to LOADING before reloading clears ERROR, so onPageFinished can hide the view
        // again once the new load succeeds.
        if (R.id.data_status == id) { // 加载失败才可以点击重试
            if (mDataStatusView.getCurrentStatus() == DataStatusView.Status.ERROR) {
                mDataStatusView.setStatus(DataStatusView.Status.LOADING);
                initWebView();
            }
        } else if (R.id.iv_back == id) {
            // The back icon opens MainActivity on tab 3 instead of returning to the previous
            // screen.
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("SelectTab", 3);
            startActivity(intent);
        }
    }

    /**
     * Routes page events into the status view and intercepts navigation; its
     * shouldOverrideUrlLoading decides which native screen each custom URL opens.
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) { // 证书无效时不加载
            // On any certificate error the load is cancelled rather than continued.
            sslErrorHandler.cancel();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The ERROR status survives onPageFinished, leaving a tappable retry view on screen.
            mDataStatusView.setStatus(DataStatusView.Status.ERROR);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            LogUtils.e(TAG, "onPageStarted: ===url=" + url);
            super.onPageStarted(view, url, favicon);
            // Each page start shows the status view, covering the WebView until onPageFinished
            // hides it.
            mDataStatusView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            LogUtils.e(TAG, "onPageFinished: ===url=" + url);
            super.onPageFinished(view, url);
            if (mDataStatusView.getCurrentStatus() != DataStatusView.Status.ERROR) { // 加载失败时留着可点击重试的错误页
                mDataStatusView.setVisibility(View.GONE);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every path returns true, so the WebView never follows a URL by itself; this method
            // either opens a native screen, hands off to another app, or reloads explicitly.
            LogUtils.e(TAG, "shouldOverrideUrlLoading: ===url=" + url);

            if (url.startsWith("uploadproof://")) {
                Intent intent = new Intent(H5PayActivity.this, PayOffLineSuccessActivity.class);
                intent.putExtra("OrderCode", mOrderCode);
                startActivity(intent);
                return true;
            } else if (url.startsWith("paycomplete://") || url.startsWith("zsteward://")) {
                // 格式: scheme://xxx/<type>/<from>
                String[] urlInfo = url.split("//")[1].split("/");
                String from = urlInfo[2];
                String type = urlInfo[1];
                // A non-numeric segment makes parseInt throw NumberFormatException.
                int fromSite = Integer.parseInt(from);
                int actionType = Integer.parseInt(type);
                // Type 1 opens PayNowActivity with PayType 0 when from is 1, otherwise with
                // PayType 1.
                if (actionType == 1) {
                    if (fromSite == 1) {
                        Intent intent = new Intent(H5PayActivity.this, PayNowActivity.class);
                        intent.putExtra("OrderCode", mOrderCode);
                        intent.putExtra("PayType", 0);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(H5PayActivity.this, PayNowActivity.class);
                        intent.putExtra("OrderCode", mOrderCode);
                        intent.putExtra("PayType", 1);
                        startActivity(intent);
                    }
                }
                // Types 2 and 3 open PayOnlineActivity, adding "Error" true when from is not 1.
                if (actionType == 2 || actionType == 3) {
                    if (fromSite == 1) {
                        Intent intent = new Intent(H5PayActivity.this, PayOnlineActivity.class);
                        intent.putExtra("OrderCode", mOrderCode);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(H5PayActivity.this, PayOnlineActivity.class);
                        intent.putExtra("OrderCode", mOrderCode);
                        intent.putExtra("Error", true);
                        startActivity(intent);
                    }
                }
                // Type 4 opens PayNowActivity with PayType 4 whatever from is; other type values
                // open nothing but are still consumed.
                if (actionType == 4) {
                    Intent intent = new Intent(H5PayActivity.this, PayNowActivity.class);
                    intent.putExtra("OrderCode", mOrderCode);
                    intent.putExtra("PayType", 4);
                    startActivity(intent);
                }
                return true;
            } else if (url.startsWith("error://")) { // 错误提示

                String message = url.substring(8);
                try {
                    message = URLDecoder.decode(message, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    // If decoding fails, a fixed resource string replaces the message.
                    message = getString(R.string.h5_pay_info_error);
                }

                Intent intent = new Intent(H5PayActivity.this, PayErrorActivity.class);
                intent.putExtra("OrderCode", mOrderCode);
                intent.putExtra("Message", message);
                startActivity(intent);
                return true;
            }
            // Payment-app URLs are passed to whichever external app handles them through
            // ACTION_VIEW.
            if (url.startsWith("weixin://wap/pay?") || url.startsWith("http://weixin/wap/pay")
                    || url.startsWith("alipays:") || url.startsWith("alipay")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                } catch (Exception e) { // 无支付软件
                    // startActivity throws when no installed app handles the URL; the dialog's
                    // ok() opens MainActivity on tab 0, and the method then returns true below.
                    String title = getString(R.string.h5_pay_no_pay_app);
                    new CancelOrOkDialog(H5PayActivity.this, title) {
                        @Override
                        public void ok() {
                            Intent intent = new Intent(H5PayActivity.this, MainActivity.class);
                            intent.putExtra("SelectTab", 0);
                            startActivity(intent);
                        }
                    }.show();
                }
            } else { // 带 Referer 头加载
                // Any other URL is loaded in this same WebView, normally with a Referer header
                // pointing at the payment site.
                Map<String, String> extraHeaders = new HashMap<>();
                extraHeaders.put("Referer", "http://mv2.pay-site.example/site.html#/");
                if (url.startsWith("alipays:") || url.startsWith("alipay")) { // 在原页面加载支付宝
                    view.loadUrl(url);
                } else {
                    view.loadUrl(url, extraHeaders);
                }
            }
            return true;
        }
    }

    @Override
    protected void onDestroy() {
        // The cookie removal needs the sync manager instance, so it is created first and synced
        // afterwards.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        //移除cookie
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
        // The clients are detached before destroy so no callback reaches this activity's views
        // while the WebView is torn down.
        mPayWebView.setWebChromeClient(null);
        mPayWebView.setWebViewClient(null);
        mPayWebView.getSettings().setJavaScriptEnabled(false);

        mPayWebView.clearCache(true);
        ((ViewGroup) this.getWindow().getDecorView()).removeView(mPayWebView);
        mPayWebView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // resumeTimers and pauseTimers act on all WebViews in the process, not just this one, and
        // are paired with onResume and onPause.
        mPayWebView.resumeTimers();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPayWebView.pauseTimers();
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so this activity is not finished here; MainActivity is opened on
        // tab 3 instead.
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("SelectTab", 3);
        startActivity(intent);
    }
}
