package com.pellenia.ztools.utils.networks;

/**
 * One speed sample, in KB/s: the speed over the last interval and the highest so far.
 */
public class NewSpeedBean {
    private final float speedRcv;
    private final float maxRcv;

    NewSpeedBean(float speedRcv, float maxRcv) {
        this.speedRcv = speedRcv;
        this.maxRcv = maxRcv;
    }

    public float getSpeedRcv() {
        return speedRcv;
    }

    public float getMaxRcv() {
        return maxRcv;
    }
}
