/*
 * Shared base for the app's screens: every subclass is locked to portrait, most get an edge-swipe
 * layout that finishes the screen, and on API 21 and up all but the login screen get a stable
 * layout and the main_color status bar. Resume and pause are reported to MobclickAgent. 300 ms
 * after each pause, a check of the running task list sets wasBackground when another package's
 * activity is on top.
 */
package com.obtavel.zmanager;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.umeng.analytics.MobclickAgent;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.obtavel.zmanager.view.SwipeBackLayout;

import java.util.List;

public class BaseActivity extends FragmentActivity {

	private static final String TAG = "BaseActivity";

	protected Window window = getWindow();

	public SwipeBackLayout mSlidingFinishLayout;
	protected SystemBarTintManager mTintManager;
	/**
	 * Set true by the delayed check in onPause; nothing in this class resets it to false.
	 */
	public boolean wasBackground = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mTintManager = new SystemBarTintManager(this);

		// 获取当前activity的类名
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// The exclusion list below is matched against the top activity of the first running task,
		// not against getClass() as the status-bar check further down is.
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 竖屏

		// 除以下activity外，其他activity都需要添加滑动删除效果。
		if (!(cn.getClassName().equals("com.obtavel.zmanager.MainActivity")
				|| cn.getClassName().equals("com.obtavel.zmanager.pay.H5PayActivity")
				|| cn.getClassName().equals("com.obtavel.zmanager.pay.PayOffLineSuccessActivity")
				|| cn.getClassName().equals("com.obtavel.zmanager.order.SubmitProofActivity")
				|| cn.getClassName().equals("com.obtavel.zmanager.pay.PayOnlineActivity")
				|| cn.getClassName().equals("com.obtavel.zmanager.pay.PayNowActivity")
				|| cn.getClassName().equals("com.obtavel.zmanager.personal.ChooseShopActivity")
				|| cn.getClassName().equals("com.obtavel.zmanager.personal.LoginActivity")))
			setSlidingFinish(this);

		if (!getClass().getName().equals("com.obtavel.zmanager.personal.LoginActivity")) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
				getWindow().setStatusBarColor(getResources().getColor(R.color.main_color));
			}
		}

	}

	/**
	 * Sets or clears FLAG_TRANSLUCENT_STATUS with a bitwise OR or AND-NOT on the window flags. On
	 * API 21 and up it then clears that flag whatever the argument was, lays content out behind
	 * the status bar and has the window draw the bar's background itself.
	 */
	@TargetApi(19)
	protected void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
							View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		}
	}

	// 滑动删除效果
	protected void setSlidingFinish(Activity activity) {

		// Stored in the public field so the layout stays reachable after attaching; edge mode 1
		// and an edge size of 100 are passed as given.
		mSlidingFinishLayout = new SwipeBackLayout(activity);
		mSlidingFinishLayout.attachToActivity(activity);
		mSlidingFinishLayout.setEdgeTrackingEnabled(1);
		mSlidingFinishLayout.setEdgeSize(100);
		mSlidingFinishLayout.setEnableGesture(true);
	}



	@Override
	protected void onResume() {
		super.onResume();

		MobclickAgent.onResume(this);
	}


	@Override
	protected void onPause() {
		super.onPause();
		// Waiting 300 ms before the check lets a switch to another app show up in the task list
		// before it is read.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isApplicationBroughtToBackground()) {
					wasBackground = true;
				}
			}
		}, 300);
		MobclickAgent.onPause(this);
	}
	
	/**
	 * True only when the task list is non-empty and its top activity belongs to a different
	 * package; an empty list gives false.
	 */
	private boolean isApplicationBroughtToBackground(){
		ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if(!tasks.isEmpty() && !tasks.get(0).topActivity.getPackageName().equals(this.getPackageName())){
			return true;
		}
		return false;
	}
}
