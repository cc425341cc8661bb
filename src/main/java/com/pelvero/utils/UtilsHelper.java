/*
 * Device helpers for the game activity.
 */
package com.pelvero.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class UtilsHelper {

    private static final String SP_NAME = "UtilsHelper";
    private static final String SP_DEVICE_ID = "device_id";

    /** Keeps nothing: each call gets the activity it works on. */
    public UtilsHelper(Activity activity) {
    }

    /**
     * The device's ANDROID_ID. When the system gives none, a random UUID is made once and kept in
     * SharedPreferences, so the id stays the same across runs.
     */
    public String getDeviceId(Activity activity) {
        String deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(deviceId)) {
            SharedPreferences sp = activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
            deviceId = sp.getString(SP_DEVICE_ID, "");
            if (deviceId.isEmpty()) {
                deviceId = UUID.randomUUID().toString();
                sp.edit().putString(SP_DEVICE_ID, deviceId).apply();
            }
        }
        return deviceId;
    }
}
