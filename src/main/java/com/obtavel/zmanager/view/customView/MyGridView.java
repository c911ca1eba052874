/*
 * GridView whose height grows to fit every row instead of scrolling.
 */
package com.obtavel.zmanager.view.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 定制gridview，高度按全部item展开
 */

public class MyGridView extends GridView {
    public MyGridView(Context context) {
        this(context, null);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with MAX_VALUE >> 2, a size that fits the bits MeasureSpec keeps beside its
        // mode, lets GridView measure the full height of all rows.
        int measureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, measureSpec);
    }
}
