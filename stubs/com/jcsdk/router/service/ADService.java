// Stand-in for the jcsdk router/ad/analytics SDK; not the real SDK.
package com.jcsdk.router.service;

import android.app.Activity;
import android.content.Context;

import com.jcsdk.gameadapter.api.JCInter;
import com.jcsdk.gameadapter.api.JCNativeAd;
import com.jcsdk.gameadapter.api.JCRewardVideo;
import com.jcsdk.gameadapter.listener.JCNativeListener;

/** Creates ads that never fill: see each ad class. */
public class ADService {

    public JCRewardVideo createRewardVideoAd(Activity activity, String areaId) {
        return new JCRewardVideo(areaId);
    }

    public JCNativeAd createNativeAd(Context context, String areaId, JCNativeListener listener) {
        return new JCNativeAd(areaId, listener);
    }

    public JCInter createInterAd(Activity activity, String areaId) {
        return new JCInter(areaId);
    }
}
