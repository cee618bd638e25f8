/*
 * Builds the chat-clean screen's rows from the WxCleanManager instance for the given context, once
 * its scan has finished. The first row is a one-key row with the cache and trash totals. File,
 * image, video, voice and emoji rows follow, each with an icon, strings, a size and the FileDesc
 * that WechatItemModel.clickNormalItem later lists. If the scan is not finished, the listener gets
 * an empty list, and everything runs synchronously on the caller's thread.
 */
package com.lorretec.ztools.clean.model.impl;

import android.content.Context;

import com.lorretec.ztools.clean.bean.ChatCleanBean;
import com.lorretec.ztools.clean.model.IWechatModel;
import com.pellenia.ztools.utils.wx.WxCleanManager;
import com.upward.all.clean.R;

import java.util.ArrayList;
import java.util.List;

public class WechatModel implements IWechatModel {
    /**
     * The listener must be non-null; it is called once in either branch.
     */
    @Override
    public void scan(Context context, ScanListener listener) {
        // While the scan is unfinished, no partial sizes are shown, only an empty list.
        if (WxCleanManager.getInstance(context).hasFinish()) {
            List<ChatCleanBean> mChatBeans = new ArrayList<>();

            // The first row is always the one-key row. Its cache and trash sizes describe the same
            // two descriptors that WechatItemModel.oneKeyClean deletes.
            ChatCleanBean chatCleanBean = new ChatCleanBean();
            ChatCleanBean.ChatOneKeyCleanBean chatOneKeyCleanBean = new ChatCleanBean.ChatOneKeyCleanBean();
            chatOneKeyCleanBean.setCacheSize(WxCleanManager.getInstance(context).cacheDesc.totalSize);
            chatOneKeyCleanBean.setRubbishSize(WxCleanManager.getInstance(context).trashDesc.totalSize);
            chatCleanBean.setChatOneKeyCleanBean(chatOneKeyCleanBean);
            mChatBeans.add(chatCleanBean);

            chatCleanBean = new ChatCleanBean();
            ChatCleanBean.ChatNormalCleanBean fileNormalCleanBean = new ChatCleanBean.ChatNormalCleanBean();
            fileNormalCleanBean.setIcon(R.drawable.cleaner_ic_wechatclean_list_file);
            fileNormalCleanBean.setSize(WxCleanManager.getInstance(context).documentDesc.totalSize);
            fileNormalCleanBean.setTitle(context.getString(R.string.cleaner_category_file_name));
            fileNormalCleanBean.setDesc(context.getString(R.string.cleaner_category_file_desc));
            // The manager's documentDesc goes to the row, so a tap can list its files through
            // WechatItemModel.clickNormalItem.
            fileNormalCleanBean.setFileDesc(WxCleanManager.getInstance(context).documentDesc);
            chatCleanBean.setChatNormalCleanBean(fileNormalCleanBean);
            mChatBeans.add(chatCleanBean);

            // The image and video rows repeat the file row's pattern with picDesc and videoDesc.
            chatCleanBean = new ChatCleanBean();
            ChatCleanBean.ChatNormalCleanBean imageNormalCleanBean = new ChatCleanBean.ChatNormalCleanBean();
            imageNormalCleanBean.setIcon(R.drawable.cleaner_ic_wechatclean_list_img);
            imageNormalCleanBean.setSize(WxCleanManager.getInstance(context).picDesc.totalSize);
            imageNormalCleanBean.setTitle(context.getString(R.string.cleaner_category_image_name));
            imageNormalCleanBean.setDesc(context.getString(R.string.cleaner_category_image_desc));
            imageNormalCleanBean.setFileDesc(WxCleanManager.getInstance(context).picDesc);
            chatCleanBean.setChatNormalCleanBean(imageNormalCleanBean);
            mChatBeans.add(chatCleanBean);

            chatCleanBean = new ChatCleanBean();
            ChatCleanBean.ChatNormalCleanBean videoNormalCleanBean = new ChatCleanBean.ChatNormalCleanBean();
            videoNormalCleanBean.setIcon(R.drawable.cleaner_ic_wechatclean_list_video);
            videoNormalCleanBean.setSize(WxCleanManager.getInstance(context).videoDesc.totalSize);
            videoNormalCleanBean.setTitle(context.getString(R.string.cleaner_category_video_name));
            videoNormalCleanBean.setDesc(context.getString(R.string.cleaner_category_video_desc));
            videoNormalCleanBean.setFileDesc(WxCleanManager.getInstance(context).videoDesc);
            chatCleanBean.setChatNormalCleanBean(videoNormalCleanBean);
            mChatBeans.add(chatCleanBean);

            chatCleanBean = new ChatCleanBean();
            ChatCleanBean.ChatNormalCleanBean voiceNormalCleanBean = new ChatCleanBean.ChatNormalCleanBean();
            voiceNormalCleanBean.setIcon(R.drawable.cleaner_ic_wechatclean_list_yuyin);
            // The voice row always shows size 0 and carries a null descriptor, so
            // WechatItemModel.clickNormalItem returns an empty list for it.
            voiceNormalCleanBean.setSize(0);
            voiceNormalCleanBean.setTitle(context.getString(R.string.cleaner_category_voice_name));
            voiceNormalCleanBean.setDesc(context.getString(R.string.cleaner_category_voice_desc));
            voiceNormalCleanBean.setFileDesc(null);
            chatCleanBean.setChatNormalCleanBean(voiceNormalCleanBean);
            mChatBeans.add(chatCleanBean);

            chatCleanBean = new ChatCleanBean();
            ChatCleanBean.ChatNormalCleanBean expressionNormalCleanBean = new ChatCleanBean.ChatNormalCleanBean();
            expressionNormalCleanBean.setIcon(R.drawable.cleaner_ic_wechatclean_list_doge);
            expressionNormalCleanBean.setSize(WxCleanManager.getInstance(context).emojiDesc.totalSize);
            expressionNormalCleanBean.setTitle(context.getString(R.string.cleaner_category_emoji_name));
            expressionNormalCleanBean.setDesc(context.getString(R.string.cleaner_category_emoji_desc));
            expressionNormalCleanBean.setFileDesc(WxCleanManager.getInstance(context).emojiDesc);
            chatCleanBean.setChatNormalCleanBean(expressionNormalCleanBean);
            mChatBeans.add(chatCleanBean);

            // Six rows in a fixed order: one-key, file, image, video, voice, emoji.
            listener.onResult(mChatBeans);
        } else {
            // A new empty list, never null.
            listener.onResult(new ArrayList<>());
        }
    }
}
