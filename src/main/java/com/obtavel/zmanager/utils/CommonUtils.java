/*
 * Static helpers for converting dp to pixels, checking phone numbers, formatting money, drawing
 * tagged labels and hiding the soft keyboard.
 */
package com.obtavel.zmanager.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.math.BigDecimal;

public class CommonUtils {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 gives
        // 4.5 + 0.5 = 5.0, which casts to 5.
        return (int) (dpValue * scale + 0.5f);
    }

    /** 中国大陆 11 位手机号 */
    public static boolean isMobile(String phone) {
        // matches needs the whole string to match: a 1, then a digit from 3 to 9, then nine more
        // digits; null gives false.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /** 金额文本：两位小数，不用科学计数法，如 100.00 */
    public static String getStringOutE(double d) {
        // valueOf goes through Double.toString, so 0.125 stays exact and rounds half up to 0.13,
        // and toPlainString prints 1e7 as 10000000.00.
        return BigDecimal.valueOf(d).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /** 活动标签（如"限时"）画成圆角色块，后接说明文字 */
    public static CharSequence getSpannableString(String tag, String text) {
        SpannableString spannable = new SpannableString(tag + " " + text);
        // The span covers only the tag's characters, so the space and the text after it keep the
        // default look.
        spannable.setSpan(new RadiusBackgroundSpan(Color.parseColor("#FF5A5F"), 6), 0, tag.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    public static void hideInputManager(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
