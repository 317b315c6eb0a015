/*
 * Converts dp to pixels for layout sizes; for example, 10dp at density 1.75 is 17.5, plus 0.5,
 * truncated to 18.
 */
package com.lib.csmaster.utils;

import android.content.Context;

public class DisplayUtil {
    /**
     * Converts dp to pixels at the screen's density, rounded to the nearest pixel.
     */
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
