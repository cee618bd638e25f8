/*
 * Drives a list with one summary header at position 0 and ordinary category rows after it, all
 * built from ChatCleanBean items. The adapter registers itself as its own row click listener and
 * binds itself as the view of a WechatItemPresentImpl it creates, so row and button clicks go to
 * that presenter. The IWechatItemView callbacks implemented here pass straight on to the
 * IWechatView given to the constructor. The header's junk and cache rows can be collapsed, and
 * that state lives in this adapter so it is reapplied whenever the header is rebound.
 */
package com.lorretec.ztools.clean.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.lorretec.ztools.clean.bean.ChatCleanBean;
import com.lorretec.ztools.clean.presenter.WechatItemPresent;
import com.lorretec.ztools.clean.presenter.impl.WechatItemPresentImpl;
import com.lorretec.ztools.clean.view.IWechatItemView;
import com.lorretec.ztools.clean.view.IWechatView;
import com.pellenia.ztools.adapter.CommonMultipleItemAdapter;
import com.pellenia.ztools.adapter.CommonViewHolder;
import com.pellenia.ztools.adapter.ItemClickListener;
import com.pellenia.ztools.bean.FileItem;
import com.pellenia.ztools.utils.ByteChange;
import com.upward.all.clean.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 微信垃圾清理适配器
 */
public class WechatAdapter extends CommonMultipleItemAdapter<ChatCleanBean> implements ItemClickListener<ChatCleanBean>, IWechatItemView {

    /**
     * Views taken from the most recent header bind. MoreKeyListener toggles layJunk and layCache,
     * which works because that listener is attached only during bindHeadViewHolder, after these
     * fields are filled.
     */
    private ImageView moreIv;
    private View layJunk, layCache;
    private View layHead;
    /**
     * Whether the header's junk and cache rows are shown. It starts expanded, is flipped by
     * MoreKeyListener, and is applied again on every header bind so a rebound header keeps the
     * user's choice.
     */
    private boolean visible = true;
    /**
     * Keys returned by getItemViewType and paired with layouts in setItemViewTypes.
     */
    private static final int HEADER_VIEWTYPE = 1;
    private static final int NORMAL_VIEWTYPE = 2;
    private final IWechatView mWechatView;
    private final WechatItemPresent mWechatItemPresent;

    /**
     * setItemClickListener(this) routes row taps to onClick, and binding the presenter to this
     * adapter lets it reach onClickOneKeyClean and onClickNormalItem.
     */
    public WechatAdapter(Context context, List<ChatCleanBean> list, IWechatView wechatView) {
        super(context, list);
        setItemClickListener(this);
        this.mWechatView = wechatView;
        mWechatItemPresent = new WechatItemPresentImpl();
        mWechatItemPresent.bindView(this);
    }

    @Override
    public Map<Integer, Integer> setItemViewTypes() {
        // Pairs each view type with the layout inflated for it; these are the only two types
        // getItemViewType can return.
        Map<Integer, Integer> typeMap = new HashMap<>();
        typeMap.put(HEADER_VIEWTYPE, R.layout.item_chat_one_key_clean);
        typeMap.put(NORMAL_VIEWTYPE, R.layout.item_chat_normal_clean);
        return typeMap;
    }

    @Override
    public void bindViewHolder(int viewType, CommonViewHolder viewHolder, ChatCleanBean item) {
        // A view type other than the two declared ones binds nothing.
        if (viewType == HEADER_VIEWTYPE) {
            bindHeadViewHolder(viewHolder, item);
        } else if (viewType == NORMAL_VIEWTYPE) {
            bindNormalViewHolder(viewHolder, item);
        }
    }

    /**
     * 绑定-一键清理
     *
     * @param viewHolder viewholder
     * @param item       item数据
     */
    private void bindHeadViewHolder(CommonViewHolder viewHolder, ChatCleanBean item) {
        final ChatCleanBean.ChatOneKeyCleanBean data = item.getChatOneKeyCleanBean();
        // The header total is rubbish plus cache; for example, 1024 + 2048 gives 3072. ByteChange
        // formats that total once, and the result fills both the size text and the button label
        // through the format string.
        final long totalSize = data.getRubbishSize() + data.getCacheSize();
        String totalSizeStr = ByteChange.change(totalSize);
        viewHolder.setText(R.id.tv_size_divide, totalSizeStr)
                .setButtonText(R.id.tv_one_key_clean, String.format(getContext().getString(R.string.cleaner_one_key_clean_btn), totalSizeStr))
                .setText(R.id.tv_junk_size, ByteChange.change(data.getRubbishSize()))
                .setText(R.id.tv_cache_size, ByteChange.change(data.getCacheSize()));
        // A zero total turns the button grey and removes its listener, so an empty result cannot
        // start a clean.
        if (totalSize > 0) {
            viewHolder.getViewById(R.id.tv_one_key_clean).setOnClickListener(new OnOneKeyCleanListener());
        } else {
            viewHolder.getViewById(R.id.tv_one_key_clean).setBackgroundResource(R.drawable.cleaner_common_btn_bg_gray);
            viewHolder.getViewById(R.id.tv_one_key_clean).setOnClickListener(null);
        }
        // The header's views are stored on each bind so MoreKeyListener can change them later.
        layHead = viewHolder.getViewById(R.id.lay_head);
        layHead.setOnClickListener(new MoreKeyListener());
        moreIv = viewHolder.getViewById(R.id.iv_more);
        layJunk = viewHolder.getViewById(R.id.lay_junk);
        layCache = viewHolder.getViewById(R.id.lay_cache);
        // Reapplies the saved expand state, because a newly bound header view would otherwise show
        // the layout's default.
        layJunk.setVisibility(visible ? View.VISIBLE : View.GONE);
        layCache.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 绑定-普通条目
     *
     * @param viewHolder viewholder
     * @param item       item数据
     */
    private void bindNormalViewHolder(CommonViewHolder viewHolder, ChatCleanBean item) {
        // Ordinary rows read only the normal bean, so items past position 0 must carry one.
        final ChatCleanBean.ChatNormalCleanBean data = item.getChatNormalCleanBean();
        long size = data.getSize();
        viewHolder.setImageResource(R.id.iv_icon, data.getIcon())
                .setText(R.id.tv_name, data.getTitle())
                .setText(R.id.tv_size, ByteChange.change(size))
                .setText(R.id.tv_desc, data.getDesc());
    }

    @Override
    public void onClick(int position, ChatCleanBean item) {
        // Position 0 is the header, which holds a one-key bean rather than a normal bean; that row
        // has its own button listeners instead.
        if (position == 0) return;
        mWechatItemPresent.clickNormalItem(getContext(), item.getChatNormalCleanBean());
    }

    @Override
    public void onClickOneKeyClean() {
        mWechatView.oneKeyClean();
    }

    @Override
    public void onClickNormalItem(List<FileItem> list) {
        mWechatView.normalClean(list);
    }

    /**
     * 获取item类型
     *
     * @param position 位置
     * @return 类型
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return HEADER_VIEWTYPE;
        }
        return NORMAL_VIEWTYPE;
    }


    /**
     * 点击一键清理
     */
    private class OnOneKeyCleanListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Reads item 0 as the header's data, so the list must keep the header bean first.
            mWechatItemPresent.oneKeyClean(getContext(), getItemList().get(0).getChatOneKeyCleanBean());
        }
    }

    /**
     * 点击更多
     */
    private class MoreKeyListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Flips the shared flag first so the next header bind shows the same state, then
            // updates the views already on screen.
            visible = !visible;
            layJunk.setVisibility(visible ? View.VISIBLE : View.GONE);
            layCache.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
