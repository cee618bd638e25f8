package com.lorretec.ztools.phone.bean;

/**
 * One deep-clean tile or row: its DeepCleanType, the formatted size and, for rows, a title.
 */
public class DeepCleanItemBean {
    private final int type;
    private String size;
    private String title;

    public DeepCleanItemBean(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
