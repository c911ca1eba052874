package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for Umeng's analytics client (com.umeng.analytics.MobclickAgent), written from the
 * app's calls. The served SDK fails bytecode verification under Robolectric; analytics only
 * report to Umeng's service, so every call here does nothing.
 */
public class MobclickAgent {

    public enum EScenarioType {
        E_UM_NORMAL
    }

    public static void setScenarioType(Context context, EScenarioType type) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
