/*
 * Reorders a list of FileItem objects by the last-modified time of the file behind each item's
 * DocumentFile, ascending with sortTime and descending with reverseSortTime. Each sort first
 * builds a parallel list of (original index, timestamp) pairs, quicksorts those pairs in place,
 * then rebuilds the caller's list from the sorted indexes. The caller's list object is cleared and
 * refilled rather than replaced, so anything holding that reference sees the new order. A single
 * shared instance is reached through getInstance.
 */
package com.pellenia.ztools.bean.handler;

import android.content.Context;

import com.pellenia.ztools.bean.FileItem;
import com.pellenia.ztools.utils.files.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 排序recyclerview item的工具类
 */
public class RecyclerItemOrderHandler {

    private RecyclerItemOrderHandler(){}

    /**
     * The holder class loads on the first getInstance call, so the instance is created lazily and
     * only once, and class initialization makes this thread safe.
     */
    private static class InnerSingletonHolder{
        private static final RecyclerItemOrderHandler instance = new RecyclerItemOrderHandler();
    }

    public static RecyclerItemOrderHandler getInstance(){
        return InnerSingletonHolder.instance;
    }

    private class TempFileItem{
        //标记记录recyclerview的原始数据顺序
        private int flag;

        /**
         * Last-modified time of the item at position flag; the sorts compare only this value.
         */
        private long timeStap;

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public long getTimeStap() {
            return timeStap;
        }

        public void setTimeStap(long timeStap) {
            this.timeStap = timeStap;
        }

        public TempFileItem(int flag ,long timeStap){
            this.flag = flag;
            this.timeStap = timeStap;
        }
    }

    /**
     * Every item must have a non-null DocumentFile; index records the item's position so each pair
     * can point back to it after sorting.
     */
    private <T extends FileItem> List<TempFileItem> getTempList( Context context ,List<T> fileItemList){

        int index = 0;

        List<TempFileItem> tempFileItemList = new ArrayList<>();

        for (T t : fileItemList){
            String path = FileUtils.getFilePathByUri(context ,t.getDocumentFile().getUri());

            File file = new File(path);

            long timeStap = FileUtils.getFileLastModifiedTime(file);

            TempFileItem tempFileItem = new TempFileItem(index ,timeStap);

            tempFileItemList.add(tempFileItem);

            index ++;

        }
        return tempFileItemList;
    }


    public <T extends FileItem> void sortTime( Context context ,List<T> fileItemList){

        List<TempFileItem> tempFileItems = getTempList( context , fileItemList);

        // For an empty list right is -1, so the sort returns at once and reformList leaves the
        // list empty. Example: times A=30, B=10, C=20 give pairs (0,30),(1,10),(2,20), which sort
        // to (1,10),(2,20),(0,30), so the list becomes B, C, A.
        sortTimeList(tempFileItems ,0 ,tempFileItems.size() - 1);

        reformList(fileItemList ,tempFileItems);

    }

    private <T extends FileItem> void reformList(List<T> fileItemList ,List<TempFileItem> tempFileItems){
        // newList is filled before the caller's list is emptied, because each get reads original
        // positions; emptying first would make those gets fail.
        List<T> newList = new ArrayList<>();

        for (TempFileItem tempFileItem : tempFileItems){
            newList.add(fileItemList.get(tempFileItem.getFlag()));
        }

        // Removing the list from itself empties it, so the same list object can then be refilled
        // in sorted order.
        fileItemList.removeAll(fileItemList);

        fileItemList.addAll(newList);
    }

    public <T extends FileItem> void reverseSortTime( Context context ,List<T> fileItemList){

        List<TempFileItem> tempFileItems = getTempList( context , fileItemList);

        reverseSortTime(tempFileItems ,0 ,tempFileItems.size() - 1);

        reformList(fileItemList ,tempFileItems);

    }

    /**
     * Descending quicksort that uses the first element of the range as pivot and fills holes
     * instead of swapping: times at most the pivot's stay on the right, larger ones move left.
     * Example on times 30, 10, 20: pivot 30 keeps 10 and 20 to its right, then the range 10, 20
     * takes pivot 10, 20 fills the left hole and 10 lands last, giving 30, 20, 10.
     */
    private void reverseSortTime(List<TempFileItem> list, int left, int right) {
        if (left > right) {
            return;
        }

        TempFileItem key = list.get(left);
        int i = left;
        int j = right;
        while (i < j) {
            while (i < j && list.get(j).getTimeStap() <= key.getTimeStap()) {
                j--;
            }

            if (i < j) {
                TempFileItem tempFileItem = list.get(j);
                list.set(i, tempFileItem);
                i++;
            }


            while (i < j && list.get(i).getTimeStap() > key.getTimeStap()) {
                i++;
            }

            if (i < j) {
                TempFileItem tempFileItem = list.get(i);
                list.set(j, tempFileItem);
                j--;
            }


        }
        // i is the hole left where the scans met; placing the pivot there puts it between the
        // larger items and the smaller-or-equal ones, and the two recursive calls then sort each
        // side.
        list.set(i, key);

        reverseSortTime(list, left, i - 1);


        reverseSortTime(list, i + 1, right);
    }
    /**
     * 快速排序
     *
     * @param list  排序列表
     * @param left  排序列表的左边下标
     * @param right 排序列表的右边下标
     */
    private void sortTimeList(List<TempFileItem> list, int left, int right) {

        // A range with left above right is empty; a one-element range passes through the loop
        // unchanged and its recursive calls stop here.
        if (left > right) {
            return;
        }


        // Copying the pivot out frees position left as the first hole, which the right-to-left
        // scan fills. Example on times 30, 10, 20: 20 fills the hole, 10 is skipped and pivot 30
        // lands last, giving 20, 10, 30; sorting the range 20, 10 then yields 10, 20, 30.
        TempFileItem key = list.get(left);
        int i = left;
        //定义最大下标的变量
        int j = right;
        //当左指针小于右指针不断循环
        while (i < j) {
            //从右向左移动右指针，如果遇到值大于等于枢纽值，右指针不断左移。
            while (i < j && list.get(j).getTimeStap() >= key.getTimeStap()) {
                j--;
            }
            //如果i<j说明遇到了比枢纽小的值，这个值去交换左边大于基准元素的值。
            if (i < j) {
                //从list集合中的j下标取出值，赋值交换到list集合中的i下标。
                //赋值完毕只有，i下标的值向右移动
                TempFileItem tempFileItem = list.get(j);
                list.set(i, tempFileItem);
                i++;
            }

            //从左向右移动左指针，如果遇到值小于枢纽值，左指针不断右移。
            while (i < j && list.get(i).getTimeStap() < key.getTimeStap()) {
                i++;
            }
            //如果i<j说明遇到了比key大的值，这个值去交换右边下标小于key的值。
            if (i < j) {
                //从list集合中的i下标取出值，赋值交换到list集合中的j下标。
                //赋值完毕只有j下标的值向左移动。
                TempFileItem tempFileItem = list.get(i);
                list.set(j, tempFileItem);
                j--;
            }


        }
        //将最后i区域中的key和左边的交换
        list.set(i, key);
        //递归左区间
        sortTimeList(list, left, i - 1);
        //递归右区间
        sortTimeList(list, i + 1, right);
    }


}
