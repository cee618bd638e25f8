package com.teldalin.murphy.http.model.config;

/**
 * Ad configuration of the news module: the positions and the platforms that serve them.
 */
public class NewsAdvertItem {

    public enum AdvertPlatFormType {
        GDT_AD, KUAISHOU_AD, TOUTIAO_AD, SOGOU_AD
    }

    /**
     * One ad position. adAppId and template are read for Sogou only: its publisher id and the
     * names of the ad templates the position accepts.
     */
    public static class AdvertPosInfo {
        public String posId;
        public AdvertPlatFormType sdkAdPlatFormType;
        public String adAppId;
        public String[] template;

        public String getPosId() {
            return posId;
        }
    }
}
