/*
 * Feeds an ExpandableListView whose group rows carry a title, an expand arrow and a select-all
 * button, and whose single child row per group is a GridView listing that group's MediaItems.
 * Selection is stored in the data: each MediaItem has a selected flag and each group has an
 * all-selected flag. Clicking a grid cell toggles one item and recomputes its group's flag, while
 * clicking a group button pushes the group flag down to every item. After a change mListener is
 * called when set, then notifyDataSetChanged redraws. setData replaces the groups, drops the
 * cached grid adapters and resets the item flags from the group flags.
 */
package com.pellenia.ztools.ui.widget.expandable.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pellenia.ztools.adapter.MediaGridViewAdapter;
import com.pellenia.ztools.bean.ExpandableGroupItem;
import com.pellenia.ztools.bean.MediaItem;
import com.pellenia.ztools.common.R;
import com.pellenia.ztools.ui.widget.listener.DataSetChangedListener;
import com.pellenia.ztools.utils.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 封装ExpandableListView的BaseAdapter适配器
 */
public class ExpandableGridAdapter extends BaseExpandableListAdapter {

    /**
     * Grid adapters are keyed by group position. Each is created once and kept until setData
     * brings new groups.
     */
    private Map<Integer, MediaGridViewAdapter> adapterMap = new HashMap<>();  // 子级列表的适配器集合
    protected Context mContext;
    protected LayoutInflater mInflater;
    /**
     * Holds the list passed to setData by reference, so selection changes are made directly on the
     * caller's groups and items.
     */
    protected List<ExpandableGroupItem> dataList;     // 父级列表数据
    protected DataSetChangedListener mListener;

