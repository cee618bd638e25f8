// Stand-in for the Kuaishou (com.kwad.sdk.api) ad and content SDK; not the real SDK.
package com.kwad.sdk.api;

/** One request: the position id; width and ad count are not kept, as nothing fills. */
public class KsScene {
    final long posId;

    private KsScene(long posId) {
        this.posId = posId;
    }

    public static class Builder {
        private final long posId;

        public Builder(long posId) {
            this.posId = posId;
        }

        public Builder width(int width) {
            return this;
        }

        public Builder adNum(int adNum) {
            return this;
        }

        public KsScene build() {
            return new KsScene(posId);
        }
    }
}
