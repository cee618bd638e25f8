/*
 * Shows one row with an icon, a title, a description and a size by inflating a layout into itself
 * and keeping its four child views. The three constructors chain down to the last one. It reads
 * the optional desc and icon XML attributes and applies them through the same public setters that
 * callers use later, while title and size are only ever set from code.
 */
package com.lorretec.ztools.phone.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorretec.ztools.phone.R;

public class DeepCleanBelowItemView extends ConstraintLayout {
    private ImageView mIvIcon;
    private TextView mTvTitle;
    private TextView mTvDesc;
    private TextView mTvSize;

    public DeepCleanBelowItemView(Context context) {
        this(context,null);
    }

    public DeepCleanBelowItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public DeepCleanBelowItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        // attachToRoot is true, so the returned view is this layout itself and the lookups below
        // search its new children.
        View view = LayoutInflater.from(context).inflate(R.layout.deep_clean_layout_item_below_entry,this,true);
        mIvIcon = view.findViewById(R.id.dc_below_entry_icon);
        mTvTitle = view.findViewById(R.id.dc_below_entry_title);
        mTvDesc = view.findViewById(R.id.dc_below_entry_desc);
        mTvSize = view.findViewById(R.id.dc_below_entry_size);

        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.DeepCleanBelowItemView);
        String desc = typedArray.getString(R.styleable.DeepCleanBelowItemView_bt_item_desc);
        // -1 marks the icon attribute as absent; with no XML attributes at all, desc is null and
        // the icon stays -1.
        int icon = typedArray.getResourceId(R.styleable.DeepCleanBelowItemView_bt_item_icon,-1);
        // Both values are already copied into locals, so the array can be released before the
        // setters run.
        typedArray.recycle();

        setIcon(icon);
        setDescription(desc);
    }

    public void setIcon(int icon){
        // On -1 the current background is left as it is.
        if (icon != -1){
            mIvIcon.setBackgroundResource(icon);
        }
    }

    public void setTitle(String title){
        // The title is parsed as HTML, so markup in it shows as styled text.
        mTvTitle.setText(Html.fromHtml(title));
    }

    public void setDescription(String desc){
        mTvDesc.setText(desc);
    }

    public void setSize(String size){
        mTvSize.setText(size);
    }
}
