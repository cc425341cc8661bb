/*
 * Static logger for the game activity: printf-style formats written to android.util.Log under one
 * tag. A format given without arguments is logged as it is, so a stray '%' in a plain message is
 * harmless.
 */
package com.pelvero.utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "GYActivity";

    public static void d(String format, Object... args) {
        Log.d(TAG, format(format, args));
    }

    public static void w(String format, Object... args) {
        Log.w(TAG, format(format, args));
    }

    public static void i(String format, Object... args) {
        Log.i(TAG, format(format, args));
    }

    private static String format(String format, Object... args) {
        return args.length == 0 ? format : String.format(format, args);
    }
}
