/*
 * Event that carries an entry's type, one of the Type constants, together with the subtitle text
 * to show for that entry.
 */
package com.lorretec.ztools.clean.bean.event;

public class EntryEvent {

    public int type;//类型，取值见 Type
    public String subTitle;//二级标题

    public EntryEvent(int type, String subTitle) {
        this.type = type;
        this.subTitle = subTitle;
    }

    /**
     * Values used for the type field, numbered 1 to 4.
     */
    public static class Type {
        public static final int ACCELERATE = 1;
        public static final int WX_CLEAN = 2;
        public static final int VIDEO_CLEAN = 3;
        public static final int COOLDOWN = 4;
    }
}
