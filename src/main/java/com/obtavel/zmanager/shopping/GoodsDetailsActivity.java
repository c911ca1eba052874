package com.obtavel.zmanager.shopping;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtavel.zmanager.BaseActivity;
import com.obtavel.zmanager.MApplication;
import com.obtavel.zmanager.R;
import com.obtavel.zmanager.common.Constants;
import com.obtavel.zmanager.net.NetContent;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obtavel.zmanager.order.BindOrderDetailActivity;
import com.obtavel.zmanager.personal.api.RequestListener;
import com.obtavel.zmanager.personal.api.UserUtil;
import com.obtavel.zmanager.shopping.api.SelectState;
import com.obtavel.zmanager.shopping.model.GoodsDetailsBean;
import com.obtavel.zmanager.shopping.model.IsSelectBean;
import com.obtavel.zmanager.utils.FastJSONHelper;
import com.obtavel.zmanager.utils.LogUtils;
import com.obtavel.zmanager.utils.MyUtils;
import com.obtavel.zmanager.utils.NetUtil;
import com.obtavel.zmanager.view.DataStatusView;
import com.obtavel.zmanager.view.ToastUtil;
import com.obtavel.zmanager.view.dialog.ShoppingCartDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类：商品详情页面<br>
 */
public class GoodsDetailsActivity extends BaseActivity implements View.OnClickListener, SelectState{

