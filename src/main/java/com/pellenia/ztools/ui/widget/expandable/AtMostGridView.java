/*
 * A GridView that always measures tall enough for all of its rows, so it can sit inside a
 * scrolling parent without scrolling on its own.
 */
package com.pellenia.ztools.ui.widget.expandable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 重写GridView, 实现在可滚动的ScrollView中嵌套
 */
public class AtMostGridView extends GridView {

    public AtMostGridView(Context context) {
        this(context, null);
    }

    public AtMostGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AtMostGridView(Context context, AttributeSet attrs, int defyStyle){
        super(context, attrs, defyStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is ignored and replaced by AT_MOST a very large size; shifting
        // by 2 keeps the size clear of the top two bits, where MeasureSpec stores the mode.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
