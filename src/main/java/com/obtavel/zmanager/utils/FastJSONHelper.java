/*
 * Thin wrappers over fastjson's parseObject and parseArray that return null for null or empty
 * input instead of parsing it.
 */
package com.obtavel.zmanager.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * 用 fastjson 把服务器返回的 JSON 文本转成实体；空文本返回 null。
 */
public class FastJSONHelper {

    public static <T> T deserialize(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return JSON.parseObject(json, clazz);
    }

    public static <T> List<T> deserializeList(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // Parse errors on non-empty text come from fastjson and are not caught here.
        return JSON.parseArray(json, clazz);
    }
}
