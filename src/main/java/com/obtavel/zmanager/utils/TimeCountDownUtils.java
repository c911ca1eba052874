/*
 * Runs one shared countdown and reports the whole seconds left to a callback. The timer and
 * callback live in static fields, so cancel and finishNow act on whatever the most recent start
 * call set up. getInstance only builds a new object and does not touch them.
 */
package com.obtavel.zmanager.utils;

import android.os.CountDownTimer;

public class TimeCountDownUtils {
	
	private static TimeCountDownUtils instance;
	private static CountDownTimer timer;
	private static CountCallBack callBack;

	public static TimeCountDownUtils getInstance(){
		instance = new TimeCountDownUtils();
		return instance;
	}
	
	/**
	 * 
	 * @Title: start 
	 * @Description: 开始计时，逐秒返回值
	 * @param millisInFuture 倒计时总时长
	 * @param countDonwInterval 间隔
	 * @param callback 回调
	 */
	public static void start(long millisInFuture, long countDonwInterval, CountCallBack callback){
		TimeCountDownUtils.callBack = callback;
		// The tick interval handed to CountDownTimer is 10 ms shorter than the one requested, e.g.
		// 1000 becomes 990.
		timer = new CountDownTimer(millisInFuture, countDonwInterval - 10){
			
			@Override
			public void onTick(long millisUntilFinished) {
				// Adding 15 ms before the integer division rounds up a tick that lands slightly
				// early: 4990 ms left is reported as 5 seconds, not 4.
				long second = (millisUntilFinished + 15) / 1000;
				TimeCountDownUtils.callBack.countChange(second);
			}
			
			@Override
			public void onFinish() {
				TimeCountDownUtils.callBack.finish();
			}
		}.start();
	}

	/**
	 * 停止计时
	 * 
	 * @Title: cancel
	 */
	public static void cancel() {
		if (timer != null) {
			timer.cancel();
		}
	}
	
	/**
	 * 立即结束计时：停止计时，并像计时走完一样回调 finish
	 */
	public static void finishNow() {
		// cancel runs first, so the timer cannot call finish again later. finish then runs on the
		// callback from the last start, even if that timer had already finished on its own.
		cancel();
		if (callBack != null) {
			callBack.finish();
		}
	}

	public interface CountCallBack {
		public void countChange(long second);
		public void finish();
	}
	
}
