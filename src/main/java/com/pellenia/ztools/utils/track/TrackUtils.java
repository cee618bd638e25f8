/*
 * Holds the event names this app reports and sends them through the TrackService obtained from
 * JCRouter. track sends a given name with a fixed extra map. trackOneAnimEnd and trackOneFinish
 * take an elapsed time, pick one of three bucketed names by comparing it with fixed thresholds,
 * and log the chosen bucket through CommonLogUtil. Each send is wrapped so that an Exception from
 * the router or the service is printed rather than rethrown.
 */
package com.pellenia.ztools.utils.track;

import com.pellenia.ztools.utils.CommonLogUtil;
import com.jcsdk.router.JCRouter;
import com.jcsdk.router.service.TrackService;

import java.util.HashMap;
import java.util.Map;

public final class TrackUtils {

    //新手阶段相关埋点  发闪屏相关埋点
    public static final String splash_show="splash_show";
    /**
     * Each value is the event name that reaches the service. It equals the field name except for
     * the one_key_finish_* trio below, so editing a value changes what is reported.
     */
    public static final String first_splash_show="first_splash_show";
    public static final String newbie_show="newbie_show";

    public static final String newbie_speed_in="newbie_speed_in";//新手加速球从首页点击进入
    public static final String newbie_speed_start="newbie_speed_start";//进入新手加速扫描阶段
    public static final String newbie_speed_finish="newbie_speed_finish";//新手加速扫描结束

    public static final String newbie_setting_succeed="newbie_setting_succeed";//新手设置发送成功

    /**
     * Repeats the in/start/finish trio of the newbie_speed_* names under a back-prefixed name.
     */
    public static final String newbie_back_speed_in="newbie_back_speed_in";
    public static final String newbie_back_speed_start="newbie_back_speed_start";
    public static final String newbie_back_speed_finish="newbie_back_speed_finish";

    public static final String newbie_back="newbie_back";

    public static final String acc_guide_click="acc_guide_click";
    public static final String acc_guide_back="acc_guide_back";

    public static final String gps_authenticate_agree="gps_authenticate_agree";
    public static final String gps_authenticate_deny="gps_authenticate_deny";
    public static final String folder_authenticate_agree="folder_authenticate_agree";
    public static final String folder_authenticate_deny="folder_authenticate_deny";

    /**
     * Only trackOneAnimEnd picks among these: _1 below 2000, _2 from 2000 to 2999, and _3 from
     * 3000 up. The log text treats these thresholds as seconds, so the time is in milliseconds.
     */
    public static final String one_key_anim_end_1="one_key_anim_end_1";
    public static final String one_key_anim_end_2="one_key_anim_end_2";
    public static final String one_key_anim_end_3="one_key_anim_end_3";
    /**
     * These field names lack "anim", but their values contain it. The names actually reported are
     * therefore one_key_anim_finish_1 to _3, chosen by trackOneFinish.
     */
    public static final String one_key_finish_1="one_key_anim_finish_1";
    public static final String one_key_finish_2="one_key_anim_finish_2";
    public static final String one_key_finish_3="one_key_anim_finish_3";


    //角标埋点
    public static final String notification_action="notification_action"; //角标点击事件
    public static final String notification_back="notification_back";//角标返回首页
    public static final String notification_finish="notification_finish";//角标垃圾清理点击后，弹出完成提示

    public static final String notification_click_authenticate="notification_click_authenticate";    //角标点击授权
    public static final String notification_authenticate_setting_succeed="notification_authenticate_setting_succeed";   //角标授权设置成功

    //首页
    public static final String home_show="home_show";
    public static final String home_slide_up="home_slide_up";//首页上滑进入圆球管理
    public static final String home_slide_down="home_slide_down";//首页下滑展示顶部消息盒子
    public static final String home_click_clean="home_click_clean";//首页清理入口
    public static final String home_click_speed="home_click_speed";//首页加速入口
    public static final String home_click_rescan="home_click_rescan";//首页重扫一次
    public static final String home_click_notification="home_click_notification";//首页跳转通知栏管理
    public static final String home_click_enable_permission = "home_click_enable_permission";//首页一键开启辅助模块权限
    public static final String home_click_wechat="home_click_wechat";//首页主动进入微信入口
    public static final String home_click_qq="home_click_qq";//首页主动进入qq入口
    public static final String home_click_video="home_click_video";//首页主动进入视频入口
    public static final String home_click_network="home_click_network";//首页主动进入网络检测入口
    public static final String home_click_camera="home_click_camera";//首页主动进入摄像头检测
    public static final String home_click_menu="home_click_menu";//首页进入菜单
    public static final String home_click_application="home_click_application";
    public static final String home_click_cool="home_click_cool";

    /**
     * qq管理相关页面埋点
     */
    public static final String qq_action="qq_action";
    public static final String qq_back="qq_back";
    public static final String qq_finish="qq_finish";

    //微信垃圾管理相关埋点
    public static final String wechat_action="wechat_action";
    public static final String wechat_back="wechat_back";
    public static final String wechat_finish="wechat_finish";

    //视频相关埋点
    public static final String video_action="video_action";
    public static final String video_back="video_back";
    public static final String video_finish="video_finish";