    public ExpandableGridAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        dataList = new ArrayList<>();
    }

    /**
     * 设置数据源改变的监听器
     */
    public void setOnDataSetChangedListener(DataSetChangedListener listener) {
        mListener = listener;
    }

    /**
     * 设置数据源
     */
    public void setData(List<ExpandableGroupItem> dataList){
        this.dataList = dataList;
        // Cached grid adapters were built on the old groups' item lists, so they are dropped
        // before the new groups bind.
        adapterMap.clear();
        // Overwrites every item's selected flag from its group's all-selected flag, so any earlier
        // item selection is replaced.
        setChildState();
    }

    /**
     * 根据父级列表的"全选"按钮状态, 设置子级列表每个条目的"选中"状态
     */
    private void setChildState() {
        for (int i = 0; i < dataList.size(); i++) {
            List<MediaItem> tempList = dataList.get(i).getDataList();
            if (dataList.get(i).isAllSelected()) {
                for (int j = 0; j < tempList.size(); j++) {
                    tempList.get(j).setSelected(true);
                }
            } else {
                for (int j = 0; j < tempList.size(); j++) {
                    tempList.get(j).setSelected(false);
                }
            }
        }
        if (mListener != null) {
            mListener.onDataSetChanged();
        }
        notifyDataSetChanged();
    }

    /**
     * 设置父级列表每个条目的"全选"按钮状态
     */
    private void setGroupState(boolean type) {
        for (int i = 0; i < dataList.size(); i++) {
            dataList.get(i).setIsAllSelected(type);
        }
    }

    @Override
    public int getGroupCount() {
        return dataList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return dataList.get(groupPosition);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group has exactly one child, the grid that holds all of its items.
        return 1;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // With one child per group, childPosition is 0 here and the group's first item is
        // returned.
        return dataList.get(groupPosition).getDataList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returns false so the list does not treat the grid row as a selectable child; clicks are
        // handled by the grid's item listener.
        return false;
    }

    /**
     * 父级列表布局填充
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View groupConvertView, ViewGroup parent) {
        GroupViewHolder holder = null;
        final ExpandableGroupItem item = dataList.get(groupPosition);
        // Shadows the field, so inside this method dataList is the group's item list, not the list
        // of groups.
        final List<MediaItem> dataList = item.getDataList(); // 子级列表数据集合
        if (groupConvertView == null) {
            holder = new GroupViewHolder();
            // Inflated without a parent, so layout params are set by hand: full width and a height
            // of DensityUtil.dip2px(mContext, 40).
            groupConvertView = mInflater.inflate(R.layout.cleaner_common_item_expandable_group, null);
            holder.mTv = groupConvertView.findViewById(R.id.group_tv);
            holder.arrow = groupConvertView.findViewById(R.id.group_arrow);
            holder.select = groupConvertView.findViewById(R.id.group_select);
            groupConvertView.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(mContext,40)));
            groupConvertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) groupConvertView.getTag();
        }

        // 根据父级列表的展开/收起状态设置UI
        if (isExpanded) {
            holder.arrow.setBackgroundResource(R.drawable.icon_drop_up);
        } else {
            holder.arrow.setBackgroundResource(R.drawable.icon_drop_down);
        }

        // 根据父级列表的"全选"按钮状态设置UI
        holder.mTv.setText(item.getMainText());
        if (item.isAllSelected()) {
            holder.select.setBackgroundResource(R.drawable.cleaner_ic_fast_items_select);
        } else {
            holder.select.setBackgroundResource(R.drawable.cleaner_ic_fast_items_unselect);
        }
        // Attached again on every bind because the row view is recycled, and the listener must
        // capture the item for this position.
        holder.select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the group flag and sets every item in the group to match; the listener
                // call and notifyDataSetChanged run once per item inside the loop.
                if (item.isAllSelected()) {
                    item.setIsAllSelected(false);
                    for (int j = 0; j < dataList.size(); j++) {
                        dataList.get(j).setSelected(false);
                        if (mListener != null) {
                            mListener.onDataSetChanged();
                        }
                        notifyDataSetChanged();
                    }
                } else {
                    item.setIsAllSelected(true);
                    for (int j = 0; j < dataList.size(); j++) {
                        dataList.get(j).setSelected(true);
                        if (mListener != null) {
                            mListener.onDataSetChanged();
                        }
                        notifyDataSetChanged();
                    }
                }
            }
        });
        return groupConvertView;
    }

    /**
     * 子级列表中包含一个GridView, 子级列表中的每个条目就是GridView中的每个格子
     */
    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        // The item list for this group position; the holder stores it so the grid listener, which
        // is set only once per view, acts on the group the view currently shows.
        final List<MediaItem> dataList = this.dataList.get(groupPosition).getDataList();
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = mInflater.inflate(R.layout.cleaner_common_item_expandable_child, null);
            holder.gridView = (GridView) convertView;
            // Created once per inflated grid, so it reads the list and group from the holder
            // rather than from captured locals, since a recycled grid may later show another
            // group.
            holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    List<MediaItem> list = holder.getItemList();
                    MediaItem mediaItem = list.get(position);
                    boolean selected = mediaItem.isSelected();
                    mediaItem.setSelected(!selected);
                    // The group counts as all selected only if no item is unselected; with three
                    // items and two selected this gives false, and selecting the third gives true.
                    boolean isAllSelected = true;
                    for (MediaItem m : list) {
                        if (!m.isSelected()) {
                            isAllSelected = false;
                            break;
                        }
                    }
                    ExpandableGridAdapter.this.dataList.get(holder.getGroupId()).setIsAllSelected(isAllSelected); // 根据子项的选中状态是否全选设置父项的"全选"按钮状态
                    if (ExpandableGridAdapter.this.mListener != null) {
                        ExpandableGridAdapter.this.mListener.onDataSetChanged();
                    }
                    ExpandableGridAdapter.this.notifyDataSetChanged();
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // Updated on every bind so that clicks on a recycled grid reach the current group's items.
        holder.setItemList(dataList);
        holder.setGroupId(groupPosition);
        // Each group position reuses its grid adapter until setData brings new groups.
        if (adapterMap.get(groupPosition) == null) {
            // Built with the item list bound the first time this position is shown.
            MediaGridViewAdapter gridViewAdapter = new MediaGridViewAdapter(mContext, dataList);
            adapterMap.put(groupPosition, gridViewAdapter);
        }
        // Set on every bind because a recycled grid may still hold another group's adapter.
        holder.gridView.setAdapter(adapterMap.get(groupPosition));
        return convertView;
    }

    /**
     * 全选按钮的逻辑处理
     */
    public void selectAll() {
        // Toggles across all groups: if every group is already all-selected everything is cleared,
        // otherwise everything is selected. For groups [selected, not selected] the scan stops at
        // the second, selected becomes false, and every group is set to selected.
        boolean selected = true; // 表示全选
        for (int i = 0; i < dataList.size(); i++) {
            if (!dataList.get(i).isAllSelected()) {
                selected = false;
                break;
            }
        }
        setGroupState(!selected);
        // Copies the new group flags down to the items, then calls the listener and redraws.
        setChildState();
    }

    /**
     * Sets groups and items directly to the given state; unlike selectAll() it redraws without
     * calling mListener.
     */
    public void selectAll(boolean selected) {
        for (int i = 0; i < dataList.size(); i++) {
            dataList.get(i).setIsAllSelected(selected);
            List<MediaItem> tempList = dataList.get(i).getDataList();
            for (MediaItem mediaItem : tempList) {
                mediaItem.setSelected(selected);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 父级列表Group ViewHolder
     */
    private class GroupViewHolder {
        TextView mTv;
        ImageView arrow, select; // 父级列表中的箭头，以及"全选"按钮
    }

    /**
     * 子级列表Child ViewHolder
     */
    private class ChildViewHolder {
        GridView gridView;
        private List<MediaItem> mList;      // 子级列表中的条目数据集合
        private int groupId;  // 子级列表位置

        public void setItemList(List<MediaItem> list) {
            mList = list;
        }

        public List<MediaItem> getItemList() {
            return mList;
        }

        public int getGroupId() {
            return groupId;
        }

        public void setGroupId(int groupId) {
            this.groupId = groupId;
        }
    }
}
