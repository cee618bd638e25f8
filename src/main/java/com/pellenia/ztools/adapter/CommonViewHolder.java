package com.pellenia.ztools.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder that caches child views by id and offers chainable setters; each setter returns this.
 */
public class CommonViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> mAllViewHolders;
    private final View mItemView;
    private boolean isCheck;

    public CommonViewHolder(View itemView) {
        super(itemView);
        // Starts as true for every new holder; this flag is independent of the items' own check
        // state.
        isCheck = true;
        mAllViewHolders = new SparseArray<>();
        mItemView = itemView;
    }

    /**
     * Inflates with attachToRoot false: the parent only supplies layout params and RecyclerView
     * attaches the view itself.
     */
    public static CommonViewHolder newInstance(Context context, int layoutId, ViewGroup parent) {
        /** create ViewHolder by layoutId */
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new CommonViewHolder(view);
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    /**
     * 根据id 动态设置TextView 的数值
     *
     * @param viewId viewId
     * @param intId  数值
     * @return CommonViewHolder
     */
    public CommonViewHolder setText(int viewId, int intId) {

        TextView textView = getViewById(viewId);
        textView.setText(intId);
        return this;
    }

    /**
     * 根据id 动态设置TextView 的数值
     *
     * @param viewId     viewId
     * @param sequenceId 数值
     * @return CommonViewHolder
     */
    public CommonViewHolder setText(int viewId, String sequenceId) {

        TextView textView = getViewById(viewId);
        textView.setText(sequenceId);
        return this;
    }

    /**
     * 根据id 动态设置TextView 的数值
     *
     * @param viewId     viewId
     * @param sequenceId 数值
     * @return CommonViewHolder
     */
    public CommonViewHolder setText(int viewId, Spanned sequenceId) {

        TextView textView = getViewById(viewId);
        textView.setText(sequenceId);
        return this;
    }

    /**
     * 根据id 动态设置ImageView的 图片数值
     *
     * @param viewId viewId
     * @param intId  资源id
     * @return CommonViewHolder
     */
    public CommonViewHolder setImageResource(int viewId, int intId) {

        ImageView image = getViewById(viewId);
        image.setImageResource(intId);
        return this;
    }


    /**
     * 根据id 动态设置ImageView的 图片数值
     *
     * @param viewId   viewId
     * @param drawable 图片
     * @return CommonViewHolder
     */
    public CommonViewHolder setImageDrawable(int viewId, Drawable drawable) {

        ImageView image = getViewById(viewId);
        image.setImageDrawable(drawable);
        return this;
    }

    /**
     * 根据id  动态设置 Button 上的 text
     *
     * @param viewId viewId
     * @param text   text
     * @return CommonViewHolder
     */
    public CommonViewHolder setButtonText(int viewId, String text) {
        Button button = getViewById(viewId);
        button.setText(text);
        return this;
    }

    /**
     * 根据id  动态设置 Button 上的 text
     *
     * @param viewId viewId
     * @param intId  textId
     * @return CommonViewHolder
     */
    public CommonViewHolder setButtonText(int viewId, int intId) {

        Button button = getViewById(viewId);
        button.setText(intId);
        return this;
    }

    /**
     * 根据id 动态设置view的 可见状态
     *
     * @param viewId     viewId
     * @param visibility 状态 常量
     * @return CommonViewHolder
     */
    public CommonViewHolder setViewVisibility(int viewId, int visibility) {

        View view = getViewById(viewId);
        view.setVisibility(visibility);
        return this;
    }


    /**
     * 根据id 动态设置布局的背景资源
     *
     * @param viewId 控件的Id
     * @param color  背景资源id
     * @return 当前ViewHolder  View
     */
    public CommonViewHolder setViewBackground(int viewId, int color) {

        View view = getViewById(viewId);
        view.setBackgroundResource(color);
        return this;
    }

    /**
     * 根据id 动态设置TextView的字体颜色
     *
     * @param viewId      TextView控件的Id
     * @param textColorId 传递过来的Int color
     * @return CommonViewHolder
     */
    public CommonViewHolder setTextViewColor(int viewId, int textColorId) {

        TextView textView = getViewById(viewId);
        textView.setTextColor(textColorId);
        return this;
    }

    /**
     * 根据id 动态获取 布局中控件的引用
     *
     * @param viewId 控件的Id
     * @param <T>    要获取的 V类型
     * @return View
     */
    @SuppressWarnings("ALL")
    public <T extends View> T getViewById(int viewId) {
        View view = mAllViewHolders.get(viewId);
        if (view == null) {
            view = mItemView.findViewById(viewId);
            mAllViewHolders.put(viewId, view);
        }
        return (T) view;
    }

}
