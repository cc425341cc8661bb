/*
 * Stand-in for the sign-in and billing SDK's log helper XHLog: error lines to android.util.Log.
 */
package com.supersdk.superutil;

import android.util.Log;

public class XHLog {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
