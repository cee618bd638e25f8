/*
 * Spaces RecyclerView items and, for grids, draws thin divider lines. getItemOffsets gives grid
 * items below the first row a top margin and items past the first column a left margin; in a
 * linear list, each item after the first gets a top margin. onDraw has only grid logic, so a
 * linear list gets spacing but no lines.
 */
package com.lorretec.ztools.clean.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellenia.ztools.utils.DensityUtil;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int margin;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Line lengths in pixels, converted from 40dp for the vertical divider and 100dp for the
     * horizontal one.
     */
    private final int vertical, horizontal;

    public DividerItemDecoration(Context context, int margin) {
        this.margin = margin;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(0x80B9C6D4);
        vertical = DensityUtil.dip2px(context, 40);
        horizontal = DensityUtil.dip2px(context, 100);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view with no adapter position yields -1, which fails every check below, so it gets no
        // offsets.
        int childAdapterPosition = parent.getChildAdapterPosition(view);
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            // Example with 3 spans: positions 1, 2, 4 and 5 get a left margin, and positions 3 and
            // up get a top margin.
            if (childAdapterPosition % spanCount > 0)
                outRect.left = margin;
            if (childAdapterPosition >= spanCount) {
                outRect.top = margin;
            }
        } else if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            if (childAdapterPosition > 0) {
                outRect.top = margin;
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // Walks adapter positions from 0 and skips those not laid out.
        int childCount = parent.getAdapter().getItemCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = parent.getLayoutManager().findViewByPosition(i);
            if (childAt == null) {
                continue;
            }
            int top = childAt.getTop();
            int left = childAt.getLeft();
            int right = childAt.getRight();
            int bottom = childAt.getBottom();
            if (parent.getLayoutManager() instanceof GridLayoutManager) {
                int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
                // A vertical line goes on the left edge of each last-column item (positions 2, 5,
                // 8 with 3 spans), centred: for an item 200px tall and a 40px line, y = top + 80,
                // so the line runs to top + 120.
                if ((i + 1) % spanCount == 0) {
                    int y = (bottom - top - vertical) / 2 + top;
                    c.drawLine(left, y, left, y + vertical, paint);
                }
                // Items below the first row get a horizontal line along their top edge, centred
                // across the item's width.
                if (i + 1 > spanCount) {
                    int x = (right - left - horizontal) / 2 + left;
                    c.drawLine(x, top, x + horizontal, top, paint);
                }
            }
        }
    }
}
