/*
 * Draws a run of text in white on a filled rounded rectangle of the given colour, widened by the
 * corner radius on each side. getSize stores the width in mSize and draw reuses it, so draw
 * depends on getSize having been called first.
 */
package com.obtavel.zmanager.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public class RadiusBackgroundSpan extends ReplacementSpan {
	private int mSize;
	private int mColor;
	private int mRadius;//圆角大小
	public RadiusBackgroundSpan(int color, int radius) {
		super();
		mColor = color;
		mRadius = radius;
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end,
			Paint.FontMetricsInt fm) {
		// The width is the text width plus one radius on each side; for example, 40 px of text
		// with radius 8 gives 56.
		mSize = (int) (mRadius*2+paint.measureText(text, start, end));
		return mSize;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end,
			float x, int top, int y, int bottom, Paint paint) {
		/** 限制color值 */
		int oldColor = paint.getColor();
		if (oldColor != mColor) {
			paint.setColor(mColor);
		}
		paint.setAntiAlias(true);
		// The rectangle runs from the baseline plus ascent (a negative value) to the baseline plus
		// descent, which is the font's text height rather than the line's top and bottom.
		RectF rect = new RectF(x, y+paint.ascent(), x + mSize, y + paint.descent());
	    canvas.drawRoundRect(rect, mRadius, mRadius, paint);//第2个参数是x轴的圆角半径，第3个参数是y轴的圆角半径。
	    paint.setColor(0xffFFFFFF);
		canvas.drawText(text, start, end, x+mRadius, y, paint);
	}
 
}
