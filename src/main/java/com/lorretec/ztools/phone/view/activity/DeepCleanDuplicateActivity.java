/*
 * Lists the duplicate files from DeepCleanFileManager's repeat list as expandable groups, one per
 * file tag, with items selectable one by one or all at once. When the list is null or empty,
 * onCreate shows the empty screen and finishes. Otherwise it builds the groups, expands them all
 * and wires the select-all, delete and data-changed handlers. setSelectText rebuilds mSelectedList
 * from the groups' selected items, and deleteFile reads only that list. On confirm, the selected
 * byte sizes are added to selectedSize and reported, the paths are removed from the
 * "duplicate_file" JSON kept through SPUtil, and DEEP_CLEAN_LIST_DELETE is posted.
 */
package com.lorretec.ztools.phone.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.documentfile.provider.DocumentFile;

import com.lorretec.ztools.phone.R;
import com.lorretec.ztools.phone.manager.DeepCleanFileManager;
import com.lorretec.ztools.phone.view.activity.base.DeepCleanBaseActivity;
import com.pellenia.ztools.bean.ExpandableGroupItem;
import com.pellenia.ztools.bean.FileItem;
import com.pellenia.ztools.bean.MediaItem;
import com.pellenia.ztools.common.ConstEvent;
import com.pellenia.ztools.ui.widget.CommonHeaderView;
import com.pellenia.ztools.ui.widget.expandable.adapter.ExpandableGridAdapter;
import com.pellenia.ztools.ui.widget.listener.DataSetChangedListener;
import com.pellenia.ztools.ui.widget.listener.DeleteDialogListener;
import com.pellenia.ztools.utils.ByteChange;
import com.pellenia.ztools.utils.CommonUtil;
import com.pellenia.ztools.utils.CommonWidgetUtil;
import com.pellenia.ztools.utils.SPUtil;
import com.pellenia.ztools.utils.track.TrackUtils;
import com.pellenia.ztools.utils.wx.CleanFileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeepCleanDuplicateActivity extends DeepCleanBaseActivity {

    /**
     * A FileItem that also carries its group tag, so groups can be sorted by a file's time and
     * then mapped back to their lists by tag.
     */
    private class MyFileItem extends FileItem{
        public String tag;
        public void setTag(String tag){
            this.tag = tag;
        }
        public String getTag(){
            return tag;
        }
    }


    //所有数据
    List<CleanFileInfo> mFileList;
    /**
     * One group per tag, ordered by the modification time of each group's first file, newest
     * first.
     */
    List<ExpandableGroupItem> mGroupItems;

    ExpandableListView mListView;

    boolean allSelect = false;
    TextView mTvSelectDesc;
    ImageView imageView ;

    /**
     * Starts empty and is rebuilt only by setSelectText, so a delete confirmed before any
     * selection change counts nothing.
     */
    private List<MediaItem> mSelectedList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deep_clean_activity_duplicate);
        mFileList = DeepCleanFileManager.getInstance().getRepeatList();
        // Returns right after finish so no view set-up runs for an empty list.
        if(mFileList == null || mFileList.size() == 0){
            CommonWidgetUtil.showEmptyFileActivity(this,"重复文件管理");
            finish();
            return;
        }
        mListView = findViewById(R.id.duplicate_list);
        mGroupItems = generateGroupItemData();
        ExpandableGridAdapter adapter = new ExpandableGridAdapter(this);
        adapter.setData(mGroupItems);
        mListView.setGroupIndicator(null);
        mListView.setAdapter(adapter);
        //列表展开
        for (int i = 0; i < mGroupItems.size(); i++) {
            mListView.expandGroup(i);
        }
        setHeaderView();
        imageView = findViewById(R.id.short_video_select_all);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                allSelect = !allSelect;
                // The adapter changes every item's selection; setSelectText then recounts from the
                // groups rather than trusting allSelect.
                adapter.selectAll(allSelect);
                //更新选中文本
                setSelectText();
                imageView.setBackgroundResource(allSelect ? R.drawable.cleaner_ic_fast_items_select : R.drawable.cleaner_ic_fast_items_unselect);
            }
        });
        findViewById(R.id.short_video_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               deleteFile();
            }
        });
        // Assigned before onCreate returns, so the click handlers set up above can already use it
        // when they call setSelectText.
        mTvSelectDesc = findViewById(R.id.select_count);

        adapter.setOnDataSetChangedListener(new DataSetChangedListener() {
            @Override
            public void onDataSetChanged() {
                setSelectText();
            }
        });
    }

    /**
     * Walks every item in every group: groups of 3 and 2 items with one selected in each give a
     * count of 2.
     */
    private void setSelectText() {
        mSelectedList.clear();
        for (ExpandableGroupItem item : mGroupItems){
            for (MediaItem mediaItem : item.getDataList()){
                if(mediaItem.isSelected()){
                    mSelectedList.add(mediaItem);
                }
            }
        }
        mTvSelectDesc.setText(String.format("已选中%s个文件", mSelectedList.size()));
    }

    private void setHeaderView() {
        CommonHeaderView headerView = findViewById(R.id.header_view);
        headerView.setLeftIconFinish(this);
    }

    /**
     * Builds the groups in two steps: bucket the files by tag in a HashMap, whose order is
     * arbitrary, then sort the tags by file time. On any exception it returns whatever groups were
     * added before the failure, which may be none.
     */
    private List<ExpandableGroupItem> generateGroupItemData(){
        List<ExpandableGroupItem> groupItems = new ArrayList<>();

        try {
            //group the files by tag
            Map<String, List<MediaItem>> map = new HashMap<>();
            for (CleanFileInfo fileInfo : mFileList){
                String tag = fileInfo.getTag();
                // The first file seen for a tag creates its list, and later files with the same
                // tag join it. A null tag is a valid HashMap key and forms its own group.
                List<MediaItem> itemList = map.get(tag);
                if(itemList == null){
                    itemList = new ArrayList<>();
                    map.put(tag,itemList);
                }
                MediaItem item = new MediaItem(fileInfo.getPath(),false);
                // The formatted size is for display. The raw byte count is what deleteFile adds
                // up.
                item.setSize(ByteChange.change(fileInfo.getLength()));
                item.setByteSize(fileInfo.getLength());
                itemList.add(item);
            }


            // one entry per group, sorted by the first file's last modified time (newest first)

            List<MyFileItem> dataList = new ArrayList<>();
            for (String key : map.keySet()){
                MyFileItem fileItem = new MyFileItem();
                // The first item's getThumbPath is opened as a File only to read a modification
                // time for sorting its group.
                DocumentFile documentFile = DocumentFile.fromFile(new File(map.get(key).get(0).getThumbPath()));
                fileItem.setDocumentFile(documentFile);
                fileItem.setTag(key);
                dataList.add(fileItem);
            }

            // Newest first: groups whose first files are stamped 500 and 300 come out in the order
            // 500, 300. A missing file reads as 0 and sorts last.
            Collections.sort(dataList, (o1, o2) -> {
                long o1lastModified = o1.documentFile.lastModified();
                long o2lastModified = o2.documentFile.lastModified();
                return Long.compare(o2lastModified, o1lastModified);
            });


            // Turns the sorted tags back into groups, each holding that tag's list from the map.
            for (int i = 0; i < dataList.size(); i++){
                String tag = dataList.get(i).getTag();
                ExpandableGroupItem item = new ExpandableGroupItem(tag,false);
                item.setDataList(map.get(tag));
                groupItems.add(item);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return groupItems;
    }

    //delete the file
    private void deleteFile(){
        // Work happens only on confirm; cancel does nothing.
        CommonWidgetUtil.showDeleteDialog(this, new DeleteDialogListener() {
            @Override
            public void onConfirm() {
                TrackUtils.track("deep_repeat_start");
                showCleanAnimation();
                List<String> filePathList = new ArrayList<>();
                try {
                    // Sums the raw sizes of the items last gathered by setSelectText: items of
                    // 1,024 and 2,048 bytes add 3,072 to selectedSize.
                    for(MediaItem item : mSelectedList){
                        selectedSize += item.getByteSize();
                        filePathList.add(item.getThumbPath());
                    }
                    CommonUtil.addDeepCleanSize(selectedSize);
                    deleteSPCache(filePathList);
                    EventBus.getDefault().post(ConstEvent.DEEP_CLEAN_LIST_DELETE);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onCancel() {

            }
        });
    }

    //清理  repeat
    private void deleteSPCache(List<String> filePathList) {
        // The stored value is a JSON object whose keys map to arrays of path strings. A missing or
        // empty value leaves nothing to prune.
        String jsonStr = SPUtil.getString("DUPLICATE_FILE","duplicate_file","");
        if(TextUtils.isEmpty(jsonStr)){
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            Iterator<String> iterator = jsonObject.keys();
            // Indexes are collected first and removed afterwards, so arrays are not changed while
            // they are being scanned.
            Map<String,List<Integer>> map = new HashMap<>();
            while (iterator.hasNext()){
                String key = iterator.next();
                JSONArray jsonArray = jsonObject.getJSONArray(key);
                for (int i = 0 ; i< jsonArray.length(); i++){
                    String path = jsonArray.getString(i);
                    // Matches by exact string equality with the selected paths.
                    if(filePathList.contains(path)){
                        List<Integer> indexList = map.get(key);
                        if(indexList == null){
                            indexList = new ArrayList<>();
                            map.put(key,indexList);
                        }
                        // i only increases, so each index list is in ascending order, which the
                        // reverse removal below relies on.
                        indexList.add(i);
                    }
                }
            }
            for (String key : map.keySet()){
                List<Integer> indexList = map.get(key);
                JSONArray jsonArray = jsonObject.getJSONArray(key);
                // remove from the highest index down so earlier removals don't shift later ones
                for (int i = indexList.size() - 1; i >= 0; i--){
                    // The Integer is unboxed, so this is JSONArray.remove(int), which removes by
                    // position.
                    jsonArray.remove(indexList.get(i));
                }
            }
            // Writes the whole object back. Keys whose arrays became empty stay in it as empty
            // arrays.
            SPUtil.putString("DUPLICATE_FILE","duplicate_file",jsonObject.toString());
        } catch (JSONException e) {
            // If the stored text fails to parse, nothing is written and the stored value stays as
            // it was.
            e.printStackTrace();
        }

    }

    @Override
    protected String getCleanText() {
        TrackUtils.track("deep_repeat_finish");

        return super.getCleanText();
    }
}
