package com.obtavel.zmanager.personal.api;

/**
 * MyUtils.parseFlagJson 的结果：ResponseID 为 0 时 onComplete(整段返回)，否则 onError(Message, ResponseID)；回复读不出时 onError(请求失败的提示, 1)。
 */
public interface RequestListener {

    void onComplete(String response);

    void onError(String message, int code);
}
