/*
 * Lazily created singleton that forwards a JPush alias request, choosing set or delete from the
 * bean's action code.
 */
package com.obtavel.zmanager.JPush.api;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送别名操作：action 2 设置别名，action 3 删除别名。
 */
public class AliasOperatorHelper {

    private static AliasOperatorHelper mInstance;

    public static synchronized AliasOperatorHelper getInstance() {
        if (mInstance == null) {
            mInstance = new AliasOperatorHelper();
        }
        return mInstance;
    }

    /**
     * Any action other than 2 or 3 does nothing; delete ignores the alias field, and sequence is
     * handed to JPush unchanged.
     */
    public void handleAction(Context context, int sequence, TagAliasBean tagAliasBean) {
        if (tagAliasBean.action == 2) {
            JPushInterface.setAlias(context, sequence, tagAliasBean.alias);
        } else if (tagAliasBean.action == 3) {
            JPushInterface.deleteAlias(context, sequence);
        }
    }

    public static class TagAliasBean {
        public String alias;
        public int action;
    }
}
