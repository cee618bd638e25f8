/*
 * Shows a QQ chat cleanup list whose first row is a one-key summary header and whose other rows
 * are individual clean categories. The row type depends only on position: 0 is the header,
 * everything else is normal. The constructor creates a QQCleanItemPresent and binds this adapter
 * to it as the item view. Taps go to the presenter, and its callbacks onClickOneKeyClean and
 * onClickNormalItem forward to the hosting IQQCleanView. Binding the header also posts a
 * ToolsEvent so the main page's QQ card shows the current total.
 */
package com.lorretec.ztools.clean.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.lorretec.ztools.clean.bean.ChatCleanBean;
import com.lorretec.ztools.clean.bean.event.ToolsEvent;
import com.lorretec.ztools.clean.presenter.QQCleanItemPresent;
import com.lorretec.ztools.clean.presenter.impl.QQCleanItemPresentImpl;
import com.lorretec.ztools.clean.view.IQQCleanItemView;
import com.lorretec.ztools.clean.view.IQQCleanView;
import com.pellenia.ztools.adapter.CommonMultipleItemAdapter;
import com.pellenia.ztools.adapter.CommonViewHolder;
import com.pellenia.ztools.adapter.ItemClickListener;
import com.pellenia.ztools.bean.FileItem;
import com.pellenia.ztools.utils.ByteChange;
import com.upward.all.clean.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class QQCleanAdapter extends CommonMultipleItemAdapter<ChatCleanBean> implements ItemClickListener<ChatCleanBean>,IQQCleanItemView {

    /**
     * View type keys; setItemViewTypes maps each one to its layout.
     */
    private static final int HEADER_VIEWTYPE = 1;
    private static final int NORMAL_VIEWTYPE = 2;
    private final IQQCleanView mQQCleanView;
    private ImageView moreIv;
    private View layJunk,layCache;
    /**
     * Whether the junk and cache detail rows are expanded. It outlives the header views, so a
     * rebind restores the state the user last chose.
     */
    private boolean visible = true;
    private final QQCleanItemPresent mQQCleanItemPresent;

    public QQCleanAdapter(Context context, List<ChatCleanBean> list,IQQCleanView qqCleanView) {
        super(context, list);
        setItemClickListener(this);
        mQQCleanView = qqCleanView;
        // The presenter is bound to this adapter at construction, so its callbacks can reach the
        // hosting view from the first tap.
        mQQCleanItemPresent = new QQCleanItemPresentImpl();
        mQQCleanItemPresent.bindView(this);
    }

    @Override
    public Map<Integer, Integer> setItemViewTypes() {
        Map<Integer, Integer> map = new HashMap<>();
        map.put(HEADER_VIEWTYPE, R.layout.item_chat_one_key_clean);
        map.put(NORMAL_VIEWTYPE, R.layout.item_chat_normal_clean);
        return map;
    }


    @Override
    public void bindViewHolder(int viewType, CommonViewHolder holder, ChatCleanBean item) {
        if(viewType == HEADER_VIEWTYPE){
            bindHeadViewHolder(holder,item);
        }else if(viewType == NORMAL_VIEWTYPE){
            bindNormalViewHolder(holder,item);
        }
    }

    private void bindHeadViewHolder(CommonViewHolder holder, ChatCleanBean item) {
        final ChatCleanBean.ChatOneKeyCleanBean chatOneKeyCleanBean = item.getChatOneKeyCleanBean();
        // The header total is rubbish plus cache bytes; ByteChange.change formats it, and the same
        // text fills both the size label and the button caption.
        long value = chatOneKeyCleanBean.getRubbishSize() + chatOneKeyCleanBean.getCacheSize();

        String valueStr = ByteChange.change(value);
        holder.setText(R.id.tv_size_divide, valueStr)
                .setButtonText(R.id.tv_one_key_clean, String
                        .format(getContext().getString(R.string.cleaner_one_key_clean_btn), valueStr))
                .setText(R.id.tv_junk_size, ByteChange.change(chatOneKeyCleanBean.getRubbishSize()))
                .setText(R.id.tv_cache_size, ByteChange.change(chatOneKeyCleanBean.getCacheSize()));


        // Only a non-zero total reports the size to the main page and wires the clean button; at
        // zero the button is greyed and loses any listener.
        if(value > 0){
            // entry type 1 is the QQ clean tool on the main page
            EventBus.getDefault().post(new ToolsEvent(ToolsEvent.Type.QQ_CLEAN, String.format(getContext().getString(R.string.main_tool_qqclean_desc), valueStr)));
            // The listener reads item 0 from the current list at click time, so it uses whatever
            // sizes the header holds when tapped.
            holder.getViewById(R.id.tv_one_key_clean).setOnClickListener(new OnOneKeyCleanListener());
        }else{
            holder.getViewById(R.id.tv_one_key_clean).setBackgroundResource(R.drawable.cleaner_common_btn_bg_gray);
            holder.getViewById(R.id.tv_one_key_clean).setOnClickListener(null);
        }
        // Tapping the head area toggles the detail rows through MoreKeyListener.
        holder.getViewById(R.id.lay_head).setOnClickListener(new MoreKeyListener());
        // References to the most recently bound header views are kept so MoreKeyListener can
        // toggle them without a rebind.
        layJunk = holder.getViewById(R.id.lay_junk);
        layCache = holder.getViewById(R.id.lay_cache);
        layJunk.setVisibility(visible ? View.VISIBLE :View.GONE);
        layCache.setVisibility(visible ? View.VISIBLE :View.GONE);
        moreIv = holder.getViewById(R.id.iv_more);
    }

    private void bindNormalViewHolder(CommonViewHolder holder, ChatCleanBean item) {
        final ChatCleanBean.ChatNormalCleanBean bean = item.getChatNormalCleanBean();
        long value = bean.getSize();
        holder.setImageResource(R.id.iv_icon, bean.getIcon()).
                setText(R.id.tv_name, bean.getTitle()).
                setText(R.id.tv_size, ByteChange.change(value)).
                setText(R.id.tv_desc, bean.getDesc());
    }

    /**
     * Flips the shared visible flag and applies it to the stored junk and cache rows. It is only
     * attached during a header bind, which also sets those fields.
     */
    private class MoreKeyListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            visible = !visible;
            layJunk.setVisibility(visible ? View.VISIBLE :View.GONE);
            layCache.setVisibility(visible ? View.VISIBLE :View.GONE);
        }
    }

    @Override
    public void onClick(int position, ChatCleanBean item) {
        // Row 0 is the header, which acts through its own clean button and head area; only
        // category rows go to the presenter.
        if(position == 0){
            return;
        }
        mQQCleanItemPresent.clickNormalItem(getContext(),item.getChatNormalCleanBean());
    }

    @Override
    public void onClickOneKeyClean() {
        mQQCleanView.oneKeyClean();
    }

    @Override
    public void onClickNormalItem(List<FileItem> list) {
        mQQCleanView.normalClean(list);
    }

    /**
     * Listener for the header's one-key clean button, which is attached only while the total is
     * above zero.
     */
    private class OnOneKeyCleanListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
                mQQCleanItemPresent.oneKeyClean(getContext(),getItemList().get(0).getChatOneKeyCleanBean());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from position alone, so the list must hold the header bean at index 0.
        return position == 0 ? HEADER_VIEWTYPE : NORMAL_VIEWTYPE;
    }
}
