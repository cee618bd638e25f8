package com.pellenia.ztools.ui.widget.accelerate;

import android.content.Context;
import android.view.View;

/**
 * One falling line of CommonAccelerateImage, which sets its colour, size and fall.
 */
public class CommonAccelerateLine extends View {

    public CommonAccelerateLine(Context context) {
        super(context);
    }
}
