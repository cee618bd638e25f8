/*
 * Event describing one tools entry: its type, subtitle, action text, button visibility, icon and
 * whether a video unlock is needed. When not set, icon defaults to -1 and needVideoUnlock to
 * false.
 */
package com.lorretec.ztools.clean.bean.event;

public class ToolsEvent {

    public int type, buttonVisibility;
    public String subTitle, entryAction;
    public int icon = -1;
    public boolean needVideoUnlock = false;// 是否需要视频解锁

    public ToolsEvent() {
    }

    public ToolsEvent(int type, String subTitle) {
        this.type = type;
        this.subTitle = subTitle;
    }

    /**
     * Values used for the type field; no constant has the value 5.
     */
    public static class Type {
        public static final int QQ_CLEAN = 1;
        public static final int NETSPEED = 2;
        public static final int NOTIFY = 3;
        public static final int CAMERA = 4;
        public static final int APP = 6;
    }
}
