package com.pellenia.ztools.utils;

import android.content.Context;

public class ResourceUtil {

    /**
     * The id of the view resource with this name, 0 when there is none.
     */
    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
