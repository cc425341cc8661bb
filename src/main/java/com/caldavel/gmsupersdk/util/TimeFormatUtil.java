/*
 * Splits a count of seconds into days, hours, minutes and seconds with integer division and
 * remainders.
 */
package com.caldavel.gmsupersdk.util;

import java.util.Locale;

/**
 * 时间格式化
 */
public class TimeFormatUtil {

    /**
     * 把剩余时间(秒)格式化为 "天 时:分:秒"，例如 93784 秒为 "1天 02:03:04"。
     */
    public static String formatTimeYMD(long time) {
        long day = time / (24 * 60 * 60);
        long hour = time / (60 * 60) % 24;
        long min = time / 60 % 60;
        long sec = time % 60;
        // Locale.US keeps the digits ASCII on any device; days are not padded, so 0 gives "0天
        // 00:00:00".
        return String.format(Locale.US, "%d天 %02d:%02d:%02d", day, hour, min, sec);
    }
}
