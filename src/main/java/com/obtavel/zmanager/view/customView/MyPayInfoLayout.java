/*
 * Order-detail block showing three payment values in the same shared three-row layout as the
 * express block. Only the value texts are filled, and the row labels stay as the layout defines
 * them. The third value is shown with the rmb string resource prepended.
 */
package com.obtavel.zmanager.view.customView;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtavel.zmanager.R;

/**
 * 订单详情里面的支付信息layout
 */

public class MyPayInfoLayout extends LinearLayout {
    private TextView mTvFirstValue;
    private TextView mTvSecondValue;
    private TextView mTvThirdValue;

    public MyPayInfoLayout(Context context) {
        this(context, null);
    }

    public MyPayInfoLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyPayInfoLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Passing this as root attaches the shared layout directly to this LinearLayout.
        View view = inflate(context, R.layout.order_detail_orderinfo_layout, this);
        mTvFirstValue = (TextView) view.findViewById(R.id.tv_firstValue);
        mTvSecondValue = (TextView) view.findViewById(R.id.tv_secondValue);
        mTvThirdValue = (TextView) view.findViewById(R.id.tv_thirdValue);
    }

    public void setFirstValue(String firstValue) {
        mTvFirstValue.setText(firstValue);
    }

    public void setSecondValue(String secondValue) {
        mTvSecondValue.setText(secondValue);
    }

    public void setThirdValue(String thirdValue) {
        // Concatenation means a null amount shows as the prefix followed by "null".
        mTvThirdValue.setText(getContext().getString(R.string.rmb) + thirdValue);
    }
}
