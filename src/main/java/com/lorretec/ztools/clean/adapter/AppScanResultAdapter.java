/*
 * Shows installed apps as checkable rows, with icon, name and a select or unselect mark, but caps
 * how many can be checked at once. The adapter is its own click listener. Each tap counts the
 * checked items across the whole list before deciding whether to toggle, and setMaxSelectCount
 * changes the cap that later taps use.
 */
package com.lorretec.ztools.clean.adapter;

import android.content.Context;
import android.widget.Toast;

import com.pellenia.ztools.adapter.CommonRecycleAdapter;
import com.pellenia.ztools.adapter.CommonViewHolder;
import com.pellenia.ztools.adapter.ItemClickListener;
import com.pellenia.ztools.utils.installs.InstallAppInfo;
import com.pellenia.ztools.utils.task.SDKTask;
import com.upward.all.clean.R;

import java.util.List;

public class AppScanResultAdapter extends CommonRecycleAdapter<InstallAppInfo> implements ItemClickListener<InstallAppInfo>{

    /**
     * Selection cap, 10 unless setMaxSelectCount changes it; it is read on every tap, so a new
     * value applies from the next click.
     */
    private int maxSelect = 10;

    public AppScanResultAdapter(Context context, List<InstallAppInfo> list) {
        super(context, R.layout.cleaner_common_item_installed_app, list);
        setItemClickListener(this);
    }

    @Override
    public void bindViewHolder(CommonViewHolder holder, InstallAppInfo item) {
        holder.setImageDrawable(R.id.iv_app_icon,item.getIcon())
                .setText(R.id.tv_app_name,item.getName())
                .setImageResource(R.id.iv_check_status,item.isCheck() ? R.drawable.cleaner_ic_fast_items_select : R.drawable.cleaner_ic_fast_items_unselect);
    }

    @Override
    public void onClick(int position, InstallAppInfo item) {
        List<InstallAppInfo> list = getItemList();
        int count = 0;
        for (InstallAppInfo itemData : list) {
            if(itemData.isCheck()){
                count += 1;
            }
        }
        // Only checking a new item is refused at the cap; unchecking is always allowed. With
        // maxSelect 10 and 10 items checked, tapping an unchecked row shows the limit toast and
        // leaves the row as it was, while tapping a checked row unchecks it and leaves 9.
        if(count >= maxSelect && !item.isCheck()){
            // The limit toast is posted through SDKTask's runOnMainThread rather than shown
            // directly from the click.
            SDKTask.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getContext(), String.format("最多选择%s项", maxSelect), Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }
        item.setCheck(!item.isCheck());
        list.set(position,item);
        notifyItemChanged(position,list);
    }

    /**
     * Takes the value as given. With a cap of 0 or less, count >= maxSelect holds even when
     * nothing is checked, so no unchecked item can be selected.
     */
    public void setMaxSelectCount(int maxSelect){
        this.maxSelect = maxSelect;
    }
}
