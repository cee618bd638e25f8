/*
 * Lists seven event identifiers as plain enum constants without fields or methods.
 */
package com.pellenia.ztools.common;

public enum ConstEvent {
    NOTIFICATION_CLEAR,
    DEEP_CLEAN_NATIVE,
    DEEP_CLEAN_MAIN_DELETE,
    DEEP_CLEAN_LIST_DELETE,
    WECHAT_CLEAN_FINISH,
    QQ_CLEAN_FINISH,
    ACCESS_PERMISSION
}
