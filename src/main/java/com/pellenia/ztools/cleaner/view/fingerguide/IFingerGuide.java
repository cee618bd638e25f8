/*
 * Lets a host start the wallpaper gesture guide and later cancel it.
 */
package com.pellenia.ztools.cleaner.view.fingerguide;

/**
 * 设置壁纸过程中的手势引导
 */
public interface IFingerGuide {

    void onStart();

    void onCancel();
}
