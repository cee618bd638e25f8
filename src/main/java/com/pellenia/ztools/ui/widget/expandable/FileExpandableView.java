/*
 * Wraps an ExpandableListView inflated from a layout and pairs it with either the grid-style or
 * the list-style adapter, chosen once at construction. setData hands the groups to the adapter,
 * attaches the adapter to the list, and expands every group. The selection calls and the
 * data-change listener are passed straight through to that adapter.
 */
package com.pellenia.ztools.ui.widget.expandable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pellenia.ztools.bean.ExpandableGroupItem;
import com.pellenia.ztools.common.R;
import com.pellenia.ztools.ui.widget.expandable.adapter.ExpandableGridAdapter;
import com.pellenia.ztools.ui.widget.expandable.adapter.ExpandableListAdapter;
import com.pellenia.ztools.ui.widget.listener.DataSetChangedListener;

import java.util.List;

public class FileExpandableView extends FrameLayout {
    ExpandableListView listView;
    ExpandableGridAdapter mAdapter;

    public FileExpandableView(@NonNull Context context) {
        this(context, null);
    }


    public FileExpandableView(@NonNull Context context, boolean isList) {
        this(context, null, 0, isList);
    }

    /**
     * The constructor used for XML inflation; it always picks the grid adapter.
     */
    public FileExpandableView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0, false);
    }

    public FileExpandableView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, boolean isList) {
        super(context, attrs, defStyleAttr);
        LayoutInflater from = LayoutInflater.from(context);
        // With attachToRoot true the inflated views become children of this FrameLayout, and the
        // returned view is this frame itself.
        View view = from.inflate(R.layout.cleaner_common_expandable_layout, this, true);
        listView = view.findViewById(R.id.cleaner_expandable_view);
        // Hides the default group indicator because group rows draw their own arrow.
        listView.setGroupIndicator(null);

        if (isList) {
            mAdapter = new ExpandableListAdapter(context);
        } else {
            mAdapter = new ExpandableGridAdapter(context);
        }
    }

    /**
     * The adapter is attached only here, so selection calls made before setData act on the
     * adapter's empty list; every group is then expanded so its items are visible.
     */
    public void setData(List<ExpandableGroupItem> dataList) {
        mAdapter.setData(dataList);
        listView.setAdapter(mAdapter);

        for (int i = 0; i < dataList.size(); i++) {
            listView.expandGroup(i);
        }
    }

    public void selectAll() {
        mAdapter.selectAll();
    }

    public void selectAll(boolean selected) {
        mAdapter.selectAll(selected);
    }

    public void setExpandableListListener(DataSetChangedListener listener) {
        mAdapter.setOnDataSetChangedListener(listener);
    }
}
