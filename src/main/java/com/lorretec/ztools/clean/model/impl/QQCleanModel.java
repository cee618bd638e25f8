/*
 * Turns the finished scan in the QQCleanManager singleton into the rows of the chat-clean screen.
 * If the manager reports hasFinish, scan builds six ChatCleanBean rows. The first is a one-key row
 * holding the cache and trash sizes; the file, image, video, voice and emoji category rows follow,
 * each with its size, icon, strings and the manager's own FileDesc. Otherwise the listener gets an
 * empty list. Everything runs synchronously on the caller's thread, and no scanning happens here.
 */
package com.lorretec.ztools.clean.model.impl;

import android.content.Context;

import com.lorretec.ztools.clean.bean.ChatCleanBean;
import com.lorretec.ztools.clean.model.IQQCleanModel;
import com.pellenia.ztools.utils.wx.QQCleanManager;
import com.upward.all.clean.R;

import java.util.ArrayList;
import java.util.List;

public class QQCleanModel implements IQQCleanModel {
    /**
     * The listener must be non-null; each call invokes it exactly once, in whichever branch runs.
     */
    @Override
    public void scan(Context context, ScanListener listener) {
        // Until the manager reports a finished scan there is nothing to show, so the listener gets
        // an empty list instead of partial sizes.
        if (QQCleanManager.getInstance().hasFinish()) {
            List<ChatCleanBean> mChatBeans = new ArrayList<>();

            // Each ChatCleanBean wraps one kind of row. The first is always the one-key row, whose
            // sizes come from the same cache and trash descriptors that
            // QQCleanItemModel.oneKeyClean deletes.
            ChatCleanBean chatCleanBean = new ChatCleanBean();
            ChatCleanBean.ChatOneKeyCleanBean chatOneKeyCleanBean = new ChatCleanBean.ChatOneKeyCleanBean();
            chatOneKeyCleanBean.setCacheSize(QQCleanManager.getInstance().cacheDesc.totalSize);
            chatOneKeyCleanBean.setRubbishSize(QQCleanManager.getInstance().trashDesc.totalSize);
            chatCleanBean.setChatOneKeyCleanBean(chatOneKeyCleanBean);
            mChatBeans.add(chatCleanBean);

            chatCleanBean = new ChatCleanBean();
            ChatCleanBean.ChatNormalCleanBean fileNormalCleanBean = new ChatCleanBean.ChatNormalCleanBean();
            fileNormalCleanBean.setIcon(R.drawable.cleaner_ic_wechatclean_list_file);
            fileNormalCleanBean.setSize(QQCleanManager.getInstance().documentDesc.totalSize);
            fileNormalCleanBean.setTitle(context.getString(R.string.cleaner_category_file_name));
            fileNormalCleanBean.setDesc(context.getString(R.string.cleaner_category_file_desc));
            // The manager's documentDesc is handed to the row, so QQCleanItemModel.clickNormalItem
            // can list its files when the row is tapped.
            fileNormalCleanBean.setFileDesc(QQCleanManager.getInstance().documentDesc);
            chatCleanBean.setChatNormalCleanBean(fileNormalCleanBean);
            mChatBeans.add(chatCleanBean);

            chatCleanBean = new ChatCleanBean();
            ChatCleanBean.ChatNormalCleanBean imageNormalCleanBean = new ChatCleanBean.ChatNormalCleanBean();
            imageNormalCleanBean.setIcon(R.drawable.cleaner_ic_wechatclean_list_img);
            imageNormalCleanBean.setSize(QQCleanManager.getInstance().picDesc.totalSize);
            imageNormalCleanBean.setTitle(context.getString(R.string.cleaner_category_image_name));
            imageNormalCleanBean.setDesc(context.getString(R.string.cleaner_category_image_desc));
            imageNormalCleanBean.setFileDesc(QQCleanManager.getInstance().picDesc);
            chatCleanBean.setChatNormalCleanBean(imageNormalCleanBean);
            mChatBeans.add(chatCleanBean);

            // The video, voice and emoji rows follow the file row's pattern, each taking its size
            // and descriptor from the matching field of the manager.
            chatCleanBean = new ChatCleanBean();
            ChatCleanBean.ChatNormalCleanBean videoNormalCleanBean = new ChatCleanBean.ChatNormalCleanBean();
            videoNormalCleanBean.setIcon(R.drawable.cleaner_ic_wechatclean_list_video);
            videoNormalCleanBean.setSize(QQCleanManager.getInstance().videoDesc.totalSize);
            videoNormalCleanBean.setTitle(context.getString(R.string.cleaner_category_video_name));
            videoNormalCleanBean.setDesc(context.getString(R.string.cleaner_category_video_desc));
            videoNormalCleanBean.setFileDesc(QQCleanManager.getInstance().videoDesc);
            chatCleanBean.setChatNormalCleanBean(videoNormalCleanBean);
            mChatBeans.add(chatCleanBean);

            chatCleanBean = new ChatCleanBean();
            ChatCleanBean.ChatNormalCleanBean voiceNormalCleanBean = new ChatCleanBean.ChatNormalCleanBean();
            voiceNormalCleanBean.setIcon(R.drawable.cleaner_ic_wechatclean_list_yuyin);
            voiceNormalCleanBean.setSize(QQCleanManager.getInstance().voiceDesc.totalSize);
            voiceNormalCleanBean.setTitle(context.getString(R.string.cleaner_category_voice_name));
            voiceNormalCleanBean.setDesc(context.getString(R.string.cleaner_category_voice_desc));
            voiceNormalCleanBean.setFileDesc(QQCleanManager.getInstance().voiceDesc);
            chatCleanBean.setChatNormalCleanBean(voiceNormalCleanBean);
            mChatBeans.add(chatCleanBean);

            chatCleanBean = new ChatCleanBean();
            ChatCleanBean.ChatNormalCleanBean expressionNormalCleanBean = new ChatCleanBean.ChatNormalCleanBean();
            expressionNormalCleanBean.setIcon(R.drawable.cleaner_ic_wechatclean_list_doge);
            expressionNormalCleanBean.setSize(QQCleanManager.getInstance().emojiDesc.totalSize);
            expressionNormalCleanBean.setTitle(context.getString(R.string.cleaner_category_emoji_name));
            expressionNormalCleanBean.setDesc(context.getString(R.string.cleaner_category_emoji_desc));
            expressionNormalCleanBean.setFileDesc(QQCleanManager.getInstance().emojiDesc);
            chatCleanBean.setChatNormalCleanBean(expressionNormalCleanBean);
            mChatBeans.add(chatCleanBean);

            // Six rows in a fixed order: one-key, file, image, video, voice, emoji.
            listener.onResult(mChatBeans);
        } else {
            // A fresh empty list, never null, so callers can check its size.
            listener.onResult(new ArrayList<>());
        }
    }
}
