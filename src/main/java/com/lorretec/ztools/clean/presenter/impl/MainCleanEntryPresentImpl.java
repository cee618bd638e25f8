/*
 * Turns a tapped main-screen entry into navigation: it switches on the item's entry type, records
 * a tracking event and starts the matching activity. The WeChat and short-video entries first
 * require the write-external-storage permission, and WeChat also requires the app itself to be
 * present; a failed check shows a short toast and returns without navigating. The presenter keeps
 * no state, so bindView and release do nothing and handleEntry works without binding.
 */
package com.lorretec.ztools.clean.presenter.impl;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.lorretec.ztools.clean.bean.MainCleanItemBean;
import com.lorretec.ztools.clean.bean.event.EntryEvent;
import com.lorretec.ztools.clean.presenter.MainCleanEntryPresent;
import com.lorretec.ztools.clean.view.activity.AccelerateActivity;
import com.lorretec.ztools.clean.view.activity.CooldownActivity;
import com.lorretec.ztools.clean.view.activity.ShortVideoCleanActivity;
import com.lorretec.ztools.clean.view.activity.WechatActivity;
import com.pellenia.ztools.utils.installs.InstallsManager;
import com.pellenia.ztools.utils.track.TrackUtils;
import com.upward.all.clean.R;

import pub.devrel.easypermissions.EasyPermissions;

public class MainCleanEntryPresentImpl implements MainCleanEntryPresent {

    @Override
    public void handleEntry(Context context, MainCleanItemBean itemBean) {
        // Case labels are EntryEvent.Type constants; a type matching none of them falls to default
        // and nothing happens.
        switch (itemBean.getEntryType()) {
            case EntryEvent.Type.ACCELERATE:
                TrackUtils.track("home_click_speed");
                context.startActivity(new Intent(context, AccelerateActivity.class));
                break;
            case EntryEvent.Type.WX_CLEAN:
                //跳转微信清理
                TrackUtils.track("home_click_wechat");
                // The click was tracked before this check, so a blocked attempt is still recorded
                // as a click.
                if (!EasyPermissions.hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Toast.makeText(context, R.string.enable_write_permission, Toast.LENGTH_SHORT).show();
                    return;
                }

                // Checked only after the permission, so a missing permission shows its own toast
                // first and this check is skipped.
                if (!InstallsManager.isWeixinAvilible(context)) {
                    Toast.makeText(context, R.string.main_wx_cleaner_unavailable, Toast.LENGTH_SHORT).show();
                    return;
                }

                context.startActivity(new Intent(context, WechatActivity.class));
                break;
            case EntryEvent.Type.VIDEO_CLEAN:
                //跳转短视频清理
                TrackUtils.track("home_click_video");

                // Same permission gate as the WeChat entry, but with no installed-app check before
                // starting the activity.
                if (!EasyPermissions.hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Toast.makeText(context, R.string.enable_write_permission, Toast.LENGTH_SHORT).show();
                    return;
                }
                context.startActivity(new Intent(context, ShortVideoCleanActivity.class));
                break;
            case EntryEvent.Type.COOLDOWN:
                //跳转后台检测
                TrackUtils.track("home_click_cool");
                context.startActivity(new Intent(context, CooldownActivity.class));
                break;
            // Unknown entry types are ignored silently: no tracking, toast or navigation.
            default:
                break;
        }
    }

    /**
     * Nothing is held, so binding keeps no reference to the bean.
     */
    @Override
    public void bindView(MainCleanItemBean itemBean) {

    }

    /**
     * No state or subscription exists, so there is nothing to release.
     */
    @Override
    public void release() {

    }
}
