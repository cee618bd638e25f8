// Stand-in for the GDT (com.qq.e) ad SDK; not the real SDK.
package com.qq.e.ads.nativ;

/** Ad size in dp; -1 fills the parent's width, -2 wraps the content. */
public class ADSize {
    public final int width;
    public final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
