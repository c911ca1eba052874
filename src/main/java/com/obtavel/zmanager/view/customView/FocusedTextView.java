/*
 * TextView that always reports itself focused: isFocused returns true and onFocusChanged passes
 * true to the superclass, so TextView behavior that depends on focus, such as marquee text, keeps
 * running after focus moves away.
 */
package com.obtavel.zmanager.view.customView;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 自定义始终有焦点的Textview
 */

public class FocusedTextView extends TextView {

    public FocusedTextView(Context context) {
        super(context);
    }

    public FocusedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FocusedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction,
                                  Rect previouslyFocusedRect) {
        // Forcing true keeps the superclass from running its focus-lost handling.
        super.onFocusChanged(true, direction, previouslyFocusedRect);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
