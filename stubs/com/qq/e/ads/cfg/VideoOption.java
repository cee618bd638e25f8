// Stand-in for the GDT (com.qq.e) ad SDK; not the real SDK.
package com.qq.e.ads.cfg;

/** Video playing options; the stand-in plays no video, so they are not kept. */
public class VideoOption {

    public static class Builder {
        public Builder setAutoPlayPolicy(int policy) {
            return this;
        }

        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}
