/*
 * One row of the chat-clean list, holding either header totals (ChatOneKeyCleanBean) or one
 * category (ChatNormalCleanBean). WechatAdapter reads the one-key part at position 0 and the
 * normal part at every other position, so the nested bean that is set must match where the row
 * sits. type is stored with getter and setter, but the adapter shown here never reads it.
 */
package com.lorretec.ztools.clean.bean;

import com.pellenia.ztools.utils.qqfiles.FileDesc;

/**
 * 删除文件model
 */
public class ChatCleanBean {

    public int type;
    /**
     * Only one of these two is read for a given row. The other can stay null as long as the row
     * stays at the matching position.
     */
    public ChatOneKeyCleanBean chatOneKeyCleanBean;
    public ChatNormalCleanBean chatNormalCleanBean;

    public ChatOneKeyCleanBean getChatOneKeyCleanBean() {
        return chatOneKeyCleanBean;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setChatOneKeyCleanBean(ChatOneKeyCleanBean chatOneKeyCleanBean) {
        this.chatOneKeyCleanBean = chatOneKeyCleanBean;
    }

    public ChatNormalCleanBean getChatNormalCleanBean() {
        return chatNormalCleanBean;
    }

    public void setChatNormalCleanBean(ChatNormalCleanBean chatNormalCleanBean) {
        this.chatNormalCleanBean = chatNormalCleanBean;
    }

    /**
     * Header totals. WechatAdapter shows each size separately, adds the two together for the
     * one-key button, and uses a zero sum to disable that button.
     */
    public static class ChatOneKeyCleanBean {
        public long rubbishSize;
        public long cacheSize;

        public long getRubbishSize() {
            return rubbishSize;
        }

        public void setRubbishSize(long rubbishSize) {
            this.rubbishSize = rubbishSize;
        }

        public long getCacheSize() {
            return cacheSize;
        }

        public void setCacheSize(long cacheSize) {
            this.cacheSize = cacheSize;
        }
    }

    /**
     * One category row. The adapter passes icon to setImageResource, formats size with ByteChange,
     * and hands the whole bean to the presenter when the row is tapped.
     */
    public static class ChatNormalCleanBean {
        public FileDesc fileDesc;
        public int icon;
        public String title;
        public String desc;
        public long size;

        public FileDesc getFileDesc() {
            return fileDesc;
        }

        public void setFileDesc(FileDesc fileDesc) {
            this.fileDesc = fileDesc;
        }

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public long getSize() {
            return size;
        }

        public void setSize(long size) {
            this.size = size;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }
}
