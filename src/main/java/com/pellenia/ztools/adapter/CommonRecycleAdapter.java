/*
 * Base RecyclerView adapter that inflates one layout per row into a CommonViewHolder and hands
 * each position's item to a subclass's bindViewHolder. Each bound row stores its position as the
 * view tag and uses the adapter as click listener, so onClick reads the tag back and passes
 * position and item to the registered ItemClickListener. The item list is held by reference and
 * read on every count, bind and click.
 */
package com.pellenia.ztools.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 自定义抽象的 RecycleAdapter 基类
 *
 * @param <T> 数据类型
 */
public abstract class CommonRecycleAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    protected Context mContext;
    protected List<T> mItemList;
    /**
     * Layout inflated for every row by onCreateViewHolder; stays 0 when one of the first two
     * constructors is used.
     */
    protected int mItemLayoutId;

    protected ItemClickListener<T> mItemClickListener;

    public CommonRecycleAdapter(Context context) {
        this.mContext = context;
    }

    public CommonRecycleAdapter(Context context, List<T> list) {
        this.mContext = context;
        this.mItemList = list;
    }

    public CommonRecycleAdapter(Context context, int itemLayoutId, List<T> list) {
        this.mContext = context;
        this.mItemLayoutId = itemLayoutId;
        this.mItemList = list;
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //获取ViewHolder
        CommonViewHolder viewHolder = CommonViewHolder.newInstance(mContext, mItemLayoutId, parent);
        //创建viewHolder后的回调
        createViewHolder(viewHolder);
        return viewHolder;
    }

    /**
     * 创建viewHolder后的回调
     *
     * @param viewHolder viewHolder
     */
    public void createViewHolder(RecyclerView.ViewHolder viewHolder) {

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position tag is what onClick reads back; it is rewritten on each bind because a
        // reused holder may now show another position.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
        //绑定viewHolder中的值
        bindViewHolder((CommonViewHolder) holder, mItemList.get(position));
    }

    /**
     * 绑定viewholder中的值
     * 需要自己实现
     *
     * @param viewHolder viewHolder
     * @param item       item 数据
     */
    public abstract void bindViewHolder(CommonViewHolder viewHolder, T item);

    @Override
    public int getItemCount() {
        return mItemList.size();
    }

    /**
     * 设置 item 的点击监听
     *
     * @param listener 监听器
     */
    public void setItemClickListener(ItemClickListener<T> listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public void onClick(View view) {
        if (mItemClickListener != null) {
            // Both arguments come from the tag set during binding: the position itself and the
            // item at that index in the current list.
            mItemClickListener.onClick((Integer) view.getTag(), mItemList.get((Integer) view.getTag()));
        }
    }

    protected Context getContext() {
        return this.mContext;
    }

    public List<T> getItemList() {
        return this.mItemList;
    }
}
