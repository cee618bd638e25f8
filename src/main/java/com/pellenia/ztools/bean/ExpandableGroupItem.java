/*
 * Holds one group of MediaItem entries for an expandable list, together with a heading text, an
 * all-selected flag and a day timestamp.
 */
package com.pellenia.ztools.bean;

import java.util.ArrayList;
import java.util.List;

public class ExpandableGroupItem {

    private String mainText;

    private boolean isAllSelected;

    /**
     * Starts empty, so the two-argument constructor yields an empty group; the four-argument
     * constructor and setDataList store the caller's list itself, so later changes to that list
     * show up here.
     */
    private List<MediaItem> dataList = new ArrayList<>();

    /**
     * Stays 0 when the two-argument constructor is used.
     */
    private long dayTime;

    public ExpandableGroupItem(String mainText, List<MediaItem> list,boolean isAllSelected,long dayTime) {
        this.mainText = mainText;
        this.dataList = list;
        this.isAllSelected = isAllSelected;
        this.dayTime = dayTime;
    }

    public ExpandableGroupItem(String mainText,boolean isAllSelected) {
        this.mainText = mainText;
        this.isAllSelected = isAllSelected;
    }

    /**
     * Same effect as setIsAllSelected; the flag is not applied to the items in dataList.
     */
    public void setAllSelected(boolean allSelected) {
        isAllSelected = allSelected;
    }


    public long getDayTime() {
        return dayTime;
    }

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }

    public String getMainText() {
        return mainText;
    }

    public void setMainText(String mainText) {
        this.mainText = mainText;
    }

    public boolean isAllSelected() {
        return isAllSelected;
    }

    public void setIsAllSelected(boolean allSelected) {
        isAllSelected = allSelected;
    }

    public List<MediaItem> getDataList() {
        return dataList;
    }

    public void setDataList(List<MediaItem> dataList) {
        this.dataList = dataList;
    }
}
