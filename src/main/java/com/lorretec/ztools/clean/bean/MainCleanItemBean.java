/*
 * Holds the data for one entry on the main clean screen: icon layout id, title, description,
 * action text, action and entry types, and two button settings. The button settings are private
 * and reachable only through their accessors, unlike the public text and type fields.
 */
package com.lorretec.ztools.clean.bean;

/**
 * 数据model
 */
public class MainCleanItemBean {

    public int entryIconLayoutId;
    public String entryTitle;
    public String entryDesc;
    public String entryAction;
    public int actionType;
    public int entryType;
    private int buttonVisibility;
    /**
     * Chooses the yellow button style when true; the constructor sets it to false, which the
     * existing note says means grey.
     */
    private boolean isYellowButton;

    public MainCleanItemBean() {
        isYellowButton = false;// 默认为灰色
    }

    public int getEntryIconLayoutId() {
        return entryIconLayoutId;
    }

    public void setEntryIconLayoutId(int entryIconLayoutId) {
        this.entryIconLayoutId = entryIconLayoutId;
    }

    public String getEntryTitle() {
        return entryTitle;
    }

    public void setEntryTitle(String entryTitle) {
        this.entryTitle = entryTitle;
    }

    public String getEntryDesc() {
        return entryDesc;
    }

    public void setEntryDesc(String entryDesc) {
        this.entryDesc = entryDesc;
    }

    public int getEntryType() {
        return entryType;
    }

    public void setEntryType(int entryType) {
        this.entryType = entryType;
    }

    public String getEntryAction() {
        return entryAction;
    }

    public void setEntryAction(String entryAction) {
        this.entryAction = entryAction;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setButtonVisibility(int visibility) {
        this.buttonVisibility = visibility;
    }

    public int getButtonVisibility() {
        return buttonVisibility;
    }

    public void setYellowButton(boolean yellowButton) {
        isYellowButton = yellowButton;
    }

    public boolean isYellowButton() {
        return isYellowButton;
    }

    /**
     * Prints entryAction under the label entryActionText and leaves out actionType,
     * buttonVisibility and isYellowButton, so two beans that differ only in those fields print the
     * same text.
     */
    @Override
    public String toString() {
        return "MainCleanItemBean{" +
                "entryIconLayoutId=" + entryIconLayoutId +
                ", entryTitle='" + entryTitle + '\'' +
                ", entryDesc='" + entryDesc + '\'' +
                ", entryActionText='" + entryAction + '\'' +
                ", entryType=" + entryType +
                '}';
    }
}
