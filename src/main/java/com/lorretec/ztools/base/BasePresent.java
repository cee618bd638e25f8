/*
 * Generic presenter contract: a view of type T is bound with bindView, and release frees resources
 * afterwards.
 */
package com.lorretec.ztools.base;

/**
 * Presenter的base
 * 接口
 */
public interface BasePresent<T> {

    void bindView(T mView);

    /**
     * 释放资源
     */
    void release();
}
