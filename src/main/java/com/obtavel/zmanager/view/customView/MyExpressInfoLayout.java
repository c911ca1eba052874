/*
 * Order-detail block showing three label and value rows for shipping: send time, express number
 * and express way, plus a separate express info text. The shared order_detail_orderinfo_layout is
 * inflated straight into this LinearLayout, and init then sets the fixed labels and the second
 * label's margin. Callers supply only the three values and the visibility of the express info
 * text.
 */
package com.obtavel.zmanager.view.customView;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtavel.zmanager.R;
import com.obtavel.zmanager.utils.CommonUtils;

/**
 * 订单详情里面，传递快递参数的layout
 */

public class MyExpressInfoLayout extends LinearLayout {
    private TextView mTvFirstValue;
    private TextView mTvSecondValue;
    private TextView mTvThirdValue;
    private TextView mTvFirstName;
    private TextView mTvSecondName;
    private TextView mTvThirdName;
    private TextView mTvExpressInfo;

    public MyExpressInfoLayout(Context context, @Nullable AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public MyExpressInfoLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyExpressInfoLayout(Context context) {
        this(context, null);
    }

    private void init(Context context) {
        // Passing this as root attaches the layout at once, and the returned view is this layout,
        // so the lookups below search its new children.
        View view = inflate(context, R.layout.order_detail_orderinfo_layout, this);
        mTvFirstValue = (TextView) view.findViewById(R.id.tv_firstValue);
        mTvSecondValue = (TextView) view.findViewById(R.id.tv_secondValue);
        mTvThirdValue = (TextView) view.findViewById(R.id.tv_thirdValue);
        mTvFirstName = (TextView) view.findViewById(R.id.tv_firstName);
        mTvSecondName = (TextView) view.findViewById(R.id.tv_secondName);
        mTvThirdName = (TextView) view.findViewById(R.id.tv_thirdName);
        mTvExpressInfo = (TextView) view.findViewById(R.id.tv_express_info);

        mTvFirstName.setText(R.string.order_detail_send_time);
        mTvSecondName.setText(R.string.order_detail_express_num);
        mTvThirdName.setText(R.string.order_detail_express_way);
        // Replaces the second label's params with wrap-content in both directions and a 14dp left
        // margin (28px at density 2); any other params that label had in the XML are replaced.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = CommonUtils.dip2px(getContext(), 14);
        mTvSecondName.setLayoutParams(params);
    }

    /**
     * Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE.
     */
    public void setExpressInfoVisiable(int visiable) {
        mTvExpressInfo.setVisibility(visiable);
    }

    public void setFirstValue(String firstValue) {
        mTvFirstValue.setText(firstValue);
    }

    public void setSecondValue(String secondValue) {
        mTvSecondValue.setText(secondValue);
    }

    public void setThirdValue(String thirdValue) {
        mTvThirdValue.setText(thirdValue);
    }
}
