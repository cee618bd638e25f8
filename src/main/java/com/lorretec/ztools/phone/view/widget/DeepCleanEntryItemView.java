/*
 * Shows an icon, a name and a size line by inflating a layout into itself. The name and icon can
 * come from XML attributes through the same setters callers use later, while the size comes only
 * from setSize. Every setter checks its target view for null, so a layout without one of the ids
 * simply leaves that part unset.
 */
package com.lorretec.ztools.phone.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorretec.ztools.phone.R;

public class DeepCleanEntryItemView extends ConstraintLayout {
    private ImageView mIvIcon;
    private TextView mTvName;
    private TextView mTvSize;

    public DeepCleanEntryItemView(@NonNull Context context) {
        this(context,null);
    }

    public DeepCleanEntryItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public DeepCleanEntryItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        // attachToRoot is true, so the returned view is this layout and the lookups search its
        // children.
        View view = LayoutInflater.from(context).inflate(R.layout.deep_clean_layout_item_entry,this,true);

        mIvIcon = view.findViewById(R.id.dc_entry_item_img);
        mTvName = view.findViewById(R.id.dc_entry_item_text1);
        mTvSize = view.findViewById(R.id.dc_entry_item_text2);

        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.DeepCleanEntryItemView);
        String name = typedArray.getString(R.styleable.DeepCleanEntryItemView_entry_name);
        // -1 marks the icon attribute as absent, and setIcon then skips it.
        int bgres = typedArray.getResourceId(R.styleable.DeepCleanEntryItemView_entry_icon,-1);
        // The values are copied out first, so the array can be released here.
        typedArray.recycle();

        setIcon(bgres);
        setName(name);
    }

    public void setSize(String size){
        // findViewById gives null when the layout lacks the id, and these guards allow for that.
        if (mTvSize != null)
            mTvSize.setText(size);
    }

    public void setIcon(int icon){
        if (icon != -1 && mIvIcon != null)
            mIvIcon.setBackgroundResource(icon);
    }

    public void setName(String name){
        if (mTvName != null)
            mTvName.setText(name);
    }
}
