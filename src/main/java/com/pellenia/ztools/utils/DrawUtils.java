package com.pellenia.ztools.utils;

import android.content.res.Resources;

/**
 * dp to px on the system display, for callers without a Context.
 */
public class DrawUtils {

    public static float dp2pxFloat(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static int dp2px(int dp) {
        return (int) (dp2pxFloat(dp) + 0.5f);
    }
}
