/*
 * Two helpers: reading application meta-data as text through the SDK's current activity, and
 * registering one receiver for a list of actions with the export flag that newer Android requires.
 */
package com.caldavel.gmsupersdk.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.supersdk.presenter.SuperHelper;

import java.util.List;

/**
 * 读取清单配置、注册广播
 */
public class SuperUtil {

    /**
     * 读取应用清单 application 下的 meta-data，以字符串返回(整数 2001 返回 "2001")，没有该项时返回 ""
     */
    public static String getManifest(String metaDataKey) {
        // This needs SuperHelper to already hold an activity; the meta-data belongs to the whole
        // application, so any activity of the package gives the same result.
        Activity activity = SuperHelper.geApi().getActivity();
        try {
            ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            // metaData itself is null when the application declares no meta-data, hence the check
            // before get.
            Object value = metaData == null ? null : metaData.get(metaDataKey);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(Constant.tagError, "读取meta-data失败:" + e.toString());
            // A lookup failure returns the same "" as a missing key, so callers cannot tell the
            // two apart.
            return "";
        }
    }

    /**
     * 用包含全部 actions 的 IntentFilter 注册广播接收者。
     * 这些广播只在应用内部发送，Android 13 起注册为不导出(targetSdk 34 时必须指明)。
     */
    public static void register_broadcast(Context context, BroadcastReceiver receiver, List<String> actions) {
        IntentFilter filter = new IntentFilter();
        // An empty list gives a filter with no actions, so the receiver gets no broadcasts.
        for (String action : actions) {
            filter.addAction(action);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Below API 33 RECEIVER_NOT_EXPORTED is not available, so the plain two-argument
            // overload is used.
            context.registerReceiver(receiver, filter);
        }
    }
}
