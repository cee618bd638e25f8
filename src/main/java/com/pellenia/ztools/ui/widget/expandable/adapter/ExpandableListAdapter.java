/*
 * Reuses the grid adapter's data, group rows and select-all logic, but shows one list row per
 * MediaItem instead of a single grid. Each row shows the item's DocumentFile name, its size string
 * and a select icon. Clicking a row toggles that item, recomputes the group's all-selected flag
 * and refreshes, in the same way as a cell click in the grid version.
 */
package com.pellenia.ztools.ui.widget.expandable.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pellenia.ztools.bean.MediaItem;
import com.pellenia.ztools.common.R;
import com.pellenia.ztools.utils.DensityUtil;

/**
 * 封装ExpandableListView的BaseAdapter适配器
 */
public class ExpandableListAdapter extends ExpandableGridAdapter {

    public ExpandableListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // One child row per item, so an empty group has no children.
        return dataList.get(groupPosition).getDataList().size();
    }

    /**
     * groupId is the group position and is used to index dataList.
     */
    @Override
    public View getChildView(int groupId, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = mInflater.inflate(R.layout.cleaner_common_item_expandable_list, null);
            holder.mIvIcon = convertView.findViewById(R.id.expand_item_icon);
            holder.mTvSize = convertView.findViewById(R.id.expand_item_size);
            holder.mTvName = convertView.findViewById(R.id.expand_item_name);
            holder.mIvSelect = convertView.findViewById(R.id.expand_item_select);
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(mContext, 50));
            // setMargins takes pixels, while the height is given by DensityUtil.dip2px(mContext,
            // 50).
            params.setMargins(0, 20, 0, 0);
            convertView.setLayoutParams(params);
            convertView.setTag(holder);
            // Attached once per inflated row; it reads the item and group from the holder, which
            // is updated on every bind, so a recycled row toggles the item it currently shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MediaItem mediaItem = holder.item;
                    boolean selected = mediaItem.isSelected();
                    mediaItem.setSelected(!selected);
                    boolean isAllSelected = true; // 表示该分组下的全部选中
                    for (MediaItem m : dataList.get(holder.groupId).getDataList()) {
                        if (!m.isSelected()) {
                            isAllSelected = false;
                            break;
                        }
                    }
                    dataList.get(holder.groupId).setIsAllSelected(isAllSelected); // 根据子项的选中状态是否全选设置父项的"全选"按钮状态
                    if (mListener != null) {
                        mListener.onDataSetChanged();
                    }
                    notifyDataSetChanged();
                }
            });
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        // Must be refreshed on every bind so the click listener above acts on the item now shown.
        holder.item = dataList.get(groupId).getDataList().get(childPosition);
        holder.groupId = groupId;

        MediaItem mediaItem = dataList.get(groupId).getDataList().get(childPosition);
        if (mediaItem.isSelected()) {
            holder.mIvSelect.setBackgroundResource(R.drawable.cleaner_ic_fast_items_select);
        } else {
            holder.mIvSelect.setBackgroundResource(R.drawable.cleaner_ic_fast_items_unselect);
        }
        // Requires the item's DocumentFile to be set, as ChatFilesBaseHandler.handle does for
        // every item it builds.
        holder.mTvName.setText(mediaItem.getDocumentFile().getName());
        holder.mTvSize.setText(mediaItem.getSize());
        return convertView;
    }

    /**
     * 子级列表Child ViewHolder
     */
    private class ChildViewHolder {
        ImageView mIvIcon, mIvSelect;
        TextView mTvSize, mTvName;
        MediaItem item;      // 子级列表中的条目数据
        int groupId;  // 所属父级列表位置
    }
}
