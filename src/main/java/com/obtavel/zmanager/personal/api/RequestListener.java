package com.obtavel.zmanager.personal.api;

/**
 * MyUtils.parseFlagJson 的结果：ResponseID 为 0 时 onComplete(整段返回)，否则 onError(Message, ResponseID)。
 */
public interface RequestListener {

    void onComplete(String response);

    void onError(String message, int code);
}
