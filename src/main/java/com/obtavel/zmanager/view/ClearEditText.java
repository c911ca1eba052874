/*
 * An EditText that shows its right-hand compound drawable only while it holds text, and clears the
 * text when a touch is released over that right-hand area. init captures the left and right
 * drawables from the layout. A TextWatcher then reruns setDrawable after every edit, so the right
 * icon follows the text length. showDelete puts the icon back. hideDelete removes it and turns off
 * clearing, and nothing shown sets clearing back on.
 */
package com.obtavel.zmanager.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带删除按钮的EditText
 */
public class ClearEditText extends EditText {

    private Context mContext;
    /**
     * 输入框后面的删除图标
     */
    private Drawable right;
    /**
     * 输入框前面的图标
     */
    private Drawable left;
    /**
     * X position of the most recent ACTION_UP, read only inside onTouchEvent.
     */
    private int xUp = 0;
    /**
     * Set false by hideDelete; while false, a release over the icon no longer clears the text.
     */
    private boolean editable = true;

    public ClearEditText(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {

        // Index 0 is the left drawable and index 2 the right one. They must be read before
        // setDrawable runs, because with empty text it removes the right drawable and a later read
        // would return null.
        left = getCompoundDrawables()[0];
        right = getCompoundDrawables()[2];


        addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                setDrawable();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        // Initial call, so a view that starts empty hides the icon at once.
        setDrawable();
    }

    /**
     * 设置清除图标的显示与隐藏，左侧图标一直显示
     */
    private void setDrawable() {

        if (length() < 1)
            setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
        else
            setCompoundDrawablesWithIntrinsicBounds(left, null, right, null);
    }

    /**
     * 在onTouchEvent里处理删除按钮的点击
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            switch (event.getAction()) {

                case MotionEvent.ACTION_UP:
                    xUp = (int) event.getX();
                    // Hit test on the release point only. For example, with width 500 and compound
                    // right padding 60 (padding plus icon width), a release at x 440 or more
                    // counts.
                    if ((getWidth() - xUp) <= getCompoundPaddingRight()) {
                        if (!TextUtils.isEmpty(getText().toString()) && editable == true)
                            setText("");
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The event always reaches super, so focus, cursor and keyboard handling still happen
        // after a clear.
        return super.onTouchEvent(event);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    public void showDelete() {
        if (right == null)
            right = getCompoundDrawables()[2];

        setCompoundDrawablesWithIntrinsicBounds(left, null, right, null);

    }

    public void hideDelete() {
        if (right == null)
            right = getCompoundDrawables()[2];
        editable = false;
        setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
    }
}
