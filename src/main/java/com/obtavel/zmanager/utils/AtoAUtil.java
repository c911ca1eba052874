/*
 * Entries stay in the static map until clearByKey removes them, and putting an existing key
 * replaces its value.
 */
package com.obtavel.zmanager.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面之间传递数据：进程内的键值表，值原样保存（可为 null）。
 */
public class AtoAUtil {

    private static final Map<String, Object> sData = new HashMap<>();

    public static synchronized void putData(String key, Object value) {
        sData.put(key, value);
    }

    public static synchronized Object getData(String key) {
        return sData.get(key);
    }

    /**
     * Keys that are not present are ignored.
     */
    public static synchronized void clearByKey(String... keys) {
        for (String key : keys) {
            sData.remove(key);
        }
    }
}
