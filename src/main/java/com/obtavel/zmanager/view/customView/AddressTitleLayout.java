/*
 * Compound title view: a label with an image under it that serves as an underline, kept slightly
 * wider than the label. The underline width is recomputed on every measure pass from the label's
 * measured width, so it follows text set through setAddressTitle. changeBlack and changeBlue
 * switch the label color and the underline visibility together, and setViewGone hides the whole
 * view.
 */
package com.obtavel.zmanager.view.customView;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtavel.zmanager.R;
import com.obtavel.zmanager.utils.CommonUtils;

/**
 * 标题为地址信息的列表的title部分，包含横线和文字
 */

public class AddressTitleLayout extends LinearLayout {
    private View mView;
    private TextView mTvChoose;
    private ImageView mIvDiv;
    private Context mContext;

    public AddressTitleLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(context);
    }

    public AddressTitleLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddressTitleLayout(Context context) {
        this(context, null);
    }

    private void init(Context context) {
        // Inflated with a null root and then added, so the layout root's XML layout params are
        // ignored and addView gives it default LinearLayout params.
        mView = LayoutInflater.from(context).inflate(R.layout.layout_address_title, null);
        addView(mView);
        mTvChoose = (TextView) mView.findViewById(R.id.tv_choose);
        mIvDiv = (ImageView) mView.findViewById(R.id.iv_div);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs after super has measured the children, so the label width is current; for example a
        // 60px label gives a line of 60px plus 6dp.
        setLineWidth(mTvChoose.getMeasuredWidth());
    }

    private void setLineWidth(int itemWidth) {
        // Height is fixed at 1dp; the WRAP_CONTENT width is overwritten on the next line.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                CommonUtils.dip2px(mContext, 1));
        params.width = itemWidth + CommonUtils.dip2px(mContext, 6);
        mIvDiv.setLayoutParams(params);
    }


    /**
     * Black (unselected) keeps the divider INVISIBLE rather than GONE, so its space is still
     * reserved; blue (selected) shows it.
     */
    public void changeBlack() {
        mTvChoose.setTextColor(getResources().getColor(R.color.gray_dark));
        mIvDiv.setVisibility(INVISIBLE);
    }

    public void changeBlue() {
        mTvChoose.setTextColor(getResources().getColor(R.color.main_color));
        mIvDiv.setVisibility(VISIBLE);
    }

    public void setAddressTitle(String title) {
        // Prefixing an empty string shows a null title as the text "null" instead of passing null
        // to setText.
        mTvChoose.setText("" + title);
    }

    public void setViewGone() {
        setVisibility(GONE);
    }
}
