/*
 * Stand-in for the speech SDK's SpeechUtility, which registers the app id with the speech service.
 * Here it only logs.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.util.Log;

public class SpeechUtility {

    private static final String TAG = "SpeechUtility";

    public static SpeechUtility createUtility(Context context, String params) {
        Log.i(TAG, "createUtility " + params);
        return new SpeechUtility();
    }
}
