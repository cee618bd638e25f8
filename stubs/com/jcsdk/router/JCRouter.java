// Stand-in for the jcsdk router/ad/analytics SDK; not the real SDK.
package com.jcsdk.router;

import com.jcsdk.router.service.ADService;
import com.jcsdk.router.service.InAppService;
import com.jcsdk.router.service.TrackService;

/** Hands out the three services; each is created once. */
public class JCRouter {
    private static final JCRouter INSTANCE = new JCRouter();
    private final InAppService inAppService = new InAppService();
    private final ADService adService = new ADService();
    private final TrackService trackService = new TrackService();

    public static JCRouter getInstance() {
        return INSTANCE;
    }

    public InAppService getInAppService() {
        return inAppService;
    }

    public ADService getADService() {
        return adService;
    }

    public TrackService getTrackService() {
        return trackService;
    }
}
