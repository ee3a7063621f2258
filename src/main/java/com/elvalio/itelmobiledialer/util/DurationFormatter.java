/*
 * Pure static formatter. Minutes wrap at 60 only when hours are shown, and the leading field is
 * never padded.
 */
package com.elvalio.itelmobiledialer.util;

/**
 * Formats a call's duration in seconds as m:ss, or h:mm:ss from an hour on.
 */
public final class DurationFormatter {
    public static String format(long seconds) {
        long hours = seconds / 3600;
        long minutes = seconds / 60 % 60;
        // For example, 3725 gives 1:02:05 and 125 gives 2:05.
        if (hours > 0) {
            return String.format("%d:%02d:%02d", hours, minutes, seconds % 60);
        }
        return String.format("%d:%02d", minutes, seconds % 60);
    }
}
