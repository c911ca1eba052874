/*
 * Shows the signed-in user's name and avatar from the locally stored User, and sends taps to the
 * profile editor, the address list or a confirm-logout dialog. onCreateView binds the views and
 * builds mOptions before it calls initData, so the image options exist when displayImage first
 * uses them. Confirming logout while a network is available runs logOut. logOut posts a logout
 * request without waiting for the reply, then clears the stored user, the URL cache, push tags and
 * notifications. It then broadcasts "main_finish", opens the login screen and removes all WebView
 * cookies.
 */
package com.obtavel.zmanager.personal.view;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obtavel.zmanager.JPush.api.AliasOperatorHelper;
import com.obtavel.zmanager.MApplication;
import com.obtavel.zmanager.R;
import com.obtavel.zmanager.net.NetContent;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obtavel.zmanager.personal.LoginActivity;
import com.obtavel.zmanager.personal.PersonalInfoActivity;
import com.obtavel.zmanager.personal.PersonalSelectAddressActivity;
import com.obtavel.zmanager.personal.api.UserUtil;
import com.obtavel.zmanager.personal.model.User;
import com.obtavel.zmanager.utils.CacheUtils;
import com.obtavel.zmanager.utils.NetUtil;
import com.obtavel.zmanager.view.ToastUtil;
import com.obtavel.zmanager.view.dialog.MyDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类：个人主页、显示个人信息、地址管理 退出登录<br>
 */
public class PersonalMainFragment extends Fragment implements View.OnClickListener{

	public static final String TAG = "PersonalMainFragment";
	private View mView;
	private TextView mTvName;
	private ImageView mIvIcon;
	private TextView mTvShippingAddress;
	private TextView mTvExit;
	private DisplayImageOptions mOptions;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		// The layout is inflated without a parent and returned, so the fragment manager attaches
		// it to the container itself.
		mView = inflater.inflate(R.layout.personal_fragment_view, null);
		mTvName = (TextView) mView.findViewById(R.id.tv_personal_name);
		mIvIcon = (ImageView) mView.findViewById(R.id.iv_personal_icon);
		mTvShippingAddress = (TextView) mView.findViewById(R.id.tv_personal_address);
		mTvExit = (TextView) mView.findViewById(R.id.tv_personal_exit_account);

		mTvShippingAddress.setOnClickListener(this);
		mIvIcon.setOnClickListener(this);
		mTvExit.setOnClickListener(this);
		//初始化用户头像的配置，只调用一次，实例化对象
		mOptions = new DisplayImageOptions.Builder()
				//在加载图片时，设置资源图片；可以改为loading动画
				.showImageOnLoading(R.drawable.icon_zmanager_default)
				//如果加载的uri为空，或者异常，加载该图片；可以改为掉线动画
				.showImageForEmptyUri(R.drawable.icon_zmanager_default)
				//设置true时，内存缓存；默认值，false
				.cacheInMemory(true)
				//设置true时，磁盘缓存；默认值，false
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		initData();
		return mView;
	}

	private void initData() {

		// If no user is stored, only a server-error toast appears. An empty name or image URL
		// leaves that view at its layout default instead of overwriting it.
		User mUser = UserUtil.getUser(getActivity());
		if (mUser != null) {
			//显示用户名
			if (!TextUtils.isEmpty(mUser.getUserName())) {
				mTvName.setText(mUser.getUserName());
			}
			//显示用户头像
			if (!TextUtils.isEmpty(mUser.getImgUrl())) {
				ImageLoader.getInstance().displayImage(mUser.getImgUrl(), mIvIcon, mOptions);
			}
		} else {
			ToastUtil.showInfo(getActivity(), ToastUtil.Status.LOG_ERROR, "服务器异常");
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		//用户头像,启动信息修改管理页面
		case R.id.iv_personal_icon:
			startActivity(new Intent(getActivity(), PersonalInfoActivity.class));
			break;
		//地址管理
		case R.id.tv_personal_address:
			startActivity(new Intent(getContext(), PersonalSelectAddressActivity.class));
			break;
		case R.id.tv_personal_exit_account:
			//dialog弹窗，确认退出账号
			final MyDialog logoutDialog = new MyDialog(getActivity(), 2);
			logoutDialog.setContent(getString(R.string.personal_logout_content));
			logoutDialog.setButton(getString(R.string.personal_confirm_logout), getString(R.string.personal_logout_cancel));
			logoutDialog.setDialogOnclickListener(new MyDialog.DialogOnclickListener() {
				@Override
				public void onClick(int id) {

					switch (id) {
					//取消退出
					case R.id.my_dialog_cancel:
						logoutDialog.dismiss();
						break;
					//确认退出
					case R.id.my_dialog_ok:
						// Offline, the dialog stays open and only a toast appears, so the user can
						// retry or cancel. Online, logOut runs before the dismiss.
						if (NetUtil.isNetworkAvailable(getActivity())) {
							logOut();
							logoutDialog.dismiss();
						} else {
							ToastUtil.showInfo(getActivity(), ToastUtil.Status.NET, getString(R.string.net_error));
						}
						break;
					}
				}
			});
			logoutDialog.show();
			break;
		}
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void logOut() {

		//移除当前用户账号，并退回登录页面
		JSONObject requestJsonObj = new JSONObject();
		try {
			// The token is read here, before UserUtil.logOff below deletes the stored user.
			// Version is "and" plus the version code, for example 12 gives "and12".
			requestJsonObj.put("token", UserUtil.getUserToken(MApplication.getInstance()));
			requestJsonObj.put("Version", "and"+ MApplication.versionCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String logOffUrl = "https://api.shop-service.example/api/UserAuth/AppLogOut";
		//注销用户账号
		NetContent.postJsonObject(logOffUrl, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		},requestJsonObj);

		//删除UserInfo对象保存的user值
		UserUtil.logOff(getActivity());
		//清除缓存数据
		CacheUtils.clearUrlCache();
		//下面部分为清除极光推送标签记录

		//deleteAllTag
		AliasOperatorHelper.TagAliasBean tagAliasBean = new AliasOperatorHelper.TagAliasBean();
		tagAliasBean.action = 3;
		AliasOperatorHelper.getInstance().handleAction(getActivity(), 1, tagAliasBean);
		//清除消息
		JPushInterface.clearAllNotifications(MApplication.getInstance());

		Intent finishIntent = new Intent();
		finishIntent.setAction("main_finish");
		getActivity().sendBroadcast(finishIntent);

		startActivity(new Intent(getActivity(), LoginActivity.class));
		//清除webview存储的用户信息
		CookieSyncManager.createInstance(getActivity());
		CookieManager.getInstance().removeAllCookie();
		CookieSyncManager.getInstance().sync();

	}
}
