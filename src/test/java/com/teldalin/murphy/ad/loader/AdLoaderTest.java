package com.teldalin.murphy.ad.loader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.kwad.sdk.api.KsLoadManager;
import com.qq.e.comm.util.AdError;
import com.sogou.feedads.api.opensdk.SGAdError;
import com.teldalin.murphy.config.AdPlatformConfig;
import com.teldalin.murphy.http.model.config.NewsAdvertItem.AdvertPlatFormType;
import com.teldalin.murphy.http.model.config.NewsAdvertItem.AdvertPosInfo;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdLoaderTest {
    /**
     * Receives one tag-and-code entry per error, plus loaded if any ad loads, which the expected
     * lists would then catch.
     */
    private final List<String> errors = new ArrayList<>();
    private final AdCallback callback = new AdCallback() {
        @Override public void onAdError(String tag, int code, String msg) { errors.add(tag + " " + code); }
        @Override public void onAdLoaded() { errors.add("loaded"); }
        @Override public void onAdReady(Object ad) { }
        @Override public void onAdExposure() { }
        @Override public void onAdClicked() { }
        @Override public void onAdClose() { }
    };
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final FrameLayout group = new FrameLayout(activity);

    /**
     * Builds a position with the given id and platform type and a single template name.
     */
    private static AdvertPosInfo pos(String id, AdvertPlatFormType type) {
        AdvertPosInfo info = new AdvertPosInfo();
        info.posId = id;
        info.sdkAdPlatFormType = type;
        info.template = new String[]{"BIG_IMG_TPL_ID"};
        return info;
    }

    @After
    public void noAppIds() {
        AdPlatformConfig.gdtAppId = AdPlatformConfig.toutiaoAppId = AdPlatformConfig.kuaishouAppId = null;
        AdPlatformConfig.sogouConfigured = false;
    }

    @Test
    public void eachPlatformReachesOnAdErrorThroughItsSdk() {
        AdPlatformConfig.gdtAppId = AdPlatformConfig.toutiaoAppId = AdPlatformConfig.kuaishouAppId = "app";
        AdPlatformConfig.sogouConfigured = true;
        // The stand-ins' "no ad" codes, in the order of AdvertPlatFormType.
        int[] noAd = {AdError.NO_AD, KsLoadManager.NO_AD, TTAdNative.NO_AD, SGAdError.NO_AD};
        List<String> expected = new ArrayList<>();
        for (AdvertPlatFormType type : AdvertPlatFormType.values()) {
            // Feed, interstitial and banner loads use position ids 1, 2 and 3, which mark the ad
            // kind each error came from.
            AdLoader.loadFeedAd(pos("1", type), activity, 300, group, callback);
            AdLoader.loadInterstitialAd(pos("2", type), activity, callback);
            AdLoader.loadBannerAd(pos("3", type), activity, group, callback);
            boolean ks = type == AdvertPlatFormType.KUAISHOU_AD;
            expected.add("1  " + type + " " + noAd[type.ordinal()]);
            // Kuaishou has neither interstitial nor banner: reported at once, without its SDK.
            expected.add("2  " + type + " " + (ks ? 0 : noAd[type.ordinal()]));
            expected.add("3  " + type + " " + (ks ? 0 : noAd[type.ordinal()]));
        }
        // The entry ad is tried only for KUAISHOU_AD and ends in that SDK's no-ad code.
        AdLoader.loadEntryAd(pos("4", AdvertPlatFormType.KUAISHOU_AD), activity, group, callback);
        expected.add("4  KUAISHOU_AD " + KsLoadManager.NO_AD);
        // Before the looper runs, only the two synchronous KUAISHOU_AD reports exist; the other
        // eleven arrive as answers posted to the main looper, as TTAdNative's are.
        assertEquals(2, errors.size());
        shadowOf(Looper.getMainLooper()).idle();
        // Both lists are sorted because the order of posted answers is not under test.
        Collections.sort(errors);
        Collections.sort(expected);
        assertEquals(expected, errors);
    }

    @Test
    public void platformWithoutAppIdReportsWithoutCallingItsSdk() {
        // GDT_AD gets no app id, and sogouConfigured stays false as @After left it.
        AdPlatformConfig.toutiaoAppId = AdPlatformConfig.kuaishouAppId = "app";
        AdLoader.loadBannerAd(pos("31", AdvertPlatFormType.GDT_AD), activity, group, callback);
        AdLoader.loadFeedAd(pos("14", AdvertPlatFormType.SOGOU_AD), activity, 300, group, callback);
        // GDT has no app id, Sogou its flag off; Kuaishou needs a numeric id; no position at all.
        AdLoader.loadFeedAd(pos("ks", AdvertPlatFormType.KUAISHOU_AD), activity, 300, group, callback);
        AdLoader.loadEntryAd(null, activity, group, callback);
        shadowOf(Looper.getMainLooper()).idle();
        // Errors come in call order, each with code 0, and the null position still gets one
        // report.
        assertEquals("[31  GDT_AD 0, 14  SOGOU_AD 0, ks  KUAISHOU_AD 0,  0]", errors.toString());
        // No failed load attached anything to the container.
        assertEquals(0, group.getChildCount());
    }
}
