/*
 * A ViewPager that decides, per touch event, whether its parent may intercept the gesture, so that
 * it can sit inside a vertically scrolling container. dispatchTouchEvent asks getMotionEventDir
 * for a direction code taken from a VelocityTracker fed since ACTION_DOWN. isLock, set once
 * horizontal movement passes a 10-pixel slop and dominates, keeps the parent from taking over
 * until ACTION_UP. setSpeed swaps the pager's private scroller by reflection to change the page
 * animation duration.
 */
package com.obtavel.zmanager.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.animation.AccelerateInterpolator;

import java.lang.reflect.Field;

/*嵌套在ScrollView中的Viewpager。可以实现上下左右的滑动
 */
@TargetApi(9)
public class NestableViewPager extends ViewPager {

	private Context context = null;
	/**
	 * True once a move is judged horizontal. It stays true until ACTION_UP, since ACTION_MOVE
	 * re-evaluates it only while false.
	 */
	private boolean isLock;

	public NestableViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public NestableViewPager(Context context) {
		super(context);
		this.context = context;
	}

	private VelocityTracker mVt = null;
	private float mVx = 0;
	private float mVy = 0;
	private float pressX;
	private float pressY;

	/**
	 * Applied only when setSpeed is called; the constructors do not call init, so the stock
	 * scroller stays until then.
	 */
	private int speed=300;

	private FixedSpeedScroller mScroller = null;
	
	public void setSpeed(int speed)
	{
		this.speed=speed;
		init();
	}

	/**
	 * 通过反射替换ViewPager的Scroller，以控制翻页速度
	 */
	private void init() {
		try {
			// Reads the private field of the support ViewPager by name. If the lookup or set
			// fails, the exception is printed and the pager keeps its own scroller.
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			mScroller = new FixedSpeedScroller(context,
					new AccelerateInterpolator());
			mScroller.setmDuration(speed);
			field.set(this, mScroller);
		} catch (Exception e) {

			e.printStackTrace();

		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// With no adapter the page count below is unavailable, so the default handling is used.
		if (getAdapter() == null) {
			return super.dispatchTouchEvent(ev);
		}
		switch (getMotionEventDir(ev)) {
		// Swiping right on page 0 cannot page further, so the parent may take the gesture unless
		// it is locked horizontal.
		case 1:
			// 手指向右滑动
			if (getCurrentItem() == 0) {
				// 需要放行，不然无法向左滑动
				if (!isLock)
					getParent().requestDisallowInterceptTouchEvent(false);
			} else
				getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case 2:
			// 手指向左边滑动
			if (getCurrentItem() == getAdapter().getCount() - 1) {
				if (!isLock)
					getParent().requestDisallowInterceptTouchEvent(false);
			} else
				getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case 3:
			// 手指向下滑动
			if (!isLock)
				getParent().requestDisallowInterceptTouchEvent(false);

			break;
		case 4:
			// 手指向上滑动
			if (!isLock)
				getParent().requestDisallowInterceptTouchEvent(false);
			break;

		}
		// The super result is ignored and true returned, so this view always claims the event
		// stream.
		super.dispatchTouchEvent(ev);
		return true;
	}

	private int getMotionEventDir(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A fresh tracker per gesture; the other cases use mVt on the assumption that
			// ACTION_DOWN came first.
			mVt = VelocityTracker.obtain();
			mVt.addMovement(event);
			pressX = event.getX();
			pressY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			// Only ACTION_UP clears the lock; ACTION_CANCEL and ACTION_OUTSIDE leave it as it was.
			isLock = false;
			System.out.println("cigar--action up  not locked");
			System.out.println("cigar--action cancle  not locked");
			System.out.println("cigar--action outside  not locked");
			mVt.clear();
			mVt.recycle();
			break;
		case MotionEvent.ACTION_OUTSIDE:
			System.out.println("cigar--action outside  not locked");
			mVt.clear();
			mVt.recycle();
			break;
		case MotionEvent.ACTION_MOVE:
			mVt.addMovement(event);
			if (!isLock) {
				// For example, a press at (100,100) moving to (118,105) gives dx 18 > 10 and dx >
				// dy, so the gesture locks. A move to (104,106) stays inside the slop.
				if ((Math.abs(event.getY() - pressY) > 10 ||
						Math.abs(event.getX() - pressX) > 10)) {
					// 超出10的误差范围
					if ((Math.abs(event.getX() - pressX) > (Math.abs(event
							.getY() - pressY)))) {
						// x轴上的位移大于y轴上的位移
						isLock = true;

					} else {
						isLock = false;
					}
				} else {
					// 未超出误差范围
					isLock = false;

				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			System.out.println("cigar--action cancle  not locked");
			System.out.println("cigar--action outside  not locked");
			mVt.clear();
			mVt.recycle();
			break;
		}

		// 算速度
		mVt.computeCurrentVelocity(1000);
		// With units of 1000, velocities are in pixels per second.
		mVx = mVt.getXVelocity();
		mVy = mVt.getYVelocity();
		return judgeDir(mVx, mVy);
	}

	/**
	 * 根据速度判断手指滑动方向：1向右，2向左，3向下，4向上
	 */
	private int judgeDir(float mVx, float mVy) {
		float vx = Math.abs(mVx);
		float vy = Math.abs(mVy);
		// For example, vx -400 and vy 150 return 2 (left). Zero velocity on both axes also returns
		// 2, because vx >= vy holds.
		if (mVx > 0) {
			if (vx >= vy) {
				// 手指向右滑动
				return 1;
			} else {
				// 手指上下滑动
				if (mVy > 0)
					return 3;
				else
					return 4;
			}
		} else {
			if (vx >= vy) {
				// 手指向左边滑动
				return 2;
			} else {
				// 手指上下滑动
				if (mVy > 0)
					return 3;
				else
					return 4;
			}
		}
	}

}
