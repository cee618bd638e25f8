// Stand-in for the Sogou (com.sogou.feedads) ad SDK; not the real SDK.
package com.sogou.feedads.api;

import android.app.Activity;
import android.content.Context;

import com.sogou.feedads.api.opensdk.SGAdNative;

/** A client for one ad position (mid) of one publisher (pid). */
public class AdClient {
    private final String mid;

    private AdClient(String mid) {
        this.mid = mid;
    }

    public static Builder newClient(Context context) {
        return new Builder();
    }

    public SGAdNative with(Activity activity) {
        return new SGAdNative(mid);
    }

    /** Templates say which ad layouts the app accepts; the stand-in fills none, so they are not kept. */
    public static class Builder {
        private String mid;

        public Builder pid(String pid) {
            return this;
        }

        public Builder mid(String mid) {
            this.mid = mid;
            return this;
        }

        public Builder addAdTemplate(int templateId) {
            return this;
        }

        public AdClient create() {
            return new AdClient(mid);
        }
    }
}
