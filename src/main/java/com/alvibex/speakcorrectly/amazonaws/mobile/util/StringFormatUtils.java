package com.alvibex.speakcorrectly.amazonaws.mobile.util;

/**
 * A utility that provides methods for displaying size values in human friendly textual format.
 */
public final class StringFormatUtils {
    private StringFormatUtils() {
    }

    /**
     * Returns a user-friendly string describing a file size.
     *
     * @param bytes           The number of bytes
     * @param includeDecimals If set to true, include a decimal place
     * @return A human readable string describing the argument
     */
    public static String getBytesString(long bytes, boolean includeDecimals) {
        // The first division by 1024 happens before any check, so the smallest unit is KB. For
        // example, 100 bytes gives "0.10 KB", or "0 KB" without decimals.
        final String[] units = new String[]{"KB", "MB", "GB", "TB"};
        double result = bytes;
        for (int i = 0; i < units.length; i++) {
            result = result / 1024;
            // A unit is kept only while the value is below 512. For example, 614400 bytes is 600
            // KB, so it is shown as 0.59 MB.
            if (result < 512) {
                if (includeDecimals) {
                    return String.format("%.2f %s", result, units[i]);
                }
                return String.format("%d %s", Math.round(result), units[i]);
            }
        }
        // The infinity sign is returned for 512 TB and above.
        return "\u221e";
    }
}
