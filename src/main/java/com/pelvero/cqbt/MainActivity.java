/*
 * Bridges the game's SDK requests to SuperHelper and GMHelper. The base class calls the doSDK
 * hooks and doFunction, and each hook builds the helper's request objects from the game's JSON.
 * Each helper listener answers by passing a small JSON object with a numeric code and SDKName to
 * callbackToGame. Package meta-data fills _packageId and _gameId. The lifecycle overrides use the
 * superHelper field, which only doSDKInit assigns, while the inherited flags _isInitSuccess and
 * _isLogin gate exit and the doFunction store actions. Every Activity lifecycle, result,
 * permission and configuration callback is also forwarded to the helper.
 */
package com.pelvero.cqbt;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.pelvero.base.GYActivity;
import com.pelvero.utils.LogUtil;
import com.caldavel.gmsupersdk.base.GMHelper;
import com.caldavel.gmsupersdk.base.IGmTopupListen;
import com.caldavel.gmsupersdk.constant.FunctionType;
import com.supersdk.common.bean.GameInfor;
import com.supersdk.common.bean.SupersdkPay;
import com.supersdk.common.listen.CanEnterListen;
import com.supersdk.common.listen.GameInforListen;
import com.supersdk.common.listen.LoginListen;
import com.supersdk.common.listen.LogoutGameListen;
import com.supersdk.common.listen.LogoutListen;
import com.supersdk.common.listen.PayListen;
import com.supersdk.presenter.SuperHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends GYActivity {

    /**
     * Put under SDKName in every JSON object this class passes to callbackToGame.
     */
    private static final String SDK_NAME = "ZkhdSDK";
    private static final String SDK_INFO = "{'name':'cqbtAndroid'}";

    /**
     * Assigned only in doSDKInit. The lifecycle and state-saving overrides dereference it, while
     * the other hooks call SuperHelper.geApi() directly.
     */
    private SuperHelper superHelper;

    @Override
    protected void doPackageVarsInit() {
        // Reads both ids as ints from the manifest meta-data. A missing key, or one stored as a
        // non-integer, yields 0, so the field becomes "0". If the application has no meta-data
        // Bundle at all, getInt is called on null and throws. The catch only prints it, and both
        // fields keep their previous values.
        try {
            ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            _packageId = String.valueOf(metaData.getInt("Super_Channe_ID", 0));
            _gameId = String.valueOf(metaData.getInt("Super_Game_ID", 0));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void doSDKInit(Bundle savedInstanceState) {
        superHelper = SuperHelper.geApi();
        superHelper.activity_creat(this, savedInstanceState);
        // Initialization counts as successful as soon as activity_creat returns. The flag is set
        // and code 0 goes to the game at once, without waiting for any helper callback.
        _isInitSuccess = true;
        try {
            LogUtil.d("init success");
            JSONObject data = new JSONObject();
            data.put("code", 0);
            data.put("SDKName", SDK_NAME);
            callbackToGame(data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Standing logout listener, registered once during init. Its success branch clears
        // _isLogin and sends code 4, the same reply doSDKLogout produces, while both failure
        // branches only log.
        superHelper.register_logoutListen(new LogoutListen() {
            @Override
            public void defeat(String s) {
                LogUtil.d("logout fail");
            }

            @Override
            public void logout_success(String s) {
                LogUtil.d("logout success");
                _isLogin = false;
                try {
                    JSONObject data = new JSONObject();
                    data.put("code", 4);
                    data.put("SDKName", SDK_NAME);
                    callbackToGame(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void logout_defeat(String s) {
                LogUtil.d("logout fail");
            }
        });

        // GMHelper is initialized last. The store actions in doFunction use GMHelper.geApi() and
        // run only once both flags are set.
        GMHelper.init(this);
    }

    @Override
    protected void doSDKLogin() {
        // Both failure callbacks send code 2 without any detail from the helper's json, so the
        // game gets the same reply for either failure.
        SuperHelper.geApi().login(new LoginListen() {

            @Override
            public void defeat(String json) {
                LogUtil.d("login fail : %s", json);
                try {
                    JSONObject data = new JSONObject();
                    data.put("code", 2);
                    data.put("SDKName", SDK_NAME);
                    callbackToGame(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void login_defeat(String json) {
                LogUtil.d("login fail : %s", json);
                try {
                    JSONObject data = new JSONObject();
                    data.put("code", 2);
                    data.put("SDKName", SDK_NAME);
                    callbackToGame(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void login_success(String json) {
                LogUtil.d("login success");
                try {
                    // The helper's json must hold super_user_id and token. If either is missing,
                    // getString throws, the catch only prints the trace, and the game receives no
                    // login reply at all.
                    JSONObject jo = new JSONObject(json);
                    String super_user_id = jo.getString("super_user_id");
                    String token = jo.getString("token");
                    // Example reply: code 1, SDKName, userid "123", and loginParams holding
                    // session_id (the token), super_user_id "123" and game_id from getGameId().
                    // The token is renamed session_id only inside loginParams.
                    JSONObject data = new JSONObject();
                    data.put("code", 1);
                    data.put("SDKName", SDK_NAME);
                    data.put("userid", super_user_id);
                    JSONObject loginParams = new JSONObject();
                    loginParams.put("session_id", token);
                    loginParams.put("super_user_id", super_user_id);
                    loginParams.put("game_id", getGameId());
                    data.putOpt("loginParams", loginParams);
                    callbackToGame(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void doSDKLogout() {
        // Handled the same way as the listener registered in doSDKInit: only logout_success
        // changes state, clearing _isLogin and sending code 4.
        SuperHelper.geApi().logout(new LogoutListen() {
            @Override
            public void defeat(String s) {
                LogUtil.d("logout fail");
            }

            @Override
            public void logout_success(String s) {
                LogUtil.d("logout success");
                _isLogin = false;
                try {
                    JSONObject data = new JSONObject();
                    data.put("code", 4);
                    data.put("SDKName", SDK_NAME);
                    callbackToGame(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void logout_defeat(String s) {
                LogUtil.d("logout fail");
            }
        });
    }

    @Override
    protected void doSDKLoginRsp(final JSONObject info) {
        LogUtil.d("login response : %s", info);
        _isLogin = true;
    }

    @Override
    protected void doSDKPay(final JSONObject info) {
        LogUtil.d("pay : %s", info);
        // Maps the game's order JSON onto one SupersdkPay with a count of 1. Missing string keys
        // become "" through optString. A missing or non-numeric price becomes 0 through optInt,
        // and a fractional price such as 6.5 is truncated to 6.
        SupersdkPay supersdkPay = new SupersdkPay();
        supersdkPay.setCount(1);
        supersdkPay.setGame_order_sn(info.optString("bill"));
        supersdkPay.setGood_id(info.optString("pId"));
        supersdkPay.setGood_name(info.optString("pName"));
        supersdkPay.setMoney(info.optInt("price"));
        // The order time is the device clock in milliseconds, written as decimal text, e.g. a
        // 13-digit string.
        supersdkPay.setPay_time("" + System.currentTimeMillis());
        supersdkPay.setRemark("");
        supersdkPay.setRole_id(info.optString("roleId"));
        supersdkPay.setRole_name(info.optString("roleName"));
        supersdkPay.setRole_level(info.optString("roleLv"));
        supersdkPay.setService_id(info.optString("serverId"));
        supersdkPay.setService_name(info.optString("serverName"));
        // Success sends code 10. Both failure branches send code 11 and drop the helper's message.
        SuperHelper.geApi().pay(supersdkPay, new PayListen() {
            @Override
            public void defeat(String s) {
                try {
                    JSONObject data = new JSONObject();
                    data.put("code", 11);
                    data.put("SDKName", SDK_NAME);
                    callbackToGame(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void pay_success(String s) {
                try {
                    JSONObject data = new JSONObject();
                    data.put("code", 10);
                    data.put("SDKName", SDK_NAME);
                    callbackToGame(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void pay_defeat(String s) {
                try {
                    JSONObject data = new JSONObject();
                    data.put("code", 11);
                    data.put("SDKName", SDK_NAME);
                    callbackToGame(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void doSDKUploadUserInfo(final String type, final JSONObject info) {
        LogUtil.d("upload userinfo : %s - %s", type, info);
        // Translates the game's event names into the helper's role types. Any other type leaves
        // roleType null, and nothing is uploaded.
        String roleType = null;
        if ("upgradeRole".equals(type)) {
            roleType = "levelup";
        }
        else if ("loginRole".equals(type)) {
            roleType = "enterserver";
        }
        else if ("createRole".equals(type)) {
            roleType = "createrole";
        }
        if (roleType != null) {
            // An empty or "unknown" guild name is replaced by a fixed placeholder text, so the
            // party name passed to the helper is never empty. optString also returns "" for a
            // missing key, which is caught by the same check.
            String union = info.optString("guildName");
            if (union.isEmpty() || "unknown".equals(union)) {
                union = "暂无";
            }
            // VIP level is raised to at least 1. A missing vipLv gives 0 through optInt and is
            // sent as "1", while 3 stays "3".
            int vipLv = info.optInt("vipLv");
            if (vipLv <= 0) {
                vipLv = 1;
            }
            GameInfor gameInfor = new GameInfor();
            gameInfor.setRole_type(roleType);
            gameInfor.setService_name(info.optString("serverName"));
            gameInfor.setService_id(info.optString("serverId"));
            gameInfor.setRole_id(info.optString("roleId"));
            gameInfor.setRole_name(info.optString("roleName"));
            // Role level goes through optInt, so "45" or 45 becomes "45" and a missing level
            // becomes "0". The pay path instead passes roleLv through optString.
            gameInfor.setRole_level("" + info.optInt("roleLv"));
            gameInfor.setDescribe("");
            gameInfor.setPower_value(info.optString("combat"));
            gameInfor.setMoney(info.optString("gold"));
            gameInfor.setExperience("1");
            gameInfor.setVip(String.valueOf(vipLv));
            gameInfor.setPartyName(union);
            gameInfor.setRole_time("" + System.currentTimeMillis());
            // The upload outcome is only logged, and the game is never told whether it succeeded.
            SuperHelper.geApi().setData(gameInfor, new GameInforListen() {

                @Override
                public void defeat(String s) {
                    LogUtil.d("upload userinfo fail : %s", s);
                }

                @Override
                public void game_info_success(String s) {
                    LogUtil.d("upload userinfo success : %s", s);
                }

                @Override
                public void game_info_defeat(String s) {
                    LogUtil.d("upload userinfo fail : %s", s);
                }
            });
        }
    }

    @Override
    protected void doSDKExit() {
        // After init, the helper's EndGame confirmation runs; only confirm calls exitGame, and
        // cancel leaves the game running. Without init, the game gets code 7, and exitGame is not
        // called here.
        if (_isInitSuccess) {
            SuperHelper.geApi().EndGame(new LogoutGameListen() {
                @Override
                public void confirm() {
                    exitGame();
                }

                @Override
                public void cancel() {

                }
            });
        }
        else {
            try {
                JSONObject data = new JSONObject();
                data.put("code", 7);
                data.put("SDKName", SDK_NAME);
                callbackToGame(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void doFunction(String funcName, String json) {
        LogUtil.d("doFunction : %s - %s", funcName, json);
        // Each action first checks _isInitSuccess and then _isLogin. If either is false, it logs a
        // warning and returns without any callback to the game.
        if ("canEnterServer".equals(funcName)) {
            if (!_isInitSuccess) {
                LogUtil.w("请先初始化SDK");
                return;
            }
            else if (!_isLogin) {
                LogUtil.w("请先登录SDK");
                return;
            }
            // If json cannot be parsed, the JSONException is printed and the game gets no 211
            // reply.
            try {
                final JSONObject info = new JSONObject(json);
                // serverId is read twice: as text for the helper and as an int for the reply. A
                // non-numeric id such as "s1" reaches the helper intact but comes back to the game
                // as 0.
                final int serverId = info.optInt("serverId");
                GameInfor gameInfor = new GameInfor();
                gameInfor.setService_name(info.optString("serverName"));
                gameInfor.setService_id(info.optString("serverId"));
                // The reply is code 211, carrying the echoed int serverId and the helper's boolean
                // verdict.
                SuperHelper.geApi().canEnter(gameInfor, new CanEnterListen() {
                    @Override
                    public void canEnterListen(boolean b) {
                        LogUtil.d("canEnterListen : %s", b);
                        try {
                            JSONObject data = new JSONObject();
                            data.put("code", 211);
                            data.put("SDKName", SDK_NAME);
                            data.put("serverId", serverId);
                            data.put("canEnter", b);
                            callbackToGame(data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if ("openGMStore".equals(funcName)) {
            LogUtil.d("doFunction : %s 進入openGMStore", funcName);
            if (!_isInitSuccess) {
                LogUtil.w("请先初始化SDK");
                return;
            }
            else if (!_isLogin) {
                LogUtil.w("请先登录SDK");
                return;
            }
            // The listener's only callback, onTopupClick, reports a top-up click to the game as
            // code 212.
            GMHelper.geApi().openGMStore(FunctionType.GMStore, this, new IGmTopupListen() {
                @Override
                public void onTopupClick() {
                    try {
                        JSONObject data = new JSONObject();
                        data.put("code", 212);
                        data.put("SDKName", SDK_NAME);
                        callbackToGame(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        else if ("openResourcesStore".equals(funcName)) {
            if (!_isInitSuccess) {
                LogUtil.w("请先初始化SDK");
                return;
            }
            else if (!_isLogin) {
                LogUtil.w("请先登录SDK");
                return;
            }
            // Opened with a null listener, so this class sends the game nothing for this store.
            GMHelper.geApi().openGMStore(FunctionType.ResourcesStore, this, null);
        }
        else if ("openSuperDiscount".equals(funcName)) {
            LogUtil.d("doFunction : %s 進入openSuperDiscount", funcName);
            if (!_isInitSuccess) {
                LogUtil.w("请先初始化SDK");
                return;
            }
            else if (!_isLogin) {
                LogUtil.w("请先登录SDK");
                return;
            }
            // Same pattern as openGMStore, but top-up clicks are reported as code 213.
            GMHelper.geApi().openGMStore(FunctionType.SuperDiscount, this, new IGmTopupListen() {
                @Override
                public void onTopupClick() {
                    try {
                        JSONObject data = new JSONObject();
                        data.put("code", 213);
                        data.put("SDKName", SDK_NAME);
                        callbackToGame(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public void openForum() {

    }

    @Override
    public String getSDKInfo() {
        return SDK_INFO;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        superHelper.activity_save_instance_state(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle outState) {
        super.onRestoreInstanceState(outState);
        superHelper.activity_restore_instance_state(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        // Start, pause, resume, stop, destroy and restart each run the superclass first and then
        // forward to the helper through the field set in doSDKInit.
        super.onStart();
        superHelper.activity_start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        superHelper.activity_pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        superHelper.activity_resume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        superHelper.activity_stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        superHelper.activity_destroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        superHelper.activity_restart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent, activity result and configuration change reach the helper before the
        // superclass. Permission results go the other way, with the superclass first.
        superHelper.activity_newIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        superHelper.activity_Result(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        superHelper.activity_RequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        superHelper.activity_configurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }
}
