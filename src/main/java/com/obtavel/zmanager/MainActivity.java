/*
 * Hosts the five main tabs through a TabManager, chosen by index 0 to 4 in setSelect. Creation
 * first registers a receiver for the MAIN_FINISH broadcast, then forwards to LoginActivity when no
 * user is saved. Otherwise it runs a one-time forced logout for version "104", sets the push alias
 * from the user serial, builds the tabs and logs the push registration ID. The order tab is
 * refreshed on a REFRESH_ORDERLIST message to mHandler, on a matching activity result, or on a new
 * intent while enter_tab is ENTER_ORDER. A second back press within 3 seconds finishes the screen.
 */
package com.obtavel.zmanager;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.obtavel.zmanager.JPush.api.AliasOperatorHelper;
import com.obtavel.zmanager.category.view.CategoryMainFragment;
import com.obtavel.zmanager.common.Constants;
import com.obtavel.zmanager.common.TabManager;
import com.obtavel.zmanager.common.TabView;
import com.obtavel.zmanager.main.view.MainFragment;
import com.obtavel.zmanager.net.NetContent;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obtavel.zmanager.order.view.OrderMainFragment;
import com.obtavel.zmanager.personal.LoginActivity;
import com.obtavel.zmanager.personal.api.UserUtil;
import com.obtavel.zmanager.personal.view.PersonalMainFragment;
import com.obtavel.zmanager.shopping.view.ShoppingMainFragment;
import com.obtavel.zmanager.utils.CacheUtils;
import com.obtavel.zmanager.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity
{

	private static final String TAG = "MainActivity";
	public static final String MAIN_FINISH = "main_finish";
	/**
	 * Passed as the sequence number to AliasOperatorHelper.handleAction; nothing here changes it
	 * from 1.
	 */
	public static int sequence = 1;
	private String mUserSN_r;
	/**
	 * True for 3 seconds after the first back press, until Runnable r resets it.
	 */
	private boolean isExit = false;

	public TabManager mTabManager;
	public TabView mTabManageView;
	private MApplication mApp;

	/**
	 * Given to TabManager in initView. A REFRESH_ORDERLIST message reloads the order tab's items,
	 * using its fragment with no null check, so that fragment must already exist.
	 */
	public Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case 1:
				break;
			case Constants.REFRESH_ORDERLIST:
				OrderMainFragment frag = (OrderMainFragment) mTabManager.mTabs.get("ORDER_KEY").fragment;
				frag.upDateItems();
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		IntentFilter myIntentFilter = new IntentFilter();
		// logOut sends this action, so a forced logout ends this activity through its own
		// receiver.
		myIntentFilter.addAction(MAIN_FINISH);
		//注册广播接收者
		registerReceiver(myReceiver, myIntentFilter);

		// With no saved login, the start goes to the login screen; the receiver is registered
		// first, so onDestroy can unregister it.
		if (UserUtil.getUser(this) == null) {
			startActivity(new Intent(this, LoginActivity.class));
			finish();
			return;
		}

		decideVersionCode();

		setPushAlias();

		initView();

		initPush();

	}

	private void decideVersionCode() {

		// Runs only when versionCode is "104". "Z_103" reads true when absent, so the first launch
		// of that version logs out and then stores false, and later launches skip it.
		if (MApplication.versionCode.equals("104")){
			if(getSharedPreferences("user_info", Context.MODE_PRIVATE).getBoolean("Z_103", true)){

				// onCreate still goes on to set the alias and build the tabs afterwards; the
				// activity only finishes once the MAIN_FINISH broadcast is delivered.
				logOut();

				SharedPreferences share = getSharedPreferences("user_info", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = share.edit();
				editor.putBoolean("Z_103", false);
				editor.commit();
			}
		}
	}

	/**
	 * 打印极光推送注册ID
	 */
	private void initPush() {

		String regId = JPushInterface.getRegistrationID(getApplicationContext());
		LogUtils.e(TAG, "initPush: ===regId=" + regId);
	}

	/**
	 * 设置极光推送别名
	 */
	private void setPushAlias() {
		//设置推送的Alias
		mUserSN_r = UserUtil.getUserSN_R(this);
		LogUtils.e(TAG, "setPushAlias: ===userSN_r=" + mUserSN_r);
		// No alias is set for an empty or null serial; action 2 is passed to AliasOperatorHelper
		// as given.
		if (!TextUtils.isEmpty(mUserSN_r)) {
			AliasOperatorHelper.TagAliasBean tagAliasBean = new AliasOperatorHelper.TagAliasBean();
			tagAliasBean.alias = mUserSN_r;
			tagAliasBean.action = 2;
			AliasOperatorHelper.getInstance().handleAction(this, sequence, tagAliasBean);
		}
	}

	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data)
	{
		super.onActivityResult(reqCode, resultCode, data);
		if (reqCode == Constants.ALLADAPTER_REQUEST
				&& resultCode == Constants.ALLADAPTER_RESULT)
		{
			// Refreshes only when both codes match and the "RefreshPage" extra is true; an absent
			// extra counts as false.
			boolean RefreshPage = data.getBooleanExtra("RefreshPage", false);
			if (RefreshPage)
			{
				OrderMainFragment frag = (OrderMainFragment) mTabManager.mTabs.get("ORDER_KEY").fragment;
				frag.upDateItems();
			}
		}

	}

	private void initView()
	{
		setContentView(R.layout.activity_main);
		mApp = (MApplication) getApplication();
		mTabManager = new TabManager(this, R.id.content_frame, mHandler,
				mApp);

		mTabManageView = (TabView) getSupportFragmentManager()
				.findFragmentById(R.id.fgTab);

		mTabManager.addTab("MAIN_KEY", MainFragment.class,
				"MainFragment");
		mTabManager.addTab("CATEGORY_KEY",
				CategoryMainFragment.class, "CategoryMainFragment");
		mTabManager.addTab("SHOPPING_CART_KEY",
				ShoppingMainFragment.class, "ShoppingMainFragment");
		mTabManager.addTab("ORDER_KEY", OrderMainFragment.class,
				"OrderMainFragment");
		mTabManager.addTab("PERSONAL_KEY",
				PersonalMainFragment.class, "PersonalMainFragment");

		setSelect(0);
	}

	private void setSelect(int i)
	{
		// Every tab is detached before the chosen one is switched in. An index outside 0 to 4
		// still detaches all and updates the tab bar but selects no tab.
		mTabManager.detachAll();
		mTabManageView.setTabBarsSelect(i);
		switch (i)
		{
		case 0:
			mTabManager.changeTab("MAIN_KEY");
			break;
		case 1:
			mTabManager.changeTab("CATEGORY_KEY");
			break;
		case 2:
			mTabManager.changeTab("SHOPPING_CART_KEY");
			break;
		case 3:
			mTabManager.changeTab("ORDER_KEY");
			break;
		case 4:
			mTabManager.changeTab("PERSONAL_KEY");
			break;
		}
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// A missing "SelectTab" extra means tab 0.
		int selectTabNum = intent.getIntExtra("SelectTab", 0);

		// Example: with enter_tab ENTER_DEFAULT any index switches tabs. With ENTER_ORDER or
		// ENTER_SHOP, index 0 or 3 never switches, and only ENTER_ORDER with index 3 refreshes the
		// order list, if its fragment exists.
		if (MApplication.getInstance().getEnter_tab() != MApplication.ENTER_ORDER &&
				MApplication.getInstance().getEnter_tab() != MApplication.ENTER_SHOP){
			setSelect(selectTabNum);
		}
		else{
			if(selectTabNum != 3 && selectTabNum != 0){
				setSelect(selectTabNum);
			}
			if (selectTabNum == 3 && MApplication.getInstance().getEnter_tab() == MApplication.ENTER_ORDER){

				OrderMainFragment orderMainFragment = (OrderMainFragment) mTabManager.mTabs.get("ORDER_KEY").fragment;

				if(orderMainFragment != null){
					orderMainFragment.upDateItems();
				}
			}
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		//注销广播接收者
		unregisterReceiver(myReceiver);
	}

	//连按两次返回键退出
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The back key is always consumed here. The first press shows a toast and arms r for 3000
		// ms, and a press inside that window finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (!isExit)
			{
				isExit = true;
				Toast.makeText(MainActivity.this,
						getString(R.string.main_exit), Toast.LENGTH_SHORT)
						.show();
				Handler handler = new Handler();
				handler.postDelayed(r, 3000);
			} else
			{
				finish();
			}
			return true;
		} else
		{
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Only MAIN_FINISH is registered in onCreate, so the default branch is not reached through
	 * that filter.
	 */
	private BroadcastReceiver myReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			switch (intent.getAction())
			{
			case MAIN_FINISH:
				MainActivity.this.finish();
				break;
			default:
				break;
			}

		}
	};

	private Runnable r = new Runnable()
	{
		@Override
		public void run()
		{
			isExit = false;
		}
	};

	/**
	 * Sends a logout request with the token and "and" plus versionCode, e.g. "and206". It ignores
	 * the reply and clears local user data and cached URLs at once, without waiting for it.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void logOut(){
		JSONObject object = new JSONObject();
		Context context = this;

		try {
			object.put("token", UserUtil.getUserToken(context));
			object.put("Version",  "and"+ MApplication.versionCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Response.Listener<JSONObject> mListener = new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {

			}
		};
		Response.ErrorListener mErrorListener = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
			}
		};

		NetContent.postJsonObject("https://erp-api.example/api/UserAuth/AppLogOut",
				mListener, mErrorListener, object);

		UserUtil.logOff(context);
		CacheUtils.clearUrlCache();

		Intent intent = new Intent();
		intent.setAction(MainActivity.MAIN_FINISH);
		this.sendBroadcast(intent);

		Intent mIntent = new Intent(this, LoginActivity.class);
		// 跳转到登陆页面
		startActivity(mIntent);

		// createInstance must come before CookieSyncManager.getInstance(), which otherwise throws;
		// the cookies are removed after LoginActivity has already been started.
		CookieSyncManager.createInstance(this);
		CookieManager.getInstance().removeAllCookie();
		CookieSyncManager.getInstance().sync();
	}
}
