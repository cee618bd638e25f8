/*
 * Lists installed apps as checkable rows with icon, name and a select or unselect mark. The
 * adapter registers itself as its own click listener. A tap toggles the item's check flag with no
 * limit on how many are selected.
 */
package com.lorretec.ztools.clean.adapter;

import android.content.Context;

import com.pellenia.ztools.adapter.CommonRecycleAdapter;
import com.pellenia.ztools.adapter.CommonViewHolder;
import com.pellenia.ztools.adapter.ItemClickListener;
import com.pellenia.ztools.utils.installs.InstallAppInfo;
import com.upward.all.clean.R;

import java.util.List;

public class CooldownScanResultAdapter extends CommonRecycleAdapter<InstallAppInfo> implements ItemClickListener<InstallAppInfo>{

    public CooldownScanResultAdapter(Context context, List<InstallAppInfo> list) {
        super(context, R.layout.cleaner_common_item_installed_app, list);
        setItemClickListener(this);
    }

    @Override
    public void bindViewHolder(CommonViewHolder holder, InstallAppInfo item) {
        holder.setImageDrawable(R.id.iv_app_icon,item.getIcon())
                .setText(R.id.tv_app_name,item.getName())
                .setImageResource(R.id.iv_check_status,item.isCheck() ? R.drawable.cleaner_ic_fast_items_select : R.drawable.cleaner_ic_fast_items_unselect);
    }

    /**
     * Writes the toggled item back at its position and passes the list as the payload, so only the
     * tapped row is redrawn.
     */
    @Override
    public void onClick(int position, InstallAppInfo item) {
        List<InstallAppInfo> list = getItemList();
        item.setCheck(!item.isCheck());
        list.set(position,item);
        notifyItemChanged(position,list);
    }
}
