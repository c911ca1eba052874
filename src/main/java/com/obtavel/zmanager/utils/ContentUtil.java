/*
 * Turns a Uri into a file-system path: a file Uri returns its own path, and any other Uri is
 * queried through the content resolver for the media DATA column.
 */
package com.obtavel.zmanager.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class ContentUtil {

    /** content:// 或 file:// 地址对应的文件路径，找不到返回 null */
    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        // A null cursor or an empty result leaves path null.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }
}
