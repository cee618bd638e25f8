/*
 * Shows a list of FileItem rows, each with the document file's name and a check icon, and flips an
 * item's check flag when its row is tapped, then asks the list to redraw just that row.
 */
package com.pellenia.ztools.adapter;

import android.content.Context;

import com.pellenia.ztools.bean.FileItem;
import com.pellenia.ztools.common.R;

import java.util.List;

public class CommonFileItemAdapter extends CommonRecycleAdapter<FileItem> implements ItemClickListener<FileItem> {


    public CommonFileItemAdapter(Context context, List<FileItem> itemList) {
        super(context, R.layout.cleaner_common_item_file, itemList);
        // Registers itself so the base class's row click handler sends each tap to onClick below.
        setItemClickListener(this);
    }

    @Override
    public void bindViewHolder(CommonViewHolder holder, FileItem item) {
        holder.setText(R.id.tv_filename, item.getDocumentFile().getName());
        holder.setImageResource(R.id.iv_check_status, item.isCheck ?
                        R.drawable.cleaner_ic_fast_items_select
                        : R.drawable.cleaner_ic_fast_items_unselect
        );
    }

    @Override
    public void onClick(int position, FileItem item) {
        List<FileItem> itemList = getItemList();
        item.setCheck(!item.isCheck());
        itemList.set(position, item);
        notifyItemChanged(position, itemList);
    }
}
