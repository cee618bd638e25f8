/*
 * Turns a list of FileItem entries into ExpandableGroupItem groups for an expandable file view.
 * handle reads each entry's DocumentFile and formats its last-modified time as a yyyy-MM-dd
 * string. The subclass hook tmpKey then decides which group the file joins, and each file becomes
 * a MediaItem holding its byte size and DocumentFile. Once every file is bucketed, each group's
 * list goes through sortSubItem, the group gets a day time parsed from its key, and sortParentItem
 * orders the finished groups. Subclasses shape grouping and ordering only through the four
 * abstract hooks, and can use the in-place quicksorts sortSize, sortTime and reverseSortTime.
 */
package com.pellenia.ztools.ui.widget.chat.handle;

import android.content.Context;

import androidx.documentfile.provider.DocumentFile;

import com.pellenia.ztools.bean.ExpandableGroupItem;
import com.pellenia.ztools.bean.FileItem;
import com.pellenia.ztools.bean.MediaItem;
import com.pellenia.ztools.common.FileUriUtils;
import com.pellenia.ztools.utils.ByteChange;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public abstract class ChatFilesBaseHandler {

    protected final Context mContext;

    public ChatFilesBaseHandler(Context context) {
        mContext = context;
    }

    /**
     * Expects every FileItem to carry a non-null DocumentFile; an empty input gives an empty list
     * after sortParentItem runs on it.
     */
    public List<ExpandableGroupItem> handle(List<FileItem> dataList) {
        // One entry per key returned by tmpKey, so one entry per group; HashMap iteration order is
        // undefined, so group order comes only from sortParentItem.
        Map<String, List<MediaItem>> groupListMap = new HashMap<>();

        for (FileItem fileItem : dataList) {
            DocumentFile documentFile = fileItem.getDocumentFile();
            // The string uses the default time zone, so for handlers that group by date, two files
            // on either side of local midnight get different keys.
            String date = timeStamp2Date(documentFile.lastModified());

            String tmpKey = tmpKey(date);
            if (groupListMap.get(tmpKey) == null) {
                groupListMap.put(tmpKey, new ArrayList<>());
            }

            // The raw length is kept as byteSize because sortSize compares it; the first
            // constructor argument is the ByteChange form of the same length.
            long length = documentFile.length();
            MediaItem mediaItem = new MediaItem(ByteChange.change(length), FileUriUtils.treeToPath(documentFile.getUri().getPath()), false);
            mediaItem.setByteSize(length);
            mediaItem.setDocumentFile(documentFile);

            List<MediaItem> list = groupListMap.get(tmpKey);
            if (list != null) {
                list.add(mediaItem);
            }
        }

        List<ExpandableGroupItem> items = new ArrayList<>();
        for (String key : groupListMap.keySet()) {
            List<MediaItem> list = groupListMap.get(key);

            // Runs before this group is added, so parentDataList holds only the groups built in
            // earlier iterations.
            sortSubItem(list, items);

            // Keys that are not yyyy-MM-dd dates, such as "max" and "min", fail to parse and leave
            // date null, so that group's day time becomes 0.
            Date date = null;
            try {
                date = stringToDate(key);
            } catch (ParseException e) {
            }

            // Day time is the key day's midnight in the default time zone, which is the value
            // sortTime and reverseSortTime compare.
            items.add(new ExpandableGroupItem(groupName(key), list, false, date == null ? 0 : date.getTime()));
        }

        sortParentItem(items);

        return items;
    }

    public abstract String tmpKey(String date);

    public abstract String groupName(String date);

    public abstract void sortSubItem(List<MediaItem> list, List<ExpandableGroupItem> parentDataList);

    public abstract void sortParentItem(List<ExpandableGroupItem> dataList);

    /**
     * Uses the same pattern and locale as stringToDate, so a key produced here parses back to the
     * start of the same day.
     */
    public String timeStamp2Date(long timestamp) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
        return simpleDateFormat.format(new Date(timestamp));
    }

    public static Date stringToDate(String time) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
        return sdf.parse(time);
    }


    /**
     * Sorts ascending by byte size in place; a null list is ignored, and an empty one returns at
     * once because end is -1.
     */
    public <T extends MediaItem> void sortSize(List<T> list) {
        if (list != null) {
            sortSize(list, 0, list.size() - 1);
        }
    }

    /**
     * 文件按大小排序，从小到大排列
     *
     * @param list  待排序数组
     * @param begin 起始位置
     * @param end   结束位置
     */
    private <T extends MediaItem> void sortSize(List<T> list, int begin, int end) {
        if (begin > end) {
            return;
        }

        // Hole-filling partition with the first element as pivot: the first hole is at begin, a
        // smaller element from the right fills it, then an element from the left that is not
        // smaller fills the hole left behind. For sizes [5,2,8,1], 1 moves to index 0, 8 moves to
        // index 3, the scans meet at index 2 and 5 goes there, giving [1,2,5,8].
        T t = list.get(begin);
        int i = begin;
        int j = end;

        while (i < j) {
            // Elements equal to the pivot stay on the right, so equal sizes do not keep their
            // input order.
            while (i < j && list.get(j).getByteSize() >= t.getByteSize()) {
                j--;
            }
            if (i < j) {
                list.set(i, list.get(j));
                i++;
            }
            while (i < j && list.get(i).getByteSize() < t.getByteSize()) {
                i++;
            }
            if (i < j) {
                list.set(j, list.get(i));
                j--;
            }
        }

        // Here i equals j, and that index is the last hole and the pivot's final position; a
        // one-element range skips the loop and lands here unchanged.
        list.set(i, t);

        // The pivot is left out of both sub-ranges, so each call works on at least one fewer
        // element.
        sortSize(list, begin, i - 1);
        sortSize(list, i + 1, end);
    }


    /**
     * Ascending by group day time, using the same partition scheme as sortSize.
     */
    public <T extends ExpandableGroupItem> void sortTime(List<T> list) {
        if (list != null) {
            sortTime(list, 0, list.size() - 1);
        }
    }

    /**
     * Descending by day time, using the same partition with the comparisons flipped.
     */
    public <T extends ExpandableGroupItem> void reverseSortTime(List<T> list) {
        if (list != null) {
            reverseSortTime(list, 0, list.size() - 1);
        }
    }

    /**
     * 文件按照时间从大到小排序
     *
     * @param list  待排序数据源
     * @param begin 起始位置
     * @param end   结束位置
     */
    private <T extends ExpandableGroupItem> void reverseSortTime(List<T> list, int begin, int end) {
        if (begin > end) {
            return;
        }
        T t = list.get(begin);
        int i = begin;
        int j = end;
        while (i < j) {
            // Times less than or equal to the pivot stay on the right, so larger times gather on
            // the left.
            while (i < j && list.get(j).getDayTime() <= t.getDayTime()) {
                j--;
            }
            if (i < j) {
                list.set(i, list.get(j));
                i++;
            }
            while (i < j && list.get(i).getDayTime() > t.getDayTime()) {
                i++;
            }
            if (i < j) {
                list.set(j, list.get(i));
                j--;
            }
        }

        list.set(i, t);

        reverseSortTime(list, begin, i - 1);
        reverseSortTime(list, i + 1, end);
    }

    /**
     * 文件按照时间从小到大排列
     *
     * @param list  待排序数据源
     * @param begin 起始位置
     * @param end   结束位置
     */
    private <T extends ExpandableGroupItem> void sortTime(List<T> list, int begin, int end) {
        if (begin > end) {
            return;
        }

        T t = list.get(begin);
        int i = begin;
        int j = end;

        while (i < j) {
            // Times greater than or equal to the pivot stay on the right, so smaller times gather
            // on the left.
            while (i < j && list.get(j).getDayTime() >= t.getDayTime()) {
                j--;
            }
            if (i < j) {
                list.set(i, list.get(j));
                i++;
            }
            while (i < j && list.get(i).getDayTime() < t.getDayTime()) {
                i++;
            }
            if (i < j) {
                list.set(j, list.get(i));
                j--;
            }
        }

        list.set(i, t);

        sortTime(list, begin, i - 1);
        sortTime(list, i + 1, end);
    }


}
