package com.pellenia.ztools.utils;

import android.content.res.Resources;

/**
 * dp to px on the system display, for callers without a Context.
 */
public class DrawUtils {

    public static float _dp2px(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static int m45652(int dp) {
        return (int) (_dp2px(dp) + 0.5f);
    }
}
