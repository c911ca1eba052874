/*
 * Draws a timeline down the left side of a RecyclerView. Each child is shifted right by a fixed
 * left offset, and in that gutter a gray dot is drawn for each attached child, with gray segments
 * joining it to its neighbours. Dot and line positions are computed in onDraw from each child's
 * current bounds.
 */
package com.obtavel.zmanager.view.customView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obtavel.zmanager.R;
import com.obtavel.zmanager.utils.CommonUtils;

/**
 * 自定义分割线
 */

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Left gutter in raw pixels; dots sit a third of it (16px of 50, by integer division) left of
     * each child.
     */
    private int itemView_leftinterval;
    private int itemView_topinterval;
    private int circle_radius;
    private Paint mPaint;
    private Bitmap mIcon;
    private Context mContext;

    public DividerItemDecoration(Context context) {
        mContext = context;
        mPaint = new Paint();
        mPaint.setColor(Color.parseColor("#E0E0E0"));
        mPaint.setStrokeWidth(2);
        itemView_leftinterval = 50;
        itemView_topinterval = 0;
        circle_radius = 8;
        mIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_timer__style_circle);
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(rect, view, parent, state);
        rect.set(itemView_leftinterval, itemView_topinterval, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // getChildCount counts only attached children, so first and last below mean visible rows,
        // not adapter positions.
        int itemCount = parent.getChildCount();
        float x;
        float y;
        for (int i = 0; i < itemCount; i++) {
            View view = parent.getChildAt(i);
            x = view.getLeft() - itemView_leftinterval / 3;
            if (i == itemCount - 1) {
                // The last child's dot is centered vertically; top 100 and height 80 give y = 140.
                y = (view.getTop() - itemView_topinterval + (view.getHeight() + itemView_topinterval) / 2);
            } else {
                // Other dots sit 12.5dp above center; top 100, height 80 and 25dp = 50px at
                // density 2 give y = 100 + 30 / 2 = 115.
                y = (view.getTop() - itemView_topinterval + (view.getHeight() + itemView_topinterval - CommonUtils.dip2px(mContext, 25)) / 2);
            }
            //绘制圆形
            c.drawCircle(x, y, circle_radius, mPaint);
            //绘制圆形上面的灰线
            if (i != 0) {
                // Skipped for the first child so no line rises above the first dot.
                c.drawLine(x, view.getTop() - itemView_topinterval, x, y - circle_radius, mPaint);
            }
            //绘制圆形下面的线
            if (i != itemCount - 1) {
                // Skipped for the last child so no line runs below the last dot.
                c.drawLine(x, y + circle_radius, x, view.getBottom(), mPaint);
            }
        }
    }
}