	private static final String TAG = "GoodsDetailsActivity";
	private LinearLayout mLlAddLabels;
	private TextView mTvTitle;
	private ImageView mIvBack;
	private TextView mTvAddToShoppingCart;
	private WebView mWvGoodsDetail;
	private DataStatusView mDataStatusView;
	/**
	 * Each successful response clears this list and adds one bean, so index 0 is always the
	 * current product.
	 */
	private ArrayList<GoodsDetailsBean> mGoodsDetailsData;
	/**
	 * Stays null until a successful detail response reaches changeUI. addToCart checks it before
	 * showing the dialog, and addToShoppingCart reads its product ID.
	 */
	private GoodsDetailsBean mDetailData;
	private int mLeastBuyNum;
	/**
	 * Product ID from the launching intent, 0 when the extra is absent. It goes into both the page
	 * URL and the detail request.
	 */
	private int mProId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_detail_webview);
		Intent intent = getIntent();
		//获取proId
		mProId = intent.getIntExtra(Constants.PROID, 0);
		LogUtils.e(TAG, "onCreate: ====="+ "mProId=" + mProId);
		initView();
		initData();
	}

	@Override
	protected void onResume() {

		super.onResume();
		// pauseTimers and resumeTimers act on every WebView in the process, so each pause here is
		// paired with this resume.
		mWvGoodsDetail.resumeTimers();
	}

	@Override
	protected void onPause() {

		super.onPause();
		mWvGoodsDetail.pauseTimers();
	}

	@Override
	protected void onDestroy() {
		//WebView销毁时，清除缓存，存储的用户信息
		CookieSyncManager.createInstance(this);
		CookieManager.getInstance().removeAllCookie();
		CookieSyncManager.getInstance().sync();
		// The clients are detached first so page callbacks such as onPageFinished no longer reach
		// mDataStatusView once teardown starts.
		mWvGoodsDetail.setWebChromeClient(null);
		mWvGoodsDetail.setWebViewClient(null);
		mWvGoodsDetail.getSettings().setJavaScriptEnabled(false);
		mWvGoodsDetail.clearCache(true);
		((ViewGroup)this.getWindow().getDecorView()).removeView(mWvGoodsDetail);
		mWvGoodsDetail.destroy();
		super.onDestroy();

	}

	private void initData() {

		// A new list is made on every call, including retries from the status view.
		mGoodsDetailsData = new ArrayList<>();
		//请求网络数据
		requestNetData();
	}

	private void initView() {

		mDataStatusView = (DataStatusView) findViewById(R.id.data_status);
		mWvGoodsDetail = (WebView) findViewById(R.id.wv_goods_detail);
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mTvAddToShoppingCart = (TextView) findViewById(R.id.tv_add_to_shopping_cart);

		//加载商品详情网页
		mTvTitle.setText(R.string.goods_details);
		//设置添加到购物车的点击事件
		mTvAddToShoppingCart.setOnClickListener(this);

		mIvBack.setOnClickListener(this);
		mDataStatusView.setOnClickListener(this);
		//设置Webview的基本信息
		setWebView();

	}

	private void setWebView() {

		// Offline, only the error status is set and no settings or URL are applied. A tap on the
		// status view calls initView again, which repeats this check.
		if (!NetUtil.isNetworkAvailable(this)) {

			mDataStatusView.setStatus(DataStatusView.Status.ERROR);
			return;
		}
		//获取token值
		String token = UserUtil.getUserToken(this);
		//加载完整的Url地址
		String mUrl = "https://m.shop-service.example/site.html#/goods/gd/"+mProId+"?isapp=1&token="+token;
		LogUtils.e(TAG, "setWebView: ===proId="+ mProId);
		//设置webview加载效果
		WebSettings setting = mWvGoodsDetail.getSettings();
		//默认不能打开新窗口,设置后支持js打开新窗口
		setting.setJavaScriptCanOpenWindowsAutomatically(true);
		//如果访问的页面中要与JavaScript交互，则webView必须设置支持JavaScript，否则网页将无法加载------默认时false
		setting.setJavaScriptEnabled(true);
		//设置可以支持缩放
		setting.setSupportZoom(true);
		//扩大比例的缩放
		setting.setLoadWithOverviewMode(true);
		//自适应屏幕
		setting.setUseWideViewPort(true);
		//关闭webview中缓存
		setting.setAppCacheEnabled(false);
		//设置webview不使用缓存
		setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		//设置H5的缓存打开，默认关闭；localStorage,必须打开
		setting.setDomStorageEnabled(true);
		//设置排版适应屏幕大小(解决的问题：文字过多，超出扩充显示)
		setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		//5.0以上允许加载http和https混合内容
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

			setting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		//WebView加载页面
		mWvGoodsDetail.loadUrl(mUrl);
		//设置不用系统浏览器打开,直接显示在当前Webview
		mWvGoodsDetail.setWebViewClient(new MyWebView());
	}

	//设置返回键下载上一页面而不是直接退出
	@Override
	public void onBackPressed() {
		if (mWvGoodsDetail.canGoBack()) {
			mWvGoodsDetail.goBack(); //goBack()表示返回webView的上一页面
		} else {
			super.onBackPressed();

		}
	}

	/**
	 * 请求网络数据
	 */
	private void requestNetData() {
		//执行网络检查
		doChecked();
		JSONObject requestJsonObj = new JSONObject();
		try {
			requestJsonObj.put("token", UserUtil.getUserToken(this));
			requestJsonObj.put("Version", "and"+MApplication.versionCode);
			// Version is "and" plus the version code, for example 12 gives "and12".
			requestJsonObj.put(Constants.PROID, mProId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		//获取商品详情接口
		NetContent.postJsonObject("https://api.shop-service.example/api/Goods/GetGoodsDetails", new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				LogUtils.e(TAG, "onResponse: ====="+ response.toString());
				MyUtils.parseFlagJson(response.toString(), new RequestListener() {
					@Override
					public void onComplete(String data) {

						// The data string goes through MyUtils.getJsonObjData, and FastJSONHelper
						// deserializes the result into one GoodsDetailsBean.
						GoodsDetailsBean detailsBean = FastJSONHelper.deserialize(MyUtils.getJsonObjData(data.toString()).toString(), GoodsDetailsBean.class);
						mGoodsDetailsData.clear();
						mGoodsDetailsData.add(detailsBean);
						if (mGoodsDetailsData != null && mGoodsDetailsData.size()>0) {
							//在UI线程上加载数据
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									changeUI();
								}
							});
						}
						if(mGoodsDetailsData.size() == 0){
							if (!mDataStatusView.isShown())
								mDataStatusView.setVisibility(View.VISIBLE);
							mDataStatusView.setStatus(DataStatusView.Status.NO_DATA);
						}else{
							mDataStatusView.setVisibility(View.GONE );
						}
					}

					@Override
					public void onError(String errorMsg, int errorCode) {
					}
				});
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A transport failure shows the error status. Tapping the status view then reruns
				// initData and initView.
				mDataStatusView.setStatus(DataStatusView.Status.ERROR);
			}
		}, requestJsonObj);

	}

	private void changeUI() {

		// Caches the current bean and its minimum purchase count in fields.
		mDetailData = mGoodsDetailsData.get(0);
		mLeastBuyNum = mDetailData.getLeastBuyNum();
	}

	/**
	 * 执行网络判断
	 */
	private void doChecked() {
		if (!NetUtil.isNetworkAvailable(this)){
			ToastUtil.showInfo(this, ToastUtil.Status.NET, getString(R.string.net_error));
			mDataStatusView.setStatus(DataStatusView.Status.ERROR);
		}
	}

	/**
	 * 把商品添加到购物车中，进行网络请求
	 * @param shoppingCartNum
	 * @param shoppingCartDialog
	 */
	private void addToShoppingCart(final int shoppingCartNum, final ShoppingCartDialog shoppingCartDialog) {

		// As in requestNetData, the check does not abort, so the cart request is still sent.
		doChecked();
		// mDetailData is non-null here because the dialog that calls this method is shown only
		// when it is set.
		final String proId = mDetailData.getProId();
		JSONObject requestJson = new JSONObject();
		try {
			requestJson.put("token", UserUtil.getUserToken(this));
			requestJson.put("Version", "and"+ MApplication.versionCode);
			//添加商品数量
			requestJson.put("ProCount", shoppingCartNum);
			requestJson.put("ProId", proId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		NetContent.postJsonObject("https://api.shop-service.example/api/Cart/AddToCart", new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				MyUtils.parseFlagJson(response.toString(), new RequestListener() {
					@Override
					public void onComplete(String data) {
						IsSelectBean isSelectBean = new IsSelectBean();
						isSelectBean.setIsBuy(true);
						isSelectBean.setIsCanBuy(1);
						isSelectBean.setProId(Integer.parseInt(proId));
						//添加到选中列表的第一个位置
						mIsSelected.add(0, isSelectBean);
						//点击加入购物车，弹出提示Toast
						ToastUtil.showInfo(GoodsDetailsActivity.this, ToastUtil.Status.REFRESH_SUCCESS, getString(R.string.add_to_cart_success));
						//关闭弹窗
						shoppingCartDialog.dismiss();
					}

					@Override
					public void onError(String errorMsg, int errorCode) {
						ToastUtil.showInfo(GoodsDetailsActivity.this, ToastUtil.Status.LOG_ERROR, errorMsg);
						shoppingCartDialog.dismiss();
					}
				});
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Unlike onError above, the dialog is not dismissed here, so the user can retry
				// from it.
				ToastUtil.showInfo(GoodsDetailsActivity.this, ToastUtil.Status.LOG_ERROR, getString(R.string.add_to_cart_error));
			}
		}, requestJson);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()){
		case R.id.data_status:
			// On retry, initData sends the detail request first, then initView rebinds the views
			// and reloads the page.
			initData();
			initView();
			break;
			//点击返回
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_add_to_shopping_cart:
			addToCart("");
			break;

		default:
			break;
		}

	}


	/**
	 * 添加商品到购物车
	 */
	private void addToCart(String url) {

		// The dialog is built before the network check, and offline it is never shown.
		ShoppingCartDialog shoppingCartDialog = new ShoppingCartDialog(GoodsDetailsActivity.this);
		//购物车弹窗，添加点击事件
		if (mDetailData != null) {
			//显示商品名称
			shoppingCartDialog.setGoodsName(mDetailData.getProName());
			//显示商品icon
			shoppingCartDialog.setShoppingIcon(mDetailData.getProImage());
			//显示商品价格
			shoppingCartDialog.setGoodsPrice(mDetailData.getActivityPrice());
			shoppingCartDialog.setGoodsLeastCount(mDetailData.getLeastBuyNum() + "");
		}
		shoppingCartDialog.setOnShoppingCartListener(new ShoppingCartDialog.OnAddShoppingCartListener() {
			@Override
			public void addShoppingCart(int shoppingCartCount) {

				// A count of 0 or less shows only a toast, and the dialog stays open.
				if (shoppingCartCount > 0) {
					//进行网络请求，将商品添加到购物车里
					addToShoppingCart(shoppingCartCount, shoppingCartDialog);
				} else {
					ToastUtil.showInfo(GoodsDetailsActivity.this, ToastUtil.Status.REFRESH_SUCCESS, getString(R.string.add_none_counts));
				}

			}
		});
		//检查网络
		if (!NetUtil.isNetworkAvailable(GoodsDetailsActivity.this)) {
			//第一次弹出提示信息
			ToastUtil.showInfo(GoodsDetailsActivity.this, ToastUtil.Status.NET, getString(R.string.net_error));
			mDataStatusView.setStatus(DataStatusView.Status.ERROR);
			return;
		}
		//详情未取到时不弹窗：加入购物车要用详情里的商品ID
		if (mDetailData != null) {
			shoppingCartDialog.show();
		}
	}

	//定义Webview加载方法
	private class MyWebView extends WebViewClient {

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Any certificate error cancels the load, so the page stays unloaded rather than
			// continuing.
			handler.cancel();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// The status view serves as the loading indicator: it is shown at each page start and
			// hidden in onPageFinished.
			mDataStatusView.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			//关闭加载动画
			mDataStatusView.setVisibility(View.GONE);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			//处理页面中的自定义协议
			String urlHead = "";
			if (url.startsWith("addtocart://")) {
				String[] strs = url.split("&&&");
				try {
					String name = URLDecoder.decode(strs[5], "UTF-8");
					if (!name.equals("无")) {
						urlHead = name;
					}
				} catch (UnsupportedEncodingException e) {
				}
				addToCart(urlHead);

				// Returning true keeps the WebView from trying to navigate to the custom scheme.
				return true;
			}

			if (url.startsWith("showcart://") ) {
				Intent intent = new Intent(GoodsDetailsActivity.this, ShoppingCartActivity.class);
				startActivity(intent);
				return true;
			}

			if (url.startsWith("showbindingpro://") ){
				//执行，加载下一页面操作
				// 解析字符串，获取到proId,activityId,extId,index
				String[] strs = url.split("//")[1].split("/");
				String bindProId = strs[0];
				String bindActivityId = strs[1];
				String bindExtId = strs[2];
				String bindIndex = strs[3];
				//启动下一页面
				Intent intent = new Intent(GoodsDetailsActivity.this, BindOrderDetailActivity.class);
				intent.putExtra("ProId", bindProId);
				intent.putExtra("ActivityId", bindActivityId);
				intent.putExtra("ExtId", bindExtId);
				intent.putExtra("Index", bindIndex);
				startActivity(intent);
				return true;
			}

			//其余链接一律拦截，不在WebView中加载
			if (url.startsWith("http")) {
				return true;
			}

			if (url.startsWith("https")){
				return true;
			}
			return true;
		}

	}
}
