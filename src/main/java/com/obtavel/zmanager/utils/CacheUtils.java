/*
 * Empties the response cache of the shared network request queue.
 */
package com.obtavel.zmanager.utils;

import com.obtavel.zmanager.net.NetContent;

public class CacheUtils {

    /** 清除网络请求队列的缓存 */
    public static void clearUrlCache() {
        NetContent.getRequestQueue().getCache().clear();
    }
}
