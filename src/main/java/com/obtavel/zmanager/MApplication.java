/*
 * Runs process-wide setup once when the app starts: push SDK init, the singleton, screen metrics
 * and device details into static fields and Constants, image folders and the ImageLoader, the
 * IMEI, the analytics scenario, a first-run preference flag, and lifecycle callbacks. It also
 * holds two pieces of mutable UI state, enter_tab and the news-view flag, that screens reach
 * through getInstance(), which returns null until onCreate has run.
 */
package com.obtavel.zmanager;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.umeng.analytics.MobclickAgent;
import com.obtavel.zmanager.common.Constants;
import com.obtavel.zmanager.utils.ActivityLifecycleCallbacksImpl;
import com.obtavel.zmanager.utils.FileUtil;

import java.io.File;

public class MApplication extends Application {

	private static MApplication instance;
	public static int vsCode;
	public static String vsName;
	public static String imei; // 设备唯一识别码
	public static String brand; // 手机厂商
	public static String systemVersion; // 系统版本
	public static String USER_INFO = "user_info";
	public static String CLEAR_USER_INFO = "clear_user_info";
	/**
	 * Default used when package lookup fails; otherwise initVersion replaces it with the version
	 * name minus its dots.
	 */
	public static String versionCode = "202";

	public ActivityLifecycleCallbacksImpl mCallback;

	/** 来源页面 店铺*/
	public static final int ENTER_SHOP = 0;
	/** 来源页面 订单*/
	public static final int ENTER_ORDER = 1;
	/** 来源页面 新闻*/
	public static final int ENTER_NEWS = 2;
	/** 来源页面 个人*/
	public static final int ENTER_PERSONAL = 3;
	/** 来源页面 分类*/
	public static final int ENTER_CATEGORY = 4;
	/** 来源页面 默认*/
	public static final int ENTER_DEFAULT = -1;
	/**快速来源页面*/
	public int enter_tab = ENTER_DEFAULT;

	private boolean isNewsViewShow = false;

	public static MApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		/**
		 * 设置为true,终端会输出相关日志,方便开发者排查问题。 注意：发布应用时，切记要设置为false。
		 */
		JPushInterface.setDebugMode(false);
		/**
		 * init接口用于集成sdk的初始化工作
		 */
		JPushInterface.init(this);

		instance = this;
		initUserDeviceData();

		// 初始化
		FileUtil.isFolderExists(FileUtil.getImage());
		FileUtil.isFolderExists(FileUtil.getUserImage());
		FileUtil.isFolderExists(FileUtil.getChatImage());
		FileUtil.isFolderExists(FileUtil.getRefuseImage());
		FileUtil.isFolderExists(FileUtil.getCameraImage());
		initImageLoader(getApplicationContext());

		// 获取imei
		imei = ((TelephonyManager) getApplicationContext().getSystemService(
				Context.TELEPHONY_SERVICE)).getDeviceId();

		initUM();

		// The flag is written once on first run and, since nothing here clears it, later launches
		// skip the write. The read uses MODE_MULTI_PROCESS while the write uses MODE_PRIVATE on
		// the same "user_info" file.
		if(!hasClearUserInfo(this)){
			setClearUserInfo(this);
		}

		mCallback = new ActivityLifecycleCallbacksImpl();

		registerActivityLifecycleCallbacks(mCallback);
	}
	
	private void initUM() {
		MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
	}

	public int getEnter_tab() {
		return enter_tab;
	}

	public void setEnter_tab(int enter_tab) {
		this.enter_tab = enter_tab;
	}

	public boolean isNewsViewShow() {
		return isNewsViewShow;
	}

	public void setNewsViewShow(boolean isNewsViewShow) {
		this.isNewsViewShow = isNewsViewShow;
	}

	/**
	 * 初始化数据
	 */
	private void initUserDeviceData() {
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);
		Constants.screenWidth = metrics.widthPixels;
		Constants.screenHeight = metrics.heightPixels;
		Constants.screenDensity = metrics.density;
		Constants.statusBarHeight = getStatusBarHeight();

		new Build();
		brand = Build.BRAND;
		systemVersion = Build.VERSION.RELEASE;

		//获取版本信息
		initVersion();
	}

	public int getStatusBarHeight() {
		int result = 0;
		// Looks up the platform's own "status_bar_height" dimension; getIdentifier returns 0 when
		// it is missing, so the result then stays 0 rather than failing.
		int resourceId = getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	@TargetApi(14)
	public void initImageLoader(Context context) {
		File cacheDir = StorageUtils.getOwnCacheDirectory(context,
				"ZManager/image");

		// Images are decoded to at most 480x800 for both caches and loaded by 3 threads at
		// priority NORM_PRIORITY - 2 (5 - 2 = 3). Requests are queued LIFO, so the newest is
		// served first, and downloads time out after 5 s to connect and 30 s to read.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.memoryCacheExtraOptions(480, 800)
				// default = device screen dimensions 内存缓存文件的最大长宽
				.diskCacheExtraOptions(480, 800, null)
				// 本地缓存的详细信息(缓存的最大长宽)
				.threadPoolSize(3)
				// default 线程池内加载的数量
				.threadPriority(Thread.NORM_PRIORITY - 2)
				// default 设置当前线程的优先级
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(
						new LruMemoryCache((int) (Runtime.getRuntime()
								.maxMemory() / 1024)))
				.memoryCacheSize(2 * 1024 * 1024)
				.diskCacheSize(100 * 1024 * 1024) // 缓存到文件的最大空间(100M)
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				// 将保存的时候的URI名称用MD5 加密
				.tasksProcessingOrder(QueueProcessingType.LIFO).diskCacheFileCount(1000) // 缓存到文件的最多文件数
				.diskCache(new UnlimitedDiskCache(cacheDir))
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.imageDownloader(
						new BaseImageDownloader(context, 5 * 1000, 30 * 1000))
				// connectTimeout (5s), readTimeout
				// (30s)超时时间
				.writeDebugLogs()
				.build();

		// The shared ImageLoader has to be initialised with a configuration before any display
		// call, which is why this runs during application start.
		ImageLoader.getInstance().init(config);
	}

	public void initVersion(){
		//获取版本及版本号
		PackageManager manager = this.getPackageManager();
		PackageInfo info = null;
		try {
			info = manager.getPackageInfo(this.getPackageName(), 0);
			vsName = info.versionName;
			vsCode = info.versionCode;
			// Example: versionName "2.0.6" gives versionCode "206", which MainActivity sends as
			// "and206" and compares against "104".
			versionCode = vsName.replace(".","");
		} catch (PackageManager.NameNotFoundException e) {
			// On lookup failure only vsName falls back; vsCode keeps its default 0 and versionCode
			// keeps "202".
			vsName = "1.0.0";
			e.printStackTrace();
		}
	}


	public static void setClearUserInfo(Context context){
		SharedPreferences share = context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		editor.putBoolean(CLEAR_USER_INFO, true);
		// commit() writes synchronously and returns only after the preference file is updated.
		editor.commit();
	};

	public static boolean hasClearUserInfo(Context context){
		SharedPreferences share = context.getSharedPreferences(USER_INFO, Context.MODE_MULTI_PROCESS);
		// An absent key reads as false, which is what makes onCreate write the flag on first run.
		return share.getBoolean(CLEAR_USER_INFO,false);
	};
}
