package com.pellenia.ztools.adapter;

import android.content.Context;
import android.view.ViewGroup;

import java.util.List;
import java.util.Map;

/**
 * 多布局适配器 抽象类
 * @param <T>
 */
public abstract class CommonMultipleItemAdapter<T> extends CommonRecycleAdapter<T> {

    /**
     * 各个itemType对应的 itemLayoutId
     */
    protected final Map<Integer,Integer> mItemViewTypes;

    /**
     * setItemViewTypes() runs inside this constructor, before subclass field initializers, so it
     * must not read subclass fields.
     */
    public CommonMultipleItemAdapter(Context context, List<T> list) {
        super(context,list);
        //获取各个type和layoutId的映射关系
        mItemViewTypes = setItemViewTypes();
    }

    /**
     * 获取不同itemtype要展示的数据，需要自己实现
     * @param position
     * @return
     */
    @Override
    public abstract int getItemViewType(int position);

    /**
     * 设置  viewType和 对应的 layout的映射关系，需要自己实现
     * @return
     */
    public abstract Map<Integer,Integer> setItemViewTypes();

    /**
     * 多布局   onCreateViewHolder 要传递进来 该item的viewType
     * @param parent 父布局的ViewGroup
     * @param viewType  该item的viewType
     * @return
     */
    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        //获取该viewType  布局的资源id
        Integer layoutId = mItemViewTypes.get(viewType);
        // The layoutId comes from the map; a viewType missing from setItemViewTypes() yields null
        // and cannot be unboxed here.
        return CommonViewHolder.newInstance(mContext,layoutId,parent);
    }

    @Override
    public void bindViewHolder(CommonViewHolder holder, T item) {

        // Passes the holder's own viewType along, so subclasses can branch per layout without
        // looking at the position again.
        bindViewHolder(holder.getItemViewType(),holder,item);
    }

    /**
     * 多布局 重载一个 带有 viewType 的bindViewHolder（），该方法需要自己实现
     * @param viewType view的类型（即不同的布局）
     * @param holder holder
     * @param item 数据中元素
     */
    public abstract void bindViewHolder(int viewType, CommonViewHolder holder, T item);
}
