/*
 * Converts a byte count to a size in binary units, either as a truncated whole number passed to a
 * callback or as a formatted string.
 */
package com.pellenia.ztools.utils;

import java.text.DecimalFormat;

/**
 * ClassName: ByteChange
 */
public final class ByteChange {

    public interface OnChangeListener {
        void result(long size, String unit);
    }

    /**
     * Divides by 1024 with truncation while the value exceeds 1024, stopping at GB; for example,
     * 5,000,000 becomes 4882 KB, then 4 MB.
     */
    public static void changeWithUnit(long b , OnChangeListener listener) {
        long size = b;
        String unit = "B";
        if (size > 1024) {
            size /= 1024;
            unit = "KB";
            if (size > 1024) {
                size /= 1024;
                unit = "MB";
                if (size > 1024) {
                    size /= 1024;
                    unit = "GB";
                }
            }
        }
        listener.result(size, unit);
    }

    public static String change(long size) {
        // Zero and negative counts return early, because log10 gives no usable index for them.
        if (size <= 0) {
            return "0B";
        }
        DecimalFormat df = new DecimalFormat("#,##0.#");
        // Counts whole powers of 1024; for example, 1536 gives about 1.06, truncated to 1, so it
        // formats as 1.5 KB.
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return df.format(size / Math.pow(1024, digitGroups)) + new String[]{
                "  B", " KB", " MB", " GB", " TB"}[digitGroups];

    }
}