    //加速管理 返回颗粒度
    public static final String speed_action="speed_action";
    public static final String speed_back="speed_back";
    public static final String speed_finish="speed_finish";

    //垃圾清理相关埋点
    public static final String clean_back="clean_back";
    public static final String clean_finish="clean_finish";

    //程序管理界面埋点
    public static final String application_action="application_action";
    public static final String application_back="application_back";
    public static final String application_finish="application_finish";

    //网络检测埋点
    public static final String network_back="network_back";
    public static final String network_finish="network_finish";

    //菜单界面
    public static final String menu_back="menu_back";

    //一键酷顺管理
    public static final String cool_action="cool_action";
    public static final String cool_back="cool_back";
    public static final String cool_finish="cool_finish";

    //深度扫描相关埋点
    public static final String deep_apk_start="deep_apk_start";
    public static final String deep_apk_finish="deep_apk_finish";
    public static final String deep_video_start="deep_video_start";
    public static final String deep_video_finish="deep_video_finish";
    public static final String deep_document_start="deep_document_start";
    public static final String deep_document_finish="deep_document_finish";
    public static final String deep_music_start="deep_music_start";
    public static final String deep_music_finish="deep_music_finish";
    public static final String deep_bigfile_start="deep_bigfile_start";
    public static final String deep_bigfile_finish="deep_bigfile_finish";
    public static final String deep_picture_start="deep_picture_start";
    public static final String deep_picture_finish="deep_picture_finish";

    //新页面开发 --> 基于四个页面开发的
    public static final String tap_video="tap_video";
    public static final String tap_deep="tap_deep";
    public static final String tap_news="tap_news";
    public static final String tap_clean="tap_clean";

    //新页面开发  -->基于深度扫描中的页面埋点
    public static final String  deep_useless="deep_useless";//用户无用文件
    public static final String  deep_useless_start="deep_useless_start";
    public static final String  deep_useless_finish="deep_useless_finish";

    public static final String  deep_music="deep_music";//音乐

    public static final String  deep_repeat="deep_repeat";//重复文件
    public static final String  deep_repeat_start="deep_repeat_start";
    public static final String  deep_repeat_finish="deep_repeat_finish";

    public static final String  deep_residual="deep_residual";//残留文件
    public static final String  deep_residual_start="deep_residual_start";
    public static final String  deep_residual_finish="deep_residual_finish";

    public static final String  deep_bigfile="deep_bigfile";//大文件

    public static final String  deep_apk="deep_apk";//安装包

    public static final String  deep_video="deep_video";//视频

    public static final String  deep_document="deep_document";//文档

    public static final String  deep_picture="deep_picture";//图片


    public static void track(String tt){
        try {
            // The service is looked up on every call. If it comes back null, the
            // NullPointerException from upNormalEvent is caught below.
            TrackService service = JCRouter.getInstance().getTrackService();
            HashMap<String, String> map = new HashMap<>();
            // Every event carries the same single extra, key "other" with value "0", whatever the
            // event name.
            map.put("other", String.valueOf(0));
            service.upNormalEvent(tt, map);
        } catch (Exception e) {
            // Failures are only printed, so the caller carries on without learning that the event
            // was not sent.
            e.printStackTrace();
        }
    }

    /**
     * Example: a time of 2500 fails time < 2000 and passes time < 3000, so one_key_anim_end_2 is
     * sent. Exactly 3000 falls to _3, and any negative value lands in _1.
     */
    public static void trackOneAnimEnd(long time){
        try {
            TrackService service = JCRouter.getInstance().getTrackService();
            HashMap<String, String> map = new HashMap<>();
            map.put("other", String.valueOf(0));
            if(time < 2000 ){
                service.upNormalEvent(one_key_anim_end_1, map);
                // The log line is written only after upNormalEvent returns, so a send that throws
                // also skips the log.
                CommonLogUtil.d("MsCleaner","一键清理动画结束时长2s之内");
            }else if (time < 3000){
                service.upNormalEvent(one_key_anim_end_2, map);
                CommonLogUtil.d("MsCleaner","一键清理动画结束时长2s - 3s");
            }else {
                service.upNormalEvent(one_key_anim_end_3, map);
                CommonLogUtil.d("MsCleaner","一键清理动画结束时长3s以上");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //一键清理总时长埋点
    public static void trackOneFinish(long time){
        // Example: 3999 sends one_key_anim_finish_1, 4999 sends one_key_anim_finish_2, and 5000
        // sends one_key_anim_finish_3. These thresholds sit 2000 above those of trackOneAnimEnd.
        try {
            TrackService service = JCRouter.getInstance().getTrackService();
            HashMap<String, String> map = new HashMap<>();
            // This is the same single-entry map that track builds, rebuilt on each call.
            map.put("other", String.valueOf(0));
            if(time < 4000 ){
                service.upNormalEvent(one_key_finish_1, map);
                CommonLogUtil.d("MsCleaner","一键清理总时长4s之内");
            }else if (time < 5000){
                service.upNormalEvent(one_key_finish_2, map);
                CommonLogUtil.d("MsCleaner","一键清理总时长4s -5s");
            }else {
                service.upNormalEvent(one_key_finish_3, map);
                CommonLogUtil.d("MsCleaner","一键清理总时长5s以上");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
