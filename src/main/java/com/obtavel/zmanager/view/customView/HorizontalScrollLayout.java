/*
 * ViewFlipper that cycles news titles every 3 seconds with slide-in and slide-out animations.
 * setViews inflates one title row per news bean, appends those rows to the caller's view list,
 * then replaces all children with that list and starts flipping. A tap on a row's text passes that
 * bean's id and getUserSN_S value to the registered OnNewsClickListener.
 */
package com.obtavel.zmanager.view.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.obtavel.zmanager.R;
import com.obtavel.zmanager.main.model.MainModuleBean;

import java.util.List;

/**
 * 轮播新闻消息的自定义view
 */

public class HorizontalScrollLayout extends ViewFlipper {

    private Context mContext;
    private OnNewsClickListener mOnNewsClickListener;
    private List<View> views;
    private List<MainModuleBean.ShopNewsBean> data;

    /**
     * Does not call init, so the flip interval stays at the ViewFlipper default and no animations
     * are set.
     */
    public HorizontalScrollLayout(Context context) {
        super(context);
        mContext = context;
    }

    public HorizontalScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        setFlipInterval(3000);
        Animation animin = AnimationUtils.loadAnimation(mContext, R.anim.mmtt_scroll_in);
        Animation animout = AnimationUtils.loadAnimation(mContext, R.anim.mmtt_scroll_out);
        setInAnimation(animin);
        setOutAnimation(animout);

    }

    /**
     * data must be non-null, and views must be non-null whenever data is non-empty, because
     * setView runs before the check below. Rows are appended, so views already in the list are
     * shown first.
     */
    public void setViews(List<View> views, List<MainModuleBean.ShopNewsBean> mShopNewsBean) {
        this.data = mShopNewsBean;
        this.views = views;
        setView();
        if (views == null || views.size() == 0)
            return;
        // Clearing first keeps rows from an earlier call from piling up in the flipper.
        removeAllViews();
        for (int i = 0; i < views.size(); i++) {
            addView(views.get(i));
        }
        startFlipping();
    }

    private void setView() {
        for (int i = 0; i < data.size(); i++) {
            final LinearLayout moreView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.custom_shop_main_view_mmtt_text, null);
            TextView tv = (TextView) moreView.findViewById(R.id.tv_1);
            final RelativeLayout relativeLayout = (RelativeLayout) moreView.findViewById(R.id.rl_first_layout);
            tv.setText("" + data.get(i).getTitle());
            // Copy of the loop index that the anonymous click listener can capture.
            final int finalI = i;
            relativeLayout.setTag(i);
            views.add(moreView);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnNewsClickListener != null) {
                        mOnNewsClickListener.onNoticeClick(data.get(finalI).getId(), data.get(finalI).getUserSN_S());
                    }
                }
            });
        }
    }

    public void setOnNewsClickListener(OnNewsClickListener onNewsClickListener) {
        this.mOnNewsClickListener = onNewsClickListener;
    }

    /**
     * Receives the clicked bean's id, then its getUserSN_S value.
     */
    public interface OnNewsClickListener {
        void onNoticeClick(int id, String msgid);
    }

    //dp转px
    private int dp2px(float values) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                values, mContext.getResources().getDisplayMetrics());
    }
}
