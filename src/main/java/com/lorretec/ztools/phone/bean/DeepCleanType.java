/*
 * Integer codes for nine deep-clean categories; DeepCleanModelImpl builds each DeepCleanItemBean
 * with one and switches on it in setBeanData.
 */
package com.lorretec.ztools.phone.bean;

public class DeepCleanType {
    public static final int IMAGE = 1;
    public static final int VIDEO = 2;
    public static final int MUSIC = 3;
    public static final int DOCUMENT = 4;
    public static final int APK = 5;
    public static final int BIG_FILE = 6;
    public static final int UNUSED_APK = 7;
    public static final int RESIDUAL = 8;
    public static final int REPEAT_FILE = 9;
}
