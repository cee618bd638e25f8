/*
 * Grid adapter where each cell shows a select state icon, the item's size text and a thumbnail
 * loaded by Glide. Cells are reused through a ViewHolder kept in the view's tag, and refresh swaps
 * in a new list, redraws the grid and reports how many items are selected.
 */
package com.pellenia.ztools.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellenia.ztools.bean.MediaItem;
import com.pellenia.ztools.common.R;
import com.pellenia.ztools.utils.DensityUtil;
import com.bumptech.glide.Glide;

import java.util.List;

public class MediaGridViewAdapter extends BaseAdapter {
    private List<MediaItem> videoList;
    private Context mContext;

    public MediaGridViewAdapter(Context mContext, List<MediaItem> videoList) {
        this.videoList = videoList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return videoList.size();
    }

    @Override
    public Object getItem(int position) {
        return videoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a new cell is inflated and has its child views looked up; a recycled cell carries
        // its holder in the tag, so findViewById runs once per cell.
        if (view == null) {
            view = View.inflate(mContext, R.layout.clean_common_item_media, null);
            holder = new ViewHolder(mContext, view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        if (videoList.get(position).isSelected()) {
            holder.selectorImageView.setBackgroundResource(R.drawable.cleaner_ic_fast_items_select);
        } else {
            holder.selectorImageView.setBackgroundResource(R.drawable.cleaner_ic_fast_items_unselect);
        }
        holder.nameTextView.setText(videoList.get(position).getSize());
        // The thumbnail is decoded at 100x100 and center-cropped; a failed load shows the unknown
        // icon instead.
        Glide.with(mContext).load(videoList.get(position).getThumbPath())
                .override(100, 100)
                .centerCrop()
                .error(R.drawable.cleaner_icon_unknown)
                .into(holder.thumbImageView);
        // Each cell is fixed at 100 dp square, converted to pixels for the current screen density.
        view.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dip2px(mContext, 100), DensityUtil.dip2px(mContext, 100)));

        return view;
    }

    /**
     * Returns the selected count of the new list; for example three items with two selected gives
     * 2, and an empty list gives 0.
     */
    public int refresh(List<MediaItem> videoList) {
        this.videoList = videoList;
        notifyDataSetChanged();
        int count = 0;
        for (MediaItem model : videoList) {
            if (model.isSelected()) {
                count++;
            }
        }
        return count;
    }

    public static class ViewHolder {
        public ImageView selectorImageView;
        public TextView nameTextView;
        public ImageView thumbImageView;
        public Bitmap bitmap;

        public ViewHolder(Context context, View view) {
            selectorImageView = view.findViewById(R.id.media_select);
            nameTextView = view.findViewById(R.id.media_size);
            thumbImageView = view.findViewById(R.id.media_bg);
        }
    }
}
