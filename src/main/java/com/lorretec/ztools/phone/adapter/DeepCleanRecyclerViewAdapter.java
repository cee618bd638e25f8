/*
 * Lists FileItem entries, each backed by a DocumentFile, and shows the name, the byte size
 * formatted by ByteChange, a check mark and an icon chosen from the MIME type. Tapping an item
 * toggles its check state, and selectAll sets every item at once. Both paths call the optional
 * DataSetChangedListener before notifying the RecyclerView, so the listener can read
 * getSelectItemCount or getSelectItemList for the new state. Those two methods scan the whole list
 * on each call.
 */
package com.lorretec.ztools.phone.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.lorretec.ztools.phone.R;
import com.pellenia.ztools.adapter.CommonRecycleAdapter;
import com.pellenia.ztools.adapter.CommonViewHolder;
import com.pellenia.ztools.adapter.ItemClickListener;
import com.pellenia.ztools.bean.FileItem;
import com.pellenia.ztools.ui.widget.listener.DataSetChangedListener;
import com.pellenia.ztools.utils.ApkUtil;
import com.pellenia.ztools.utils.ByteChange;
import com.pellenia.ztools.utils.files.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class DeepCleanRecyclerViewAdapter extends CommonRecycleAdapter<FileItem> implements ItemClickListener<FileItem> {
    /**
     * Optional: it stays null until setDataSetChangedListener is called, and each notify path
     * checks for null.
     */
    private DataSetChangedListener mDataListener;

    public DeepCleanRecyclerViewAdapter(Context context, List<FileItem> datas) {
        super(context, datas);
    }

    public DeepCleanRecyclerViewAdapter(Context context, int aLayoutId, List<FileItem> aDatas) {
        super(context, aLayoutId, aDatas);
        // This constructor registers the adapter as its own item click listener, which routes taps
        // to onClick below.
        setItemClickListener(this);
    }

    public void setDataSetChangedListener(DataSetChangedListener mDataListener) {
        this.mDataListener = mDataListener;
    }

    @Override
    public void bindViewHolder(CommonViewHolder holder, FileItem fileItem) {
        // A null MIME type gives the unknown icon. Otherwise the part before the slash picks the
        // case, and for "application" the part after it decides between the APK's own icon and the
        // unknown one.
        String mimeType = fileItem.getDocumentFile().getType();
        if (mimeType == null) {
            Drawable drawableFileSetting = mContext.getResources().getDrawable(R.drawable.cleaner_icon_unknown);
            holder.setImageDrawable(R.id.deep_clean_file_iv, drawableFileSetting)
                    .setText(R.id.deep_clean_file_tv, fileItem.getDocumentFile().getName())
                    .setText(R.id.deep_clean_file_size_tv, ByteChange.change(fileItem.getDocumentFile().length()))
                    .setImageResource(R.id.deep_clean_file_select_iv,
                            fileItem.isCheck() ? com.pellenia.ztools.common.R.drawable.cleaner_ic_fast_items_select :
                                    com.pellenia.ztools.common.R.drawable.cleaner_ic_fast_items_unselect);
        } else {
            // For example, "audio/mpeg" splits into "audio" and "mpeg", so iconType is "audio".
            String iconType = mimeType.split("/")[0];
            switch (iconType) {
                case "text":
                    Drawable drawableFileText = mContext.getResources().getDrawable(R.drawable.icon_document);
                    holder.setImageDrawable(R.id.deep_clean_file_iv, drawableFileText)
                            .setText(R.id.deep_clean_file_tv, fileItem.getDocumentFile().getName())
                            .setText(R.id.deep_clean_file_size_tv, ByteChange.change(fileItem.getDocumentFile().length()))
                            .setImageResource(R.id.deep_clean_file_select_iv,
                                    fileItem.isCheck() ? com.pellenia.ztools.common.R.drawable.cleaner_ic_fast_items_select :
                                            com.pellenia.ztools.common.R.drawable.cleaner_ic_fast_items_unselect);
                    break;
                //安装包: application/vnd.android.package-archive
                case "application":
                    String subType = mimeType.split("/")[1];
                    Drawable apkIcon;
                    if (subType.equals("vnd.android.package-archive")) {
                        // The APK icon is read from a file path resolved from the document URI,
                        // not from the URI itself.
                        apkIcon = ApkUtil.getApkIcon(mContext, FileUtils.getFilePathByUri(mContext, fileItem.getDocumentFile().getUri()));
                    } else {
                        // Other application types, such as "application/pdf", fall back to the
                        // unknown icon.
                        apkIcon = mContext.getResources().getDrawable(R.drawable.cleaner_icon_unknown);
                    }
                    holder.setImageDrawable(R.id.deep_clean_file_iv, apkIcon)
                            .setText(R.id.deep_clean_file_tv, fileItem.getDocumentFile().getName())
                            .setText(R.id.deep_clean_file_size_tv, ByteChange.change(fileItem.getDocumentFile().length()))
                            .setImageResource(R.id.deep_clean_file_select_iv,
                                    fileItem.isCheck() ? com.pellenia.ztools.common.R.drawable.cleaner_ic_fast_items_select :
                                            com.pellenia.ztools.common.R.drawable.cleaner_ic_fast_items_unselect);
                    break;

                case "audio":
                    Drawable drawableAudio = mContext.getResources().getDrawable(R.drawable.icon_music);
                    holder.setImageDrawable(R.id.deep_clean_file_iv, drawableAudio)
                            .setText(R.id.deep_clean_file_tv, fileItem.getDocumentFile().getName())
                            .setText(R.id.deep_clean_file_size_tv, ByteChange.change(fileItem.getDocumentFile().length()))
                            .setImageResource(R.id.deep_clean_file_select_iv,
                                    fileItem.isCheck() ? com.pellenia.ztools.common.R.drawable.cleaner_ic_fast_items_select :
                                            com.pellenia.ztools.common.R.drawable.cleaner_ic_fast_items_unselect);

                    break;
                // Types with no case of their own, such as "image" or "video", also get the
                // unknown icon.
                default:
                    Drawable drawableUnknown = mContext.getResources().getDrawable(R.drawable.cleaner_icon_unknown);
                    holder.setImageDrawable(R.id.deep_clean_file_iv, drawableUnknown)
                            .setText(R.id.deep_clean_file_tv, fileItem.getDocumentFile().getName())
                            .setText(R.id.deep_clean_file_size_tv, ByteChange.change(fileItem.getDocumentFile().length()))
                            .setImageResource(R.id.deep_clean_file_select_iv,
                                    fileItem.isCheck() ? com.pellenia.ztools.common.R.drawable.cleaner_ic_fast_items_select :
                                            com.pellenia.ztools.common.R.drawable.cleaner_ic_fast_items_unselect);
                    break;
            }
        }
    }

    /**
     * Sets the same value on every item. The listener runs before notifyDataSetChanged, and then
     * the whole list rebinds.
     */
    public void selectAll(Boolean isAllSelect) {
        List<FileItem> mList = getItemList();
        for (FileItem fileItem : mList) {
            fileItem.setCheck(isAllSelect);
        }
        if (mDataListener != null) {
            mDataListener.onDataSetChanged();
        }
        this.notifyDataSetChanged();
    }


    @Override
    public void onClick(int i, FileItem t) {
        List<FileItem> mList = getItemList();
        // Flips the check state in place; set writes the same object back at i, which assumes that
        // i is the item's current index in the list.
        t.setCheck(!t.isCheck());
        mList.set(i, t);
        if (mDataListener != null) {
            mDataListener.onDataSetChanged();
        }
        // Refreshes only row i and passes the item list as the change payload.
        this.notifyItemChanged(i, mList);
    }

    /**
     * Reads the isCheck field directly; for an unchanged list the count equals
     * getSelectItemList().size().
     */
    public int getSelectItemCount() {
        int count = 0;
        for (FileItem fileItem : getItemList()) {
            if (fileItem.isCheck) {
                count = count + 1;
            }
        }
        return count;
    }

    /**
     * Returns a new list holding the checked items in list order. The FileItem objects are the
     * adapter's own, so changing them changes the rows.
     */
    public List<FileItem> getSelectItemList() {
        List<FileItem> list = new ArrayList<>();
        for (FileItem fileItem : getItemList()) {
            if (fileItem.isCheck) {
                list.add(fileItem);
            }
        }
        return list;
    }

}
