/*
 * Lazily builds and starts one Volley queue with a disk cache in the app cache directory under
 * "volley", then sends JSON POSTs through it. postJsonObject passes each address through url(),
 * which can redirect it to a host taken from a system property. It then queues the request with
 * caching and retries off. getRequestQueue is synchronized, so concurrent first callers share one
 * queue.
 */
package com.obtavel.zmanager.net;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonObjectRequest;
import com.obtavel.zmanager.MApplication;

import org.json.JSONObject;

import java.io.File;

/**
 * 网络请求：所有请求经过应用唯一的 Volley 队列，回调在主线程。
 */
public class NetContent {

    private static RequestQueue sQueue;

    public static synchronized RequestQueue getRequestQueue() {
        if (sQueue == null) {
            File cacheDir = new File(MApplication.getInstance().getCacheDir(), "volley");
            // 一个网络线程：回复按请求发出的顺序到达（首页先要轮播图再要商品，晚于商品到达的轮播图回复会被丢弃）
            sQueue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(new HurlStack()), 1);
            sQueue.start();
        }
        return sQueue;
    }

    /**
     * 系统属性 zmanager.server（如 http://127.0.0.1:8089）有值时，用它替换地址的协议和主机，保留路径；
     * 无值时地址原样返回。
     */
    public static String url(String url) {
        // Read on every call, so setting or clearing the property later affects only requests
        // built afterwards.
        String server = System.getProperty("zmanager.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        int path = url.indexOf('/', url.indexOf("://") + 3);
        return server + (path < 0 ? "" : url.substring(path));
    }

    public static void postJsonObject(String url, Response.Listener<JSONObject> listener,
                                      Response.ErrorListener errorListener, JSONObject body) {
        JsonObjectRequest request = new JsonObjectRequest(com.android.volley.Request.Method.POST, url(url), body,
                listener, errorListener);
        // POST 的回复不缓存：否则同一地址的请求会合并，后发的请求拿到先发请求的回复；
        // 超时也不重发：重发会把下单、付款、删除等请求再执行一次
        request.setShouldCache(false);
        // 15000 ms timeout; with zero retries the 1f backoff multiplier is never applied.
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1f));
        getRequestQueue().add(request);
    }
}
