/*
 * Converts dp to pixels, rounding to the nearest whole pixel.
 */
package com.ralsadex.wearable.util;

import android.content.Context;

/**
 * 屏幕尺寸换算
 */
public class ScreenUtils {

    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
