package com.obtavel.zmanager.view.recyleview.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obtavel.zmanager.R;

/**
 * A RecyclerView with pull-to-refresh and load-more, used with an LRecyclerViewAdapter (which puts
 * the refresh header in the first row) and a LinearLayoutManager.
 * <p>
 * Pull to refresh: with the list at its top, a finger moved down grows the header by half the
 * distance; released at or past the header's full height it stays open and onRefresh is called,
 * until refreshComplete closes it.
 * <p>
 * Load more: onBottom is called when the last row (the footer) comes into view after a scroll or a
 * layout, once for each item count, while the inner adapter has rows, the list is not refreshing
 * and setNoMore(true) has not been called since the last refreshComplete.
 */
public class LRecyclerView extends RecyclerView {
    private LScrollListener mLScrollListener;
    private boolean mPullRefreshEnabled = true;
    private boolean mRefreshing;
    private boolean mNoMore;

    private View mRefreshHeader;
    private ImageView mArrowView;
    private ProgressBar mProgressBar;
    private TextView mStatusText;
    /** Height of the open header; a pull that reaches it refreshes on release. */
    private int mRefreshHeight;
    private int mPullHeight;
    private float mLastY;

    private int mScrolledX;
    private int mScrolledY;
    /** Item count when onBottom was last called; -1 once the last row has left the view. */
    private int mBottomCount = -1;

    public LRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRefreshHeader = LayoutInflater.from(context).inflate(R.layout.layout_recyclerview_refresh_header, null);
        mRefreshHeader.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        mArrowView = (ImageView) mRefreshHeader.findViewById(R.id.lrv_header_arrow);
        mProgressBar = (ProgressBar) mRefreshHeader.findViewById(R.id.lrv_header_progress);
        mStatusText = (TextView) mRefreshHeader.findViewById(R.id.lrv_header_text);
        mRefreshHeight = mRefreshHeader.findViewById(R.id.lrv_header_content).getLayoutParams().height;
    }

    public void setLScrollListener(LScrollListener listener) {
        mLScrollListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    /**
     * The header shows a plain spinner whatever the style.
     */
    public void setRefreshProgressStyle(int style) {
    }

    public void setArrowImageView(int resId) {
        mArrowView.setImageResource(resId);
    }

    public void setNoMore(boolean noMore) {
        mNoMore = noMore;
    }

    /**
     * Closes the refresh header and allows onBottom again.
     */
    public void refreshComplete() {
        mRefreshing = false;
        mNoMore = false;
        setHeaderHeight(0);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        ((LRecyclerViewAdapter) adapter).setRefreshHeader(mRefreshHeader);
        super.setAdapter(adapter);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (mPullRefreshEnabled && !mRefreshing && (mPullHeight > 0 || dy > 0 && isOnTop())) {
                    setHeaderHeight(Math.max(0, mPullHeight + (int) (dy / 2)));
                    if (mPullHeight > 0) {
                        // While the header is pulled the rows don't scroll.
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPullHeight > 0 && !mRefreshing) {
                    boolean refresh = ev.getActionMasked() == MotionEvent.ACTION_UP && mPullHeight >= mRefreshHeight;
                    // The rows below get a cancel, so the pull is not taken as a tap.
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(ev);
                    if (refresh) {
                        mRefreshing = true;
                        setHeaderHeight(mRefreshHeight);
                        if (mLScrollListener != null) {
                            mLScrollListener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The header row is laid out only while the list shows its top.
     */
    private boolean isOnTop() {
        return mRefreshHeader.getParent() != null && mRefreshHeader.getTop() >= 0;
    }

    private void setHeaderHeight(int height) {
        mPullHeight = height;
        mArrowView.setVisibility(mRefreshing ? View.GONE : View.VISIBLE);
        mArrowView.setRotation(height >= mRefreshHeight ? 180 : 0);
        mProgressBar.setVisibility(mRefreshing ? View.VISIBLE : View.GONE);
        if (mRefreshing) {
            mStatusText.setText(R.string.lrv_header_refreshing);
        } else if (height >= mRefreshHeight) {
            mStatusText.setText(R.string.lrv_header_release);
        } else {
            mStatusText.setText(R.string.lrv_header_pull);
        }
        ViewGroup.LayoutParams lp = mRefreshHeader.getLayoutParams();
        lp.height = height;
        mRefreshHeader.setLayoutParams(lp);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (mLScrollListener == null) {
            return;
        }
        mScrolledX += dx;
        mScrolledY += dy;
        if (dy > 0) {
            mLScrollListener.onScrollUp();
        } else if (dy < 0) {
            mLScrollListener.onScrollDown();
        }
        mLScrollListener.onScrolled(mScrolledX, mScrolledY);

        int count = getAdapter().getItemCount();
        if (((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition() < count - 1) {
            mBottomCount = -1;
        } else if (count != mBottomCount && !mNoMore && !mRefreshing
                && ((LRecyclerViewAdapter) getAdapter()).getInnerAdapter().getItemCount() > 0) {
            mBottomCount = count;
            mLScrollListener.onBottom();
        }
    }

    public interface LScrollListener {
        void onRefresh();

        void onScrollUp();

        void onScrollDown();

        void onScrolled(int distanceX, int distanceY);

        void onBottom();
    }
}
