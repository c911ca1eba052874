/*
 * Holds app-wide constants: base address strings for the API and the web pages, key strings,
 * request and result codes, and screen metrics.
 */
package com.obtavel.zmanager.common;

public class Constants {
	
	public static final int REFRESH_ORDERLIST = 456;
	
	// 对应版本信息
	public static final String vs="Version";
	
	public static final String SOCKET_URL ="https://api.shop-demo.example/api/";
	
	public static final String BASE_H5URL="https://m.shop-demo.example/site.html#/";
	
	/**
	 * These screen fields are mutable statics that read as zero until other code assigns them.
	 */
	public static float screenDensity;
	public static int screenWidth;
	public static int screenHeight;
	public static int statusBarHeight;
	
	public static final int ALLADAPTER_REQUEST=666;
	public static final int ALLADAPTER_RESULT=777;
	
	public static String PROID="ProId";
	
	public static final String SELECTTAB="SelectTab";
}
