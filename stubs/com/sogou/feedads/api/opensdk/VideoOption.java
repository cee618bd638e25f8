// Stand-in for the Sogou (com.sogou.feedads) ad SDK; not the real SDK.
package com.sogou.feedads.api.opensdk;

/** Video playing options; the stand-in plays no video, so they are not kept. */
public class VideoOption {

    public enum AutoPlayPolicy {
        ALWAYS
    }

    public static class Builder {
        public Builder setDetailPageMuted(boolean muted) {
            return this;
        }

        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public Builder setAutoPlayPolicy(AutoPlayPolicy policy) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}
