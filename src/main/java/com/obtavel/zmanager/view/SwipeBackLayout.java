package com.obtavel.zmanager.view;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Wraps an activity's window content. A swipe to the right that starts within the edge size of
 * the left edge drags the content along, and releasing it past a third of the width finishes the
 * activity; released earlier, the content goes back.
 */
public class SwipeBackLayout extends FrameLayout {
    private Activity mActivity;
    private View mContentView;
    private int mEdgeFlags;
    private int mEdgeSize;
    private boolean mEnableGesture;
    private boolean mTracking;
    private float mDownX;
    private final int mTouchSlop;

    public SwipeBackLayout(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Moves the decor view's child (which holds the content frame) into this layout, so it works
     * both before and after the activity's setContentView.
     */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        mContentView = decor.getChildAt(0);
        decor.removeView(mContentView);
        addView(mContentView);
        decor.addView(this);
    }

    /**
     * 1 tracks the left edge, the only edge handled.
     */
    public void setEdgeTrackingEnabled(int edgeFlags) {
        mEdgeFlags = edgeFlags;
    }

    public void setEdgeSize(int size) {
        mEdgeSize = size;
    }

    public void setEnableGesture(boolean enable) {
        mEnableGesture = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mEnableGesture) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mTracking = (mEdgeFlags & 1) != 0 && mDownX <= mEdgeSize;
                break;
            case MotionEvent.ACTION_MOVE:
                return mTracking && ev.getX() - mDownX > mTouchSlop;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mTracking) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mContentView.setTranslationX(Math.max(0, ev.getX() - mDownX));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTracking = false;
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && mContentView.getTranslationX() > getWidth() / 3) {
                    mActivity.finish();
                    mActivity.overridePendingTransition(0, 0);
                } else {
                    mContentView.setTranslationX(0);
                }
                break;
        }
        return true;
    }
}
