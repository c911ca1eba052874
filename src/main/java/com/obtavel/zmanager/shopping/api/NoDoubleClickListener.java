/*
 * Click listener base class that passes a click on to onNoDoubleClick only when more than
 * MIN_CLICK_DELAY_TIME milliseconds have passed since the last click it passed on.
 */
package com.obtavel.zmanager.shopping.api;

import android.view.View;

import java.util.Calendar;

/**
 * 防止快速点击重复触发监听通用类
 */
public  abstract class NoDoubleClickListener implements android.view.View.OnClickListener {
    public static final int MIN_CLICK_DELAY_TIME= 1000;
    private long lastClickTime = 0;
    public NoDoubleClickListener(){}
    @Override
    public void onClick(View view) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // The gap must be strictly greater than the delay, so a click 1000 ms after the last
        // accepted one is dropped and one at 1001 ms passes; dropped clicks do not update
        // lastClickTime, so they never extend the window.
        if(currentTime - lastClickTime > MIN_CLICK_DELAY_TIME ){
            lastClickTime = currentTime;
            onNoDoubleClick(view);
        }
    }
    protected abstract void onNoDoubleClick(android.view.View view);
}
