/*
 * Loads feed, interstitial, banner and entry ads from the SDK that an AdvertPosInfo names, and
 * forwards each SDK's events to one AdCallback. Each public loader first rejects a null info, an
 * empty position id, a null platform type, or a platform that isPlatformConfigured reports as
 * lacking app settings. It then switches on sdkAdPlatFormType, builds that SDK's request, and
 * places the resulting view into the caller's ViewGroup through showView. Validation failures, SDK
 * errors, empty fills and exceptions caught in the loaders are reported through reportError.
 * TOUTIAO_AD requests hand their events to TouTiaoNativeLoadListener, and for GDT_AD, TOUTIAO_AD
 * and SOGOU_AD the object passed to onAdReady is a type destroyAd can release.
 */
package com.teldalin.murphy.ad.loader;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.teldalin.murphy.R;
import com.teldalin.murphy.config.AdPlatformConfig;
import com.teldalin.murphy.http.model.config.NewsAdvertItem;
import com.teldalin.murphy.ui.details.ad.KsVideoDetailsActivity;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsEntryElement;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.sogou.feedads.api.AdClient;
import com.sogou.feedads.api.opensdk.SGAdError;
import com.sogou.feedads.api.opensdk.SGAdNative;
import com.sogou.feedads.api.opensdk.SGBannerAd;
import com.sogou.feedads.api.opensdk.SGFeedAd;
import com.sogou.feedads.api.opensdk.SGInsertAd;
import com.sogou.feedads.api.opensdk.VideoOption;

import java.util.List;

/**
 * Has no fields and holds only static helpers, so every load call is independent and all
 * per-request data lives in the anonymous listeners it creates.
 */
