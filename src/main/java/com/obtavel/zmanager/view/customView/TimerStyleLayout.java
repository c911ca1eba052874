/*
 * One step of an order-detail timeline: a title, a time and two line images, inflated from a
 * layout and added as the only child. The caller sets the title, the time and the visibility of
 * each line image separately. The class keeps no state beyond the view references looked up once
 * after inflation.
 */
package com.obtavel.zmanager.view.customView;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtavel.zmanager.R;
import com.obtavel.zmanager.utils.CommonUtils;

/**
 * 自定义订单详情中时间轴风格的控件
 */

public class TimerStyleLayout extends LinearLayout {
    private View mView;
    private ImageView mIvLine;
    private ImageView mIvLine2;
    private TextView mTvTitle;
    private TextView mTvTime;

    public TimerStyleLayout(Context context) {
        this(context, null);
    }

    public TimerStyleLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimerStyleLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated with a null root and then added, so the layout root's XML layout params are
        // ignored.
        mView = LayoutInflater.from(context).inflate(R.layout.stateflow_timer_style_layout, null);
        addView(mView);
        // Must run after mView is set, since the lookups search inside it.
        init();
    }

    private void init() {
        mIvLine = (ImageView) mView.findViewById(R.id.iv_line);
        mIvLine2 = (ImageView) mView.findViewById(R.id.iv_line2);
        mTvTitle = (TextView) mView.findViewById(R.id.tv_title);
        mTvTime = (TextView) mView.findViewById(R.id.tv_time);
    }

    /**
     * Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE.
     */
    public void setLineVisiable(int visibility) {
        mIvLine.setVisibility(visibility);
    }

    public void setLine2Visiable(int visibility) {
        mIvLine2.setVisibility(visibility);
    }

    public void setStateFlowTitle(String title) {
        // Prefixing an empty string shows a null title as the text "null".
        mTvTitle.setText("" + title);
    }

    public void setStateFlowTime(String time) {
        mTvTime.setText(time);
    }

    public void setPaddingBottom(Context context, float dp) {
        // The value is converted as dp; for example, 10 at density 2 gives 20px.
        // The other three paddings are reset to 0.
        mTvTime.setPadding(0, 0, 0, CommonUtils.dip2px(context, dp));

    }
}
