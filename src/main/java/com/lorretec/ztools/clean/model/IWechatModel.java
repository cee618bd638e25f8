/*
 * Model contract for the Wechat scan. Its rows arrive as a ChatCleanBean list through
 * ScanListener.onResult.
 */
package com.lorretec.ztools.clean.model;

import android.content.Context;

import com.lorretec.ztools.clean.bean.ChatCleanBean;

import java.util.List;

public interface IWechatModel {

    void scan(Context context, ScanListener l);

    interface ScanListener {
        void onResult(List<ChatCleanBean> list);
    }
}