public class AdLoader {
    /**
     * Builds a TOUTIAO_AD request slot for one ad whose express view width is given in
     * density-independent pixels; a widthPX of zero or less means the full real display width.
     */
    private static AdSlot buildAdSlot(Activity activity, NewsAdvertItem.AdvertPosInfo pos, int widthPX) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        // getRealMetrics measures the whole display including system bars, so the fallback is the
        // physical screen width, not the window's width.
        int widthPixels = widthPX <= 0 ? dm.widthPixels : widthPX;
        // Converts pixels to dp. With widthPX 0 on a 1080-pixel display at density 3.0, the width
        // is 1080 / 3.0 = 360; an itemWidth of 900 at density 2.5 also gives 360.
        float expressViewWidth = widthPixels / dm.density;
        // The slot asks for a single ad, which matches TouTiaoNativeLoadListener using only the
        // first item; the express height is passed as 0.
        return new AdSlot.Builder()
                .setCodeId(pos.getPosId())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressViewWidth, 0)
                .setImageAcceptedSize(640, 320)
                .build();
    }

    /**
     * The feed, interstitial and banner TOUTIAO_AD loads all share this listener type. A null
     * group, which the interstitial path passes, turns off both the dislike dialog and view
     * insertion.
     */
    private static TTAdNative.NativeExpressAdListener createNativeExpressListener(NewsAdvertItem.AdvertPosInfo pos, Activity activity, ViewGroup group, AdCallback callback) {
        return new TouTiaoNativeLoadListener(pos, callback, group, activity);
    }

    /**
     * Builds a SOGOU_AD client from the two publisher ids and translates each configured template
     * name into the numeric template the SDK takes. Callers must first check that template is
     * non-null and non-empty, because the loop reads its length directly.
     */
    private static AdClient createSogouClient(Activity activity, NewsAdvertItem.AdvertPosInfo pos) {
        AdClient.Builder builder = AdClient.newClient(activity)
                .pid(pos.adAppId) // 流量主id
                .mid(pos.getPosId()); // 流量主广告位id
        // Names are translated in two steps: a name maps to an intermediate code, and the code
        // selects the template number. For example, FEED_VIDEO_TPL_ID becomes 5 and then
        // addAdTemplate(105), and THREE_IMG_TPL_ID becomes 2 and then 102.
        for (int i = 0; i < pos.template.length; i++) {
            String adId = pos.template[i];
            // An unrecognized name leaves code at -1, which no case of the second switch matches,
            // so that entry adds nothing. If no name is recognized, the client is built with no
            // templates. A null array element makes the string switch throw NullPointerException,
            // which the calling loader's catch reports.
            int code = -1;
            switch (adId) {
                case "FEED_VIDEO_TPL_ID":
                    code = 5;
                    break;
                case "DOWNLOAD_SMALL_TPL_ID":
                    code = 1;
                    break;
                case "SMALL_IMG_TPL_ID":
                    code = 0;
                    break;
                case "DOWNLOAD_BIG_TPL_ID":
                    code = 4;
                    break;
                case "BIG_IMG_TPL_ID":
                    code = 3;
                    break;
                case "THREE_IMG_TPL_ID":
                    code = 2;
                    break;
                case "BANNER_TPL_ID":
                    code = 7;
                    break;
                case "BANNER_TPL_ID_CHARACTER":
                    code = 8;
                    break;
                case "BANNER_TPL_ID_IMG_CHARACTER":
                    code = 9;
                    break;
                case "FEED_VIDEO_DOWNLOAD_TPL_ID":
                    code = 6;
                    break;
                case "INSERT_HOR_ID":
                    code = 10;
                    break;
                case "INSERT_VER_ID":
                    code = 11;
                    break;
                case "INSERT_IMG_CHARACTER_ID":
                    code = 12;
                    break;
            }
            // addAdTemplate is called once per occurrence, so a name listed twice in template is
            // passed to the builder twice.
            switch (code) {
                case 5:
                    builder.addAdTemplate(105);
                    break;
                case 1:
                    builder.addAdTemplate(201);
                    break;
                case 0:
                    builder.addAdTemplate(101);
                    break;
                case 4:
                    builder.addAdTemplate(203);
                    break;
                case 3:
                    builder.addAdTemplate(103);
                    break;
                case 2:
                    builder.addAdTemplate(102);
                    break;
                case 7:
                    builder.addAdTemplate(104);
                    break;
                case 8:
                    builder.addAdTemplate(113);
                    break;
                case 9:
                    builder.addAdTemplate(114);
                    break;
                case 6:
                    builder.addAdTemplate(205);
                    break;
                case 10:
                    builder.addAdTemplate(115);
                    break;
                case 11:
                    builder.addAdTemplate(116);
                    break;
                case 12:
                    builder.addAdTemplate(117);
                    break;
            }
        }
        // create() returns only the client; each loader then chains with(activity) and
        // setVideoOption before fetching.
        return builder.create();
    }

    /**
     * Shared by all three SOGOU_AD fetches, so feed, interstitial and banner videos behave the
     * same way.
     */
    private static VideoOption buildVideoOption() {
        return new VideoOption.Builder()
                .setDetailPageMuted(false) //视频详情页的声音是否静音
                .setAutoPlayMuted(true)//视频自动播放静音
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS)//始终自动播放
                .build();
    }

    /**
     * Makes view the only child of adgroup and shows both. Because each load calls this once, a
     * later load replaces the previous ad in the same container.
     */
    public static void showView(ViewGroup adgroup, View view) {
        if (adgroup.getChildCount() > 0) {
            adgroup.removeAllViews();
        }
        // A view still attached elsewhere must be detached first, because ViewGroup.addView throws
        // IllegalStateException for a child that already has a parent.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // Visibility is forced on for both, so a container or view that was set GONE or INVISIBLE
        // beforehand is shown again.
        view.setVisibility(View.VISIBLE);
        adgroup.setVisibility(View.VISIBLE);
        adgroup.addView(view);
    }

    /**
     * Package-private so the TOUTIAO_AD listeners can report through it; does nothing when
     * callback is null.
     */
    static void reportError(NewsAdvertItem.AdvertPosInfo info, int errorCode, String errorMsg, AdCallback callback) {
        if (callback != null) {
            // The identifier passed to onAdError is the position id, two spaces, and the platform
            // type's string form, so a position id 12345 gives text starting with "12345" and then
            // two spaces. A null info yields an empty string.
            callback.onAdError(info != null ? info.getPosId() + "  " + info.sdkAdPlatFormType : "", errorCode, errorMsg);
        }
    }

    /**
     * Requests one feed ad and inserts its view into group. itemWidth is the scene width for
     * KUAISHOU_AD and the pixel width for buildAdSlot under TOUTIAO_AD. The callback order differs
     * by platform: GDT_AD and KUAISHOU_AD send onAdLoaded before checking the fill, TOUTIAO_AD
     * sends it on render success, and SOGOU_AD never sends it.
     */
    public static void loadFeedAd(NewsAdvertItem.AdvertPosInfo info, Activity activity, int itemWidth, ViewGroup group, AdCallback callback) {
        try {
            //广告id或者type没有，不允许走广告
            if (info == null || TextUtils.isEmpty(info.getPosId()) || info.sdkAdPlatFormType == null || !isPlatformConfigured(info.sdkAdPlatFormType)) {
                // Rejection happens before any SDK is touched. Every locally detected problem uses
                // error code 0, so these cases are told apart by their message.
                reportError(info, 0, "广告id or type信息不全", callback);
                return;
            }
            // Two exits send no callback at all: KUAISHOU_AD when getLoadManager returns null, and
            // TOUTIAO_AD when getAdManager returns null.
            switch (info.sdkAdPlatFormType) {
                // The GDT_AD express ad is created with the listener below and asked for one ad;
                // all later events arrive on that listener.
                case GDT_AD: {
//                    广告尺寸设置，-1为充满父容器的宽度，高度为自适应
                    NativeExpressAD nativeExpressAD = new NativeExpressAD(activity, new ADSize(-1, -2), info.getPosId(), new NativeExpressAD.NativeExpressADListener() {
                        @Override
                        public void onNoAD(AdError adError) {
                            // A null AdError still produces a report, with code 0 and a fixed
                            // no-fill message.
                            reportError(info, adError == null ? 0 : adError.getErrorCode(), adError == null ? "广告无填充" : adError.getErrorMsg(), callback);
                        }

                        @Override
                        public void onADLoaded(List<NativeExpressADView> list) {
                            // onAdLoaded fires before the list is checked, so an empty fill
                            // produces onAdLoaded followed by onAdError.
                            if (callback != null) {
                                callback.onAdLoaded();
                            }
                            if (list != null && list.size() > 0 && list.get(0) != null) {
                                NativeExpressADView adView = list.get(0);
                                // Only the first ad is used, and it is attached to group before
                                // render() is called.
                                showView(group, adView);
                                adView.render();
                                if (callback != null) {
                                    // Passes the NativeExpressADView, which destroyAd can release.
                                    // This fires right after render() is requested, without
                                    // waiting for onRenderSuccess.
                                    callback.onAdReady(adView);
                                }
                            } else {
                                reportError(info, 0, "广告填充view不存在", callback);
                            }
                        }

                        @Override
                        public void onRenderFail(NativeExpressADView nativeExpressADView) {
                            // A render failure can arrive after onAdReady has been sent, so a
                            // caller may receive both for the same request.
                            reportError(info, 0, "广告渲染异常", callback);
                        }

                        // A successful render adds no callback here, because readiness was already
                        // signaled from onADLoaded.
                        @Override
                        public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                        }

                        @Override
                        public void onADExposure(NativeExpressADView nativeExpressADView) {
                            if (callback != null) {
                                callback.onAdExposure();
                            }
                        }

                        @Override
                        public void onADClicked(NativeExpressADView nativeExpressADView) {
                            if (callback != null) {
                                callback.onAdClicked();
                            }
                        }

                        @Override
                        public void onADClosed(NativeExpressADView nativeExpressADView) {
                            if (callback != null) {
                                callback.onAdClose();
                            }
                        }

                        @Override
                        public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                        }

                        @Override
                        public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
                        }

                        @Override
                        public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
                        }
                    });
                    nativeExpressAD.setVideoOption(new com.qq.e.ads.cfg.VideoOption.Builder()
                            .setAutoPlayPolicy(0)
                            .setAutoPlayMuted(true)
                            .build());
                    nativeExpressAD.setVideoPlayPolicy(1); // 本次拉回的视频广告，从用户的角度看是否为自动播放的。
                    // Requests a single ad, matching onADLoaded's use of only the first element.
                    nativeExpressAD.loadAD(1);
                }
                break;
                case KUAISHOU_AD: {
                    // Checked because the loadConfigFeedAd call below goes through the same
                    // getter.
                    if (KsAdSDK.getLoadManager() == null) {
                        break;
                    }
                    // 0 serves as the failure marker. A non-numeric id such as "abc" makes
                    // Long.valueOf throw NumberFormatException, which is caught and leaves posId
                    // at 0; a literal "0" leads to the same report.
                    long posId = 0;
                    try {
                        posId = Long.valueOf(info.getPosId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (posId == 0) {
                        reportError(info, 0, "广告码不是long类型", callback);
                        break;
                    }
                    // itemWidth is passed as given; unlike in buildAdSlot, no fallback replaces
                    // zero or negative values here.
                    KsScene scene = new KsScene.Builder(posId)
                            .width(itemWidth)
                            .adNum(1)
                            .build();
                    KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
                        @Override
                        public void onError(int code, String msg) {
                            // The SDK's code and message are forwarded unchanged, so codes from
                            // this path come from the SDK rather than the 0 used for local checks.
                            reportError(info, code, msg, callback);
                        }

                        @Override
                        public void onFeedAdLoad(List<KsFeedAd> list) {
                            // As in the GDT_AD branch, onAdLoaded comes before the fill check.
                            if (callback != null) {
                                callback.onAdLoaded();
                            }
                            if (list != null && list.size() > 0 && list.get(0) != null) {
                                KsFeedAd ksFeedAd = list.get(0);
                                // Enables sound on the feed video, whereas the GDT_AD and SOGOU_AD
                                // setups mute autoplay.
                                ksFeedAd.setVideoSoundEnable(true);
                                ksFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                                    @Override
                                    public void onAdClicked() {
                                        if (callback != null) {
                                            callback.onAdClicked();
                                        }
                                    }

                                    @Override
                                    public void onAdShow() {
                                        if (callback != null) {
                                            callback.onAdExposure();
                                        }
                                    }

                                    @Override
                                    public void onDislikeClicked() {
                                        // Tapping dislike is reported as onAdClose, the same event
                                        // other platforms send when their ad is dismissed.
                                        if (callback != null) {
                                            callback.onAdClose();
                                        }
                                    }
                                });
                                //                            feed view padding
                                int padding = (int) activity.getResources().getDimension(R.dimen.px_40);
                                // The padding, read from the px_40 dimension resource, is applied
                                // to all four sides of this feed view before it is inserted.
                                View feedView = ksFeedAd.getFeedView(activity);
                                feedView.setPadding(padding, padding, padding, padding);
                                showView(group, feedView);
                                if (callback != null) {
                                    // The KsFeedAd passed here is not one of the types destroyAd
                                    // checks, so passing it there later does nothing.
                                    callback.onAdReady(ksFeedAd);
                                }
                            } else {
                                reportError(info, 0, "广告填充view不存在", callback);
                            }
                        }
                    });
                }
                break;
                case TOUTIAO_AD: {
                    // Load, render and interaction events for this branch are handled by
                    // TouTiaoNativeLoadListener and TouTiaoInteractionListener.
                    if (TTAdSdk.getAdManager() != null) {
                        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(activity);
                        // buildAdSlot treats itemWidth as pixels and converts it to dp, whereas
                        // the KUAISHOU_AD branch passes itemWidth to the SDK unchanged.
                        ttAdNative.loadNativeExpressAd(buildAdSlot(activity, info, itemWidth), createNativeExpressListener(info, activity, group, callback));
                    }
                }
                break;
                case SOGOU_AD: {
                    // Needed before createSogouClient, whose loop reads template.length directly.
                    if ((info.template == null || info.template.length <= 0)) {
                        reportError(info, 0, "广告配置template不存在", callback);
                        return;
                    }
                    // The client is configured with the activity and the shared video options
                    // before fetching; the result arrives at the listener below.
                    createSogouClient(activity, info)
                            .with(activity)
                            .setVideoOption(buildVideoOption())
                            .fetchSGFeedAd(new SGAdNative.SGFeedAdListener() {
                                @Override
                                public void onError(SGAdError sgAdError) {
                                    // When the error object is null, both fields fall back: code 0
                                    // and a generic failure message.
                                    reportError(info, sgAdError != null ? sgAdError.getErrorCode() : 0, sgAdError != null ? sgAdError.getErrorMessage() : "获取广告失败", callback);
                                }

                                @Override
                                public void onSGFeedLoad(List<SGFeedAd> list) {
                                    // This path never calls onAdLoaded, so onAdReady is the first
                                    // success signal the caller receives.
                                    if (list != null && list.size() > 0 && list.get(0) != null) {
                                        SGFeedAd sgFeedAd = list.get(0);
                                        // SDK errors raised after loading arrive through this
                                        // listener's onAdError and are reported the same way as
                                        // load errors.
                                        sgFeedAd.setSGFeedInteractionListener(new SGFeedAd.AdInteractionListener() {
                                            @Override
                                            public void onAdError(SGAdError sgAdError) {
                                                reportError(info, sgAdError != null ? sgAdError.getErrorCode() : 0, sgAdError != null ? sgAdError.getErrorMessage() : "获取广告失败", callback);
                                            }

                                            @Override
                                            public void onAdShow() {
                                                if (callback != null) {
                                                    callback.onAdExposure();
                                                }
                                            }

                                            @Override
                                            public void onAdClick() {
                                                if (callback != null) {
                                                    callback.onAdClicked();
                                                }
                                            }

                                            @Override
                                            public void onAdClickDownLoad() {

                                            }

                                            @Override
                                            public void onAdClose() {
                                                if (callback != null) {
                                                    callback.onAdClose();
                                                }
                                            }
                                        });
                                        // The interaction listener is set before the feed view is
                                        // inserted into group.
                                        showView(group, sgFeedAd.getSGFeedView());
                                        if (callback != null) {
                                            callback.onAdReady(sgFeedAd);
                                        }
                                    } else {
                                        reportError(info, 0, "广告填充view不存在", callback);
                                    }
                                }
                            });
                }
                break;
                default: {
                    reportError(info, 0, "没有符合要求的广告类型", callback);
                }
            }
        } catch (Exception e) {
            // Any exception thrown inside the try, such as a NullPointerException from a null
            // template entry, is printed and reported with code 0 and its message appended.
            e.printStackTrace();
            reportError(info, 0, "广告加载异常" + e.getMessage(), callback);
        }
    }

    /**
     * Requests one interstitial ad, which has no container. KUAISHOU_AD is rejected with an error,
     * SOGOU_AD shows the ad as soon as it loads, and GDT_AD returns the UnifiedInterstitialAD
     * through onAdReady right after loadAD.
     */
    public static void loadInterstitialAd(NewsAdvertItem.AdvertPosInfo info, Activity activity, AdCallback callback) {
        try {
            //广告id或者type没有，不允许走广告
            if (info == null || TextUtils.isEmpty(info.getPosId()) || info.sdkAdPlatFormType == null || !isPlatformConfigured(info.sdkAdPlatFormType)) {
                reportError(info, 0, "广告id or type信息不全", callback);
                return;
            }
            switch (info.sdkAdPlatFormType) {
                case GDT_AD: {
                    // The listener only relays events and nothing in this branch shows the ad;
                    // showing it falls to whoever holds the object passed to onAdReady.
                    final UnifiedInterstitialAD iad = new UnifiedInterstitialAD(activity, info.getPosId(), new UnifiedInterstitialADListener() {
                        @Override
                        public void onADReceive() {
                            if (callback != null) {
                                callback.onAdLoaded();
                            }
                        }

                        @Override
                        public void onVideoCached() {
                        }

                        @Override
                        public void onNoAD(AdError adError) {
                            reportError(info, adError == null ? 0 : adError.getErrorCode(), adError == null ? "广告无填充" : adError.getErrorMsg(), callback);
                        }

                        @Override
                        public void onADOpened() {
                        }

                        @Override
                        public void onADExposure() {
                            if (callback != null) {
                                callback.onAdExposure();
                            }
                        }

                        @Override
                        public void onADClicked() {
                            if (callback != null) {
                                callback.onAdClicked();
                            }
                        }

                        @Override
                        public void onADLeftApplication() {
                        }

                        @Override
                        public void onADClosed() {
                            if (callback != null) {
                                callback.onAdClose();
                            }
                        }
                    });
                    iad.setVideoOption(new com.qq.e.ads.cfg.VideoOption.Builder()
                            .setAutoPlayPolicy(0)
                            .setAutoPlayMuted(true)
                            .build());
                    iad.setVideoPlayPolicy(1); // 本次拉回的视频广告，从用户的角度看是否为自动播放的。
                    // onAdReady is sent as soon as loadAD returns, whether or not onADReceive or
                    // onNoAD ever fires.
                    iad.loadAD();
                    if (callback != null) {
                        callback.onAdReady(iad);
                    }
                }
                break;
                // KUAISHOU_AD has no interstitial path, so a configured KUAISHOU_AD position
                // always ends in an error here.
                case KUAISHOU_AD:
                    reportError(info, 0, "没有快手interstitial广告", callback);
                    break;
                case TOUTIAO_AD: {
                    if (TTAdSdk.getAdManager() != null) {
                        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(activity);
                        // Width 0 makes buildAdSlot use the full display width. The null group
                        // passed next means the rendered view is not inserted anywhere and no
                        // dislike dialog is built.
                        AdSlot slot = buildAdSlot(activity, info, 0);
                        ttAdNative.loadInteractionExpressAd(slot, createNativeExpressListener(info, activity, null, callback));
                    }
                }
                break;
                case SOGOU_AD: {
                    if ((info.template == null || info.template.length <= 0)) {
                        reportError(info, 0, "广告配置template不存在", callback);
                        return;
                    }
                    createSogouClient(activity, info)
                            .with(activity)
                            .setVideoOption(buildVideoOption())
                            .fetchSGInsertAd(new SGAdNative.SGInsertAdListener() {
                                @Override
                                public void onSGInsertLoad(SGInsertAd sgInsertAd) {
                                    // A null ad counts as an empty fill. Otherwise the
                                    // interstitial is shown right after its listener is attached,
                                    // with no onAdLoaded call.
                                    if (sgInsertAd != null) {
                                        sgInsertAd.setSGInsertInteractionListener(new SGInsertAd.AdInteractionListener() {
                                            @Override
                                            public void onAdError(SGAdError sgAdError) {
                                                reportError(info, sgAdError != null ? sgAdError.getErrorCode() : 0, sgAdError != null ? sgAdError.getErrorMessage() : "获取广告失败", callback);
                                            }

                                            @Override
                                            public void onAdShow() {
                                                if (callback != null) {
                                                    callback.onAdExposure();
                                                }
                                            }

                                            @Override
                                            public void onAdClick() {
                                                if (callback != null) {
                                                    callback.onAdClicked();
                                                }
                                            }

                                            @Override
                                            public void onAdClickDownLoad() {

                                            }

                                            @Override
                                            public void onAdClose() {
                                                if (callback != null) {
                                                    callback.onAdClose();
                                                }
                                            }
                                        });
                                        sgInsertAd.showSGInsertView();
                                        if (callback != null) {
                                            // The SGInsertAd passed on is a type destroyAd can
                                            // release.
                                            callback.onAdReady(sgInsertAd);
                                        }
                                    } else {
                                        reportError(info, 0, "广告填充view不存在", callback);
                                    }
                                }

                                @Override
                                public void onError(SGAdError sgAdError) {
                                    // Load failures and later interaction errors both end in
                                    // reportError with the same fallback code and message.
                                    reportError(info, sgAdError != null ? sgAdError.getErrorCode() : 0, sgAdError != null ? sgAdError.getErrorMessage() : "获取广告失败", callback);
                                }
                            });
                }
                break;
                default: {
                    reportError(info, 0, "没有符合要求的广告类型", callback);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reportError(info, 0, "广告加载异常" + e.getMessage(), callback);
        }
    }

    /**
     * Releases an ad object from onAdReady by checking its runtime type against seven SDK classes;
     * null and any other type, including KsFeedAd and plain Views, are ignored.
     */
    public static void destroyAd(Object obj) {
        if (obj != null) {
            try {
                // Exceptions thrown by destroy() are printed and not rethrown to the caller.
                if (obj instanceof UnifiedInterstitialAD) {
                    ((UnifiedInterstitialAD) obj).destroy();
                } else if (obj instanceof UnifiedBannerView) {
                    ((UnifiedBannerView) obj).destroy();
                } else if (obj instanceof NativeExpressADView) {
                    ((NativeExpressADView) obj).destroy();
                } else if (obj instanceof TTNativeExpressAd) {
                    ((TTNativeExpressAd) obj).destroy();
                } else if (obj instanceof SGFeedAd) {
                    ((SGFeedAd) obj).destroy();
                } else if (obj instanceof SGInsertAd) {
                    ((SGInsertAd) obj).destroy();
                } else if (obj instanceof SGBannerAd) {
                    ((SGBannerAd) obj).destroy();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Decides whether a platform type has its app-level settings. GDT_AD, TOUTIAO_AD and
     * KUAISHOU_AD need a non-empty app id in AdPlatformConfig, and SOGOU_AD relies on a flag. Any
     * other type returns false, so every loader rejects it during validation.
     */
    private static boolean isPlatformConfigured(NewsAdvertItem.AdvertPlatFormType platFormType) {
        switch (platFormType) {
            case GDT_AD:
                return !TextUtils.isEmpty(AdPlatformConfig.gdtAppId);
            case TOUTIAO_AD:
                return !TextUtils.isEmpty(AdPlatformConfig.toutiaoAppId);
            case KUAISHOU_AD:
                return !TextUtils.isEmpty(AdPlatformConfig.kuaishouAppId);
            case SOGOU_AD:
                return AdPlatformConfig.sogouConfigured;
            default:
                return false;
        }
    }

    /**
     * Requests one banner and puts it into group. KUAISHOU_AD has no banner and reports an error,
     * the GDT_AD banner view is inserted before it loads, and the SOGOU_AD banner resizes group
     * using the px_200 dimension.
     */
    public static void loadBannerAd(NewsAdvertItem.AdvertPosInfo info, Activity activity, ViewGroup group, AdCallback callback) {
        try {
            //广告id或者type没有，不允许走广告
            if (info == null || TextUtils.isEmpty(info.getPosId()) || info.sdkAdPlatFormType == null || !isPlatformConfigured(info.sdkAdPlatFormType)) {
                reportError(info, 0, "广告id or type信息不全", callback);
                return;
            }
            switch (info.sdkAdPlatFormType) {
                case GDT_AD: {
                    final UnifiedBannerView bv = new UnifiedBannerView(activity, info.getPosId(), new UnifiedBannerADListener() {
                        @Override
                        public void onADClosed() {
                            if (callback != null) {
                                callback.onAdClose();
                            }
                        }

                        @Override
                        public void onADExposure() {
                            if (callback != null) {
                                callback.onAdExposure();
                            }
                        }

                        @Override
                        public void onADClicked() {
                            if (callback != null) {
                                callback.onAdClicked();
                            }
                        }

                        @Override
                        public void onNoAD(AdError adError) {
                            reportError(info, adError == null ? 0 : adError.getErrorCode(), adError == null ? "广告无填充" : adError.getErrorMsg(), callback);
                        }

                        @Override
                        public void onADLeftApplication() {

                        }

                        @Override
                        public void onADOpenOverlay() {

                        }

                        @Override
                        public void onADCloseOverlay() {

                        }

                        @Override
                        public void onADReceive() {
                            if (callback != null) {
                                callback.onAdLoaded();
                            }
                        }
                    });
                    // Unlike the feed path, the GDT_AD banner view is inserted first, so group is
                    // made visible before any ad has loaded.
                    showView(group, bv);
                    bv.setRefresh(0);//设置不自动轮播
                    bv.loadAD();
                    // onAdReady follows loadAD directly, whether or not onADReceive or onNoAD
                    // later fires; the UnifiedBannerView passed on can be released through
                    // destroyAd.
                    if (callback != null) {
                        callback.onAdReady(bv);
                    }
                }
                break;
                case KUAISHOU_AD:
                    // KUAISHOU_AD has no banner format here, so a configured position always ends
                    // in an error.
                    reportError(info, 0, "没有快手banner广告", callback);
                    break;
                case TOUTIAO_AD: {
                    if (TTAdSdk.getAdManager() != null) {
                        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(activity);
                        // Width 0 lets buildAdSlot fall back to the full display width;
                        // TouTiaoInteractionListener inserts the banner into group when rendering
                        // succeeds.
                        AdSlot slot = buildAdSlot(activity, info, 0);
                        ttAdNative.loadBannerExpressAd(slot, createNativeExpressListener(info, activity, group, callback));
                    }
                }
                break;
                case SOGOU_AD: {
                    if ((info.template == null || info.template.length <= 0)) {
                        reportError(info, 0, "广告配置template不存在", callback);
                        return;
                    }
                    createSogouClient(activity, info)
                            .with(activity)
                            .setVideoOption(buildVideoOption())
                            .fetchSGBannerAd(new SGAdNative.SGBannerAdListener() {
                                @Override
                                public void onError(SGAdError sgAdError) {
                                    reportError(info, sgAdError != null ? sgAdError.getErrorCode() : 0, sgAdError != null ? sgAdError.getErrorMessage() : "获取广告失败", callback);
                                }

                                @Override
                                public void onSGBannerLoad(SGBannerAd sgBannerAd) {
                                    // A null banner is treated as an empty fill.
                                    if (sgBannerAd != null) {
                                        sgBannerAd.setSGBannerInteractionListener(new SGBannerAd.AdInteractionListener() {
                                            @Override
                                            public void onAdError(SGAdError sgAdError) {
                                                reportError(info, sgAdError != null ? sgAdError.getErrorCode() : 0, sgAdError != null ? sgAdError.getErrorMessage() : "获取广告失败", callback);
                                            }

                                            @Override
                                            public void onAdShow() {
                                                if (callback != null) {
                                                    callback.onAdExposure();
                                                }
                                            }

                                            @Override
                                            public void onAdClick() {
                                                if (callback != null) {
                                                    callback.onAdClicked();
                                                }
                                            }

                                            @Override
                                            public void onAdClickDownLoad() {

                                            }

                                            @Override
                                            public void onAdClose() {
                                                if (callback != null) {
                                                    callback.onAdClose();
                                                }
                                            }
                                        });
                                        // group must already have layout params, because the
                                        // height is written into them directly. The px_200
                                        // dimension is cast down to an int, so 200.7 becomes 200.
                                        float px200 = activity.getResources().getDimension(R.dimen.px_200);
                                        group.getLayoutParams().height = (int) px200;
                                        // The height is set before showView, whose addView call
                                        // requests a layout that applies the new height.
                                        showView(group, sgBannerAd.getSGBannerView());
                                        if (callback != null) {
                                            callback.onAdReady(sgBannerAd);
                                        }
                                    } else {
                                        reportError(info, 0, "广告填充view不存在", callback);
                                    }
                                }
                            });
                }
                break;
                default: {
                    reportError(info, 0, "没有符合要求的广告类型", callback);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reportError(info, 0, "广告加载异常" + e.getMessage(), callback);
        }
    }

    /**
     * Loads a Kuaishou entry element into group whatever info.sdkAdPlatFormType is; the type is
     * only checked for being configured. Bad input, SDK errors and caught exceptions are reported. A
     * null element ends with no callback, and onAdLoaded is never called.
     */
    public static void loadEntryAd(NewsAdvertItem.AdvertPosInfo info, Activity activity, ViewGroup group, AdCallback callback) {
        try {
//广告id或者type没有，不允许走广告
            if (info == null || TextUtils.isEmpty(info.getPosId()) || info.sdkAdPlatFormType == null || !isPlatformConfigured(info.sdkAdPlatFormType)) {
                reportError(info, 0, "广告id or type信息不全", callback);
                return;
            }
            // The id must parse to a non-zero long, the same rule the KUAISHOU_AD feed branch
            // uses.
            long posId = 0;
            try {
                posId = Long.valueOf(info.getPosId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (posId == 0) {
                reportError(info, 0, "广告码不是long类型", callback);
                return;
            }
            // The scene carries only the position id, with no width or ad count.
            KsScene scene = new KsScene.Builder(posId)
                    .build();

            KsAdSDK.getLoadManager().loadEntryElement(scene, new KsLoadManager.EntryElementListener<KsEntryElement>() {
                @Override
                public void onError(int code, String msg) {
                    reportError(info, code, msg, callback);
                }

                @Override
                public void onEntryLoad(KsEntryElement ksEntryElement) {
                    if (ksEntryElement != null) {
                        // The click listener ignores entryType, position and the clicked view.
                        // Every tap opens KsVideoDetailsActivity with the same position id string
                        // in the ksVideoPosId extra.
                        View entryView = ksEntryElement.getEntryView(activity, new KsEntryElement.OnFeedClickListener() {
                            @Override
                            public void handleFeedClick(int entryType, int position, View view) {
                                activity.startActivity(new Intent(activity, KsVideoDetailsActivity.class).putExtra("ksVideoPosId", info.getPosId()));
                            }
                        });
                        // The entry view replaces whatever group held before.
                        showView(group, entryView);
                        if (callback != null) {
                            // onAdReady receives the View itself, which destroyAd ignores.
                            callback.onAdReady(entryView);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            reportError(info, 0, "广告加载异常" + e.getMessage(), callback);
        }
    }
}
