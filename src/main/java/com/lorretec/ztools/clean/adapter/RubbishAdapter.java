/*
 * Lists cache entries as rows with an app icon, a name, a cache size formatted by ByteChange and a
 * select mark. The adapter registers itself as its own click listener, so a tap toggles that
 * entry's check flag and redraws only its row.
 */
package com.lorretec.ztools.clean.adapter;

import android.content.Context;

import com.pellenia.ztools.adapter.CommonRecycleAdapter;
import com.pellenia.ztools.adapter.CommonViewHolder;
import com.pellenia.ztools.adapter.ItemClickListener;
import com.pellenia.ztools.utils.ByteChange;
import com.pellenia.ztools.utils.cached.CacheInfo;
import com.upward.all.clean.R;

import java.util.List;

public class RubbishAdapter extends CommonRecycleAdapter<CacheInfo> implements ItemClickListener<CacheInfo> {


    public RubbishAdapter(Context context, List<CacheInfo> list) {
        super(context, R.layout.item_rubbish_normal_clean, list);
        setItemClickListener(this);
    }

    @Override
    public void bindViewHolder(CommonViewHolder holder, CacheInfo item) {
        holder.setImageDrawable(R.id.iv_icon,item.getIcon())
                .setText(R.id.tv_name,item.getName())
                .setText(R.id.tv_size, ByteChange.change(item.getCacheSize()))
                .setImageResource(R.id.iv_select,item.isCheck ? R.drawable.cleaner_ic_fast_items_select : R.drawable.cleaner_ic_fast_items_unselect);
    }

    /**
     * Toggles the tapped entry with no selection limit, writes it back at the same position, and
     * passes the list as the change payload so only that row is rebound.
     */
    @Override
    public void onClick(int position, CacheInfo item) {
        List<CacheInfo> list = getItemList();
        item.setCheck(!item.isCheck());
        list.set(position, item);
        notifyItemChanged(position, list);
    }
}
