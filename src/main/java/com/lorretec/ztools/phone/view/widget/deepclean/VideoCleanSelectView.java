/*
 * Lets the user pick videos to clean. The constructor stores the video list and calls
 * loadFileList, which wraps each path as an unchecked FileItem, groups the items with
 * PicFilesOrderHandler and gives the groups to the expandable view. Selection then lives in the
 * MediaItems of those groups, and getSelectFileList reads it back into new FileItems.
 */
package com.lorretec.ztools.phone.view.widget.deepclean;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.documentfile.provider.DocumentFile;

import com.lorretec.ztools.phone.view.widget.deepclean.handle.PicFilesOrderHandler;
import com.pellenia.ztools.bean.ExpandableGroupItem;
import com.pellenia.ztools.bean.FileItem;
import com.pellenia.ztools.bean.MediaItem;
import com.pellenia.ztools.ui.widget.expandable.FileExpandableView;
import com.pellenia.ztools.utils.files.items.Video;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoCleanSelectView extends CommonCleanSelectView<FileExpandableView> {

    private List<Video> contentList;
    private List<ExpandableGroupItem> groupItems;
    public VideoCleanSelectView(@NonNull Context context, List<Video> contentList) {
        super(context);
        // This is assigned after super returns, because the base init runs first, and loadFileList
        // only afterwards because it reads this list.
        this.contentList = contentList;
        loadFileList();
    }

    @Override
    public FileExpandableView initContentView() {
        return new FileExpandableView(getContext());
    }

    @Override
    public void loadFileList() {
        List<FileItem> fileItems = new ArrayList<>();
        for (Video video : contentList) {
            FileItem fileItem = new FileItem();
            fileItem.setDocumentFile(DocumentFile.fromFile(new File(video.getPath())));
            fileItem.setCheck(false);
            fileItems.add(fileItem);
        }
        // groupItems is first set here, and the selection queries walk it, so this must run first,
        // as the constructor ensures.
        groupItems = new PicFilesOrderHandler(getContext()).handle(fileItems);
        mContentView.setData(groupItems);
    }

    @Override
    public void selectAll(boolean isAll) {
        mContentView.selectAll();
    }

    @Override
    public int getSelectListSize() {
        // The full selected list is built only to count it, so each call visits every item.
        return getSelectFileList().size();
    }

    @Override
    public List<FileItem> getSelectFileList() {
        List<FileItem> selectFileItems = new ArrayList<>();
        for (ExpandableGroupItem groupItem : groupItems) {
            for (MediaItem mediaItem : groupItem.getDataList()) {
                // For example, two groups holding 4 and 1 items with two selected in the first
                // give a list of 2.
                if (mediaItem.isSelected()){
                    FileItem fileItem = new FileItem();
                    // Only the document file is copied over; the check flag is not set.
                    fileItem.setDocumentFile(mediaItem.getDocumentFile());
                    selectFileItems.add(fileItem);
                }
            }
        }
        return selectFileItems;
    }
}
