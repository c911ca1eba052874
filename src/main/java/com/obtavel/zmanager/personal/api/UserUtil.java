/*
 * Stores the signed-in user and some screen settings in Android SharedPreferences. saveUserInfo
 * encrypts the user's id, token and SN_R with EncryptionData and writes them through
 * PreferencesUtils, along with the whole User serialized to a string. getUser, isLogin,
 * getUserToken and getUserSN_R read these back. The other methods read and write plain values in
 * the preferences file named by USER_INFO, and logOff empties that file.
 */
package com.obtavel.zmanager.personal.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.obtavel.zmanager.personal.model.User;
import com.obtavel.zmanager.utils.EncryptionData;
import com.obtavel.zmanager.utils.PreferencesUtils;
import com.obtavel.zmanager.utils.SerializableUtils;
import com.obtavel.zmanager.utils.StringUtils;

public class UserUtil {

	public static String USER_ID = "userId";
	public static String USER_TOKEN = "token";

	/**
	 * USER_INFO serves two roles: it is the key for the serialized User, and it is the name of the
	 * preferences file that the other methods open.
	 */
	public static String USER_INFO = "user_info";
	public static String HOME_MAIN = "HOME_MAIN";
	public static String ORDER_LIST = "ORDER_LIST";
	public static String HOME_ISLIST = "HOME_ISLIST";
	public static String CATEGORY_ISLIST = "CA_ISLIST";
	public static String USER_SNR = "user_SN_R";
	private static String HOME_BANNER = "home_banner";

	/**
	 * A null user skips the encrypted writes but still overwrites USER_INFO with whatever obj2Str
	 * returns for null. An exception from encrypt stops the remaining encrypted writes but not
	 * this last one.
	 */
	public static void saveUserInfo(Context context, User u) {
		if (u != null) {
			try {
				String userId = String.valueOf(u.getUserId());
				PreferencesUtils.putString(context, USER_ID,
						EncryptionData.encrypt(userId));
				PreferencesUtils.putString(context, USER_TOKEN,
						EncryptionData.encrypt(u.getToken()));
				PreferencesUtils.putString(context, USER_SNR,
						EncryptionData.encrypt(u.getUserSN_R()));
				

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		PreferencesUtils.putString(context, USER_INFO,
				SerializableUtils.obj2Str(u));
	}

	/**
	 * Empty or absent data gives null. Anything else is deserialized and cast to User, so a stored
	 * object of another type throws ClassCastException.
	 */
	public static User getUser(Context context) {
		String str = PreferencesUtils.getString(context, USER_INFO, "");
		if (StringUtils.isEmpty(str)) {
			return null;
		}
		return (User) SerializableUtils.str2Obj(str, null);
	}

	/**
	 * Returns true only when USER_ID decrypts to a non-empty string. An absent key reaches decrypt
	 * as null, and any exception gives false.
	 */
	public static boolean isLogin(Context context) {

		SharedPreferences sp = context.getSharedPreferences(USER_INFO,
				Context.MODE_MULTI_PROCESS);
		boolean isLogin = false;
		try {
			isLogin = !TextUtils.isEmpty(EncryptionData.decrypt(sp.getString(
					USER_ID, null)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isLogin;
	}

	/**
	 * Returns "" only if reading or decrypting throws. Otherwise it returns whatever decrypt
	 * gives, with null passed in when the key is absent.
	 */
	public static String getUserToken(Context context) {

		SharedPreferences sp = context.getSharedPreferences(USER_INFO,
				Context.MODE_MULTI_PROCESS);
		String token = "";
		try {
			token = EncryptionData.decrypt(sp.getString(USER_TOKEN, null));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return token;
	}
	
	/**
	 * clear() drops every key in the USER_INFO file, so the order, banner and list-mode settings
	 * go too. commit writes before returning.
	 */
	public static void logOff(Context context) {

		SharedPreferences sp = context.getSharedPreferences(USER_INFO,
				Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.clear();
		edit.commit();
		
	}
	
	public static void saveMainInfo(Context context, String content) {

		if (context == null) {
			return;
		}

		SharedPreferences sp = context.getSharedPreferences(USER_INFO,
				Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putString(HOME_MAIN, content);
		edit.commit();
		
	}

	public static void saveOrderInfo(Context context, String content) {

		if (context == null) {
			return;
		}

		SharedPreferences sp = context.getSharedPreferences(USER_INFO,
				Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putString(ORDER_LIST, content);
		edit.commit();
		
	}
	
	/**
	 * Opens preferences without a null check, so a null Context throws here, unlike saveOrderInfo.
	 */
	public static String getOrderInfo(Context context) {

		SharedPreferences sp = context.getSharedPreferences(USER_INFO,
				Context.MODE_PRIVATE);
		String orderInfo = sp.getString(ORDER_LIST, "");
		return orderInfo;
		
	}

	
	public static void saveIsHomeListInfo(Context context, boolean isList) {
		
		if (context == null) {
			return;
		}
		
		SharedPreferences sp = context.getSharedPreferences(USER_INFO,
				Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putBoolean(HOME_ISLIST, isList);
		edit.commit();
		
	}
	
	/**
	 * Returns false until a value is saved, and again after logOff.
	 */
	public static boolean getIsHomeListInfo(Context context) {

		SharedPreferences sp = context.getSharedPreferences(USER_INFO,
				Context.MODE_PRIVATE);
		boolean isListInfo = sp.getBoolean(HOME_ISLIST, false);
		return isListInfo;
		
	}
	
	public static void saveIsCategoryListInfo(Context context, boolean isList) {
		
		if (context == null) {
			return;
		}
		
		SharedPreferences sp = context.getSharedPreferences(USER_INFO,
				Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putBoolean(CATEGORY_ISLIST, isList);
		edit.commit();
		
	}
	
	public static boolean getIsCategoryListInfo(Context context) {
		
		SharedPreferences sp = context.getSharedPreferences(USER_INFO,
				Context.MODE_PRIVATE);
		boolean isListInfo = sp.getBoolean(CATEGORY_ISLIST, false);
		return isListInfo;
		
	}
	
	/**
	 * An absent key reaches decrypt as "", not as null the way it does in getUserToken. An
	 * exception gives "".
	 */
	public static String getUserSN_R(Context context) {
		
		SharedPreferences sp = context.getSharedPreferences(USER_INFO,
				Context.MODE_MULTI_PROCESS);
		String snr = "";
		try {
			snr = EncryptionData.decrypt(sp.getString(USER_SNR, ""));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return snr;
	}

	public static String getMainInfo(Context context) {
		String mainInfo = "";
		return mainInfo;
	}
	
	public static void saveBannerInfo(FragmentActivity context, String content) {

		if (context == null) {
			return;
		}
		
		SharedPreferences sp = context.getSharedPreferences(USER_INFO,
				Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putString(HOME_BANNER, content);
		edit.commit();
		
	}
	
	public static String getBannerInfo(Context context) {
		
		SharedPreferences sp = context.getSharedPreferences(USER_INFO,
				Context.MODE_PRIVATE);
		String content = sp.getString(HOME_BANNER, "");
		return content;
		
	}
	
	
}
