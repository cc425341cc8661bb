/*
 * Stand-in for the sign-in and billing SDK's SuperHelper. Sign-in is a local account: the user id
 * is made once and kept in the activity's SharedPreferences, each login gets a fresh token. Every
 * answer is given at once on the calling thread, and sign-in, sign-out and role upload are also
 * broadcast (action ACTION_SUCCESS of the listener, text in extra "data") to this package.
 * Billing answers unpaid: pay always reports pay_defeat. A logout that the game asks for is
 * answered to its caller alone; the listener given to register_logoutListen is for a sign-out that
 * the SDK starts by itself, which this stand-in never does.
 */
package com.supersdk.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.supersdk.common.bean.GameInfor;
import com.supersdk.common.bean.SupersdkPay;
import com.supersdk.common.listen.CanEnterListen;
import com.supersdk.common.listen.GameInforListen;
import com.supersdk.common.listen.LoginListen;
import com.supersdk.common.listen.LogoutGameListen;
import com.supersdk.common.listen.LogoutListen;
import com.supersdk.common.listen.PayListen;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class SuperHelper {

    private static final String TAG = "SuperHelper";
    private static final String SP_NAME = "supersdk";
    private static final String SP_USER_ID = "super_user_id";

    private static SuperHelper api;

    private final GameHandle gameHandle = new GameHandle();

    public static synchronized SuperHelper geApi() {
        if (api == null) {
            api = new SuperHelper();
        }
        return api;
    }

    /** Keeps the game's activity; a new start begins signed out. */
    public void activity_creat(Activity activity, Bundle savedInstanceState) {
        Log.d(TAG, "activity_creat");
        gameHandle.activity = activity;
        gameHandle.userId = null;
        gameHandle.token = null;
        gameHandle.role = null;
    }

    public Activity getActivity() {
        return gameHandle.activity;
    }

    public GameHandle getGameHandle() {
        return gameHandle;
    }

    /** The listener is for a sign-out that the SDK starts by itself; this stand-in never starts one. */
    public void register_logoutListen(LogoutListen listen) {
    }

    /** Signs in the local account and answers login_success with {"super_user_id":..,"token":..}. */
    public void login(LoginListen listen) {
        Activity activity = gameHandle.activity;
        SharedPreferences sp = activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String userId = sp.getString(SP_USER_ID, null);
        if (userId == null) {
            userId = String.valueOf(10000000 + new Random().nextInt(90000000));
            sp.edit().putString(SP_USER_ID, userId).apply();
        }
        gameHandle.userId = userId;
        gameHandle.token = UUID.randomUUID().toString().replace("-", "");
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("super_user_id", userId);
        json.put("token", gameHandle.token);
        String data = new JSONObject(json).toString();
        Log.d(TAG, "login_success " + data);
        listen.login_success(data);
        broadcast(LoginListen.ACTION_SUCCESS, data);
    }

    /** Ends the session and tells the caller. */
    public void logout(LogoutListen listen) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("super_user_id", gameHandle.userId);
        String data = new JSONObject(json).toString();
        gameHandle.userId = null;
        gameHandle.token = null;
        gameHandle.role = null;
        Log.d(TAG, "logout_success " + data);
        listen.logout_success(data);
        broadcast(LogoutListen.ACTION_SUCCESS, data);
    }

    /** Keeps the role and answers with its text form; before a login it answers game_info_defeat. */
    public void setData(GameInfor infor, GameInforListen listen) {
        if (gameHandle.token == null) {
            listen.game_info_defeat("not signed in");
            return;
        }
        gameHandle.role = infor;
        String data = infor.toString();
        Log.d(TAG, "game_info_success " + data);
        listen.game_info_success(data);
        broadcast(GameInforListen.ACTION_SUCCESS, data);
    }

    /** A signed-in user may enter a server that has an id. */
    public void canEnter(GameInfor infor, CanEnterListen listen) {
        listen.canEnterListen(gameHandle.token != null && !TextUtils.isEmpty(infor.getService_id()));
    }

    /** Asks the player to confirm leaving the game. */
    public void EndGame(final LogoutGameListen listen) {
        final Activity activity = gameHandle.activity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setTitle("退出游戏")
                        .setMessage("确定要退出游戏吗？")
                        .setCancelable(false)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                listen.confirm();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                listen.cancel();
                            }
                        })
                        .show();
            }
        });
    }

    /** No billing here: answers pay_defeat (unpaid). */
    public void pay(SupersdkPay pay, PayListen listen) {
        Log.d(TAG, "pay " + pay);
        listen.pay_defeat("unpaid");
    }

    private void broadcast(String action, String data) {
        Activity activity = gameHandle.activity;
        activity.sendBroadcast(new Intent(action).setPackage(activity.getPackageName()).putExtra("data", data));
    }

    public void activity_save_instance_state(Bundle outState) {
        Log.d(TAG, "activity_save_instance_state");
    }

    public void activity_restore_instance_state(Bundle savedInstanceState) {
        Log.d(TAG, "activity_restore_instance_state");
    }

    public void activity_start() {
        Log.d(TAG, "activity_start");
    }

    public void activity_pause() {
        Log.d(TAG, "activity_pause");
    }

    public void activity_resume() {
        Log.d(TAG, "activity_resume");
    }

    public void activity_stop() {
        Log.d(TAG, "activity_stop");
    }

    public void activity_destroy() {
        Log.d(TAG, "activity_destroy");
    }

    public void activity_restart() {
        Log.d(TAG, "activity_restart");
    }

    public void activity_newIntent(Intent intent) {
        Log.d(TAG, "activity_newIntent " + intent);
    }

    public void activity_Result(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "activity_Result " + requestCode + " " + resultCode);
    }

    public void activity_RequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "activity_RequestPermissionsResult " + requestCode);
    }

    public void activity_configurationChanged(Configuration newConfig) {
        Log.d(TAG, "activity_configurationChanged");
    }
}
