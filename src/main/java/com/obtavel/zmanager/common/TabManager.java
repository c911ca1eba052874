/*
 * Switches which fragment is shown in one container, one fragment per bottom tab. addTab registers
 * each key with a fragment class and tag, and detaches any fragment the manager restored under
 * that tag. changeTab then hides the last shown fragment and adds, or re-attaches and shows, the
 * chosen one, creating it on first use. The shown tab is kept in mLastTab, and each switch records
 * an entered-tab index on the application singleton. Keys must be added before changeTab uses
 * them.
 */
package com.obtavel.zmanager.common;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.obtavel.zmanager.MApplication;

import java.util.HashMap;

public class TabManager {
	public static final String TAG = "TabManager";

	public static final String MAIN_KEY = "MAIN_KEY";
	public static final String ORDER_KEY = "ORDER_KEY";
	public static final String SHOPPING_CART_KEY = "SHOPPING_CART_KEY";
	public static final String PERSONAL_KEY = "PERSONAL_KEY";
	public static final String CATEGORY_KEY = "CATEGORY_KEY";

	/**
	 * Each TabInfo's fragment stays null until changeTab first shows it, and detachAll sets it
	 * back to null.
	 */
	public final HashMap<String, TabInfo> mTabs = new HashMap<String, TabInfo>();
	private final FragmentActivity mActivity;
	private final int mContainerId;
	private MApplication mApp;

	public static final class TabInfo {
		private final Class<?> clss;
		private final String tag;
		public Fragment fragment;

		TabInfo(String _tag, Class<?> _class) {
			clss = _class;
			tag = _tag;
		}
	}

	/**
	 * changeTab compares this by reference, so choosing the tab already shown builds no
	 * transaction.
	 */
	private TabInfo mLastTab;
	private Handler mHandler;

	public TabManager(FragmentActivity activity, int containerId,Handler mHandler,MApplication app) {
		this.mActivity = activity;
		this.mContainerId = containerId;
		this.mHandler = mHandler;
		this.mApp = app;
	}

	public void addTab(String key, Class<?> clz, String tag) {
		TabInfo info = new TabInfo(tag, clz);
		info.fragment = mActivity.getSupportFragmentManager()
				.findFragmentByTag(tag);
		// A fragment restored under this tag is detached so it stays off screen until changeTab
		// picks its tab.
		if (info.fragment != null && !info.fragment.isDetached()) {
			FragmentTransaction ft = mActivity.getSupportFragmentManager()
					.beginTransaction();
			ft.detach(info.fragment);
			ft.commitAllowingStateLoss();
		}

		mTabs.put(key, info);
	}

	public void detachAll() {
		FragmentTransaction ft = mActivity.getSupportFragmentManager()
				.beginTransaction();
		for (String key : mTabs.keySet()) {
			TabInfo info = mTabs.get(key);
			if (info != null) {
				if (info.fragment != null) {
					ft.detach(info.fragment);
					info.fragment = null;
				}
			}
		}
		if (mActivity != null)
			ft.commitAllowingStateLoss();
	}

	public void changeTab(String key) {
		TabInfo newTab = mTabs.get(key);
		// Choosing the tab tagged MainFragment while it is already shown sets the application's
		// news-view flag.
		if (newTab.tag.equals("MainFragment")) {
			if (mLastTab == newTab) {
				MApplication.getInstance().setNewsViewShow(true);
			}
		}
		Message m=new Message();
		m.what = 1;
		// Entered-tab numbers are main 0, order 1, cart 2, personal 3 and category 4, which differ
		// from TabView's highlight positions; any other key leaves the value as it was.
		if(key.equals(MAIN_KEY)){
    		MApplication.getInstance().setEnter_tab(0);
    	}else if (key.equals(ORDER_KEY)){
    		MApplication.getInstance().setEnter_tab(1);
    	}else if (key.equals(SHOPPING_CART_KEY)){
    		MApplication.getInstance().setEnter_tab(2);
    	}else if (key.equals(PERSONAL_KEY)){
    		MApplication.getInstance().setEnter_tab(3);
    	}else if (key.equals(CATEGORY_KEY)){
    		MApplication.getInstance().setEnter_tab(4);
    	}
		if (mLastTab != newTab) {
			FragmentTransaction ft = mActivity.getSupportFragmentManager()
					.beginTransaction();
			if (mLastTab != null && mLastTab.fragment != null) {
				// The old fragment is hidden, not removed, so its views and state stay in the
				// fragment manager.
				ft.hide(mLastTab.fragment);
			}
			if (newTab != null) {
				if (newTab.fragment == null) {
					newTab.fragment = Fragment.instantiate(mActivity,
							newTab.clss.getName(), null);
					ft.add(mContainerId, newTab.fragment, newTab.tag);
				} else {
					// A fragment restored and detached by addTab is attached again before it is shown.
					ft.attach(newTab.fragment);
					ft.show(newTab.fragment);
				}
			}
			mLastTab = newTab;
			ft.commitAllowingStateLoss();
			// Runs the commit now, so the fragment is added or shown before changeTab returns.
			mActivity.getSupportFragmentManager()
					.executePendingTransactions();
		}
	}
}
