/*
 * Process-wide click throttle: one static timestamp is shared by every caller, so a tap on any
 * button within 500 ms of the last accepted tap is rejected.
 */
package com.caldavel.gmsupersdk.util;

/**
 * 防止快速重复点击
 */
public class FastClickUtil {
    //两次有效点击的最小间隔(毫秒)
    private static final long MIN_CLICK_DELAY_TIME = 500;
    //上一次有效点击的时间
    private static long lastClickTime = 0;

    /**
     * @return true 距上一次有效点击不足500毫秒(点击过快，应忽略)；false 本次点击有效并记为最后一次点击
     */
    public static boolean isClick() {
        long now = System.currentTimeMillis();
        // For taps at 1000 and 1300 ms, the gap is 300 < 500, so the method returns true and
        // lastClickTime stays at 1000.
        if (now - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * 清除上一次点击时间，下一次点击必定有效(请求失败后允许立即重试)
     */
    public static void clearLastTime() {
        lastClickTime = 0;
    }
}
