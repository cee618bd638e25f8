/*
 * Renders the main page's entry tiles, each with an icon, a title and an HTML-formatted
 * description, and routes taps on them to a presenter. onEntryFinishEvent takes an EntryEvent and
 * rewrites the description of the tile whose entry type matches, so a finished task can update its
 * tile's subtitle.
 */
package com.lorretec.ztools.clean.adapter;

import android.content.Context;
import android.text.Html;

import com.lorretec.ztools.clean.bean.MainCleanItemBean;
import com.lorretec.ztools.clean.bean.event.EntryEvent;
import com.lorretec.ztools.clean.presenter.MainCleanEntryPresent;
import com.lorretec.ztools.clean.presenter.impl.MainCleanEntryPresentImpl;
import com.pellenia.ztools.adapter.CommonRecycleAdapter;
import com.pellenia.ztools.adapter.CommonViewHolder;
import com.pellenia.ztools.adapter.ItemClickListener;
import com.pellenia.ztools.utils.ResourceUtil;
import com.upward.all.clean.R;

import java.util.List;

public class MainCleanEntryAdapter extends CommonRecycleAdapter<MainCleanItemBean> implements ItemClickListener<MainCleanItemBean> {

    /**
     * Created on the first tap rather than in the constructor, then reused for every later tap.
     */
    private MainCleanEntryPresent present;

    public MainCleanEntryAdapter(Context context, List<MainCleanItemBean> list) {
        super(context, R.layout.cleaner_item_main_entry, list);
        setItemClickListener(this);
    }

    @Override
    public void bindViewHolder(CommonViewHolder holder, MainCleanItemBean item) {
        // View ids are looked up by resource name through ResourceUtil. The description passes
        // through Html.fromHtml, so entry text may carry markup.
        holder.setImageResource(ResourceUtil.getId(getContext(), "iv_tab_icon"),item.getEntryIconLayoutId())
                .setText(ResourceUtil.getId(getContext(), "tv_tab_title"),item.getEntryTitle())
                .setText(ResourceUtil.getId(getContext(), "tv_tab_desc"),Html.fromHtml(item.getEntryDesc()));
    }

    @Override
    public void onClick(int position, MainCleanItemBean item) {
        if (present == null) {
            present = new MainCleanEntryPresentImpl();
        }
        present.handleEntry(getContext(),item);
    }

    /**
     * Scans the tiles in order and updates only the first whose entry type equals event.type; the
     * break keeps i at that index so the notify call redraws that one row.
     */
    public void onEntryFinishEvent(EntryEvent event){
        List<MainCleanItemBean> items = getItemList();
        int i;
        for (i = 0; i < items.size(); i++) {
            MainCleanItemBean item = items.get(i);
            if(item.getEntryType() == event.type){
                item.setEntryDesc(event.subTitle);
                items.set(i, item);
                break;
            }
        }
        notifyItemChanged(i, items);
    }
}
