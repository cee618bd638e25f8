// Stand-in for the Toutiao (com.bytedance.sdk.openadsdk) ad SDK; not the real SDK.
package com.bytedance.sdk.openadsdk;

/** A reason a user can give for disliking an ad. */
public class FilterWord {
    private final String name;

    public FilterWord(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
