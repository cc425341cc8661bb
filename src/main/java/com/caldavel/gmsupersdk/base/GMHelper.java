/*
 * Ties the game's SuperSDK session to the GM welfare stores as a process-wide singleton created by
 * init. Once an activity is known, possibly after polling every 3 s through message 1002, the
 * helper registers login, logout and role-report broadcasts. It also prepares the HnitThread,
 * whose callbacks reach the main-thread handler through onOpenStoreListener, and checks the
 * hot-resource version. Login starts that thread and online-time tracking. A role entering a
 * server sets loginSuccess, which every store request needs, and refreshes the time config. The
 * openGMStore overloads route to the activity store, the resource store or the discount dialog.
 * The static infor is parsed lazily from the SDK remark and dropped on login and logout.
 * requestFlag is set only by the level-gift request and makes both store requests wait for it.
 */
package com.caldavel.gmsupersdk.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.FragmentManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.caldavel.base.FileUtils;
import com.caldavel.base.HttpFactory;
import com.caldavel.base.JsonFactory;
import com.caldavel.base.OnLineTimeUtil;
import com.caldavel.base.TimeThreadStepListener;
import com.caldavel.base.ZipUtil;
import com.caldavel.gmsupersdk.bean.GmInfor;
import com.caldavel.gmsupersdk.bean.ResourcesBean;
import com.caldavel.gmsupersdk.bean.VideoGiftBean;
import com.caldavel.gmsupersdk.broadcast.GMSDKBroadcast;
import com.caldavel.gmsupersdk.constant.Api;
import com.caldavel.gmsupersdk.constant.Config;
import com.caldavel.gmsupersdk.constant.FunctionType;
import com.caldavel.gmsupersdk.dialog.GMStoreDialog;
import com.caldavel.gmsupersdk.dialog.HnitThread;
import com.caldavel.gmsupersdk.dialog.LevelTipsDialog;
import com.caldavel.gmsupersdk.dialog.LuckDialog;
import com.caldavel.gmsupersdk.dialog.NewGMStoreDialog;
import com.caldavel.gmsupersdk.dialog.NewResourcesStoreDialog;
import com.caldavel.gmsupersdk.dialog.VideoAdDialog;
import com.caldavel.gmsupersdk.listener.LifeCycleListener;
import com.caldavel.gmsupersdk.listener.OnShowDialogListener;
import com.caldavel.gmsupersdk.listener.TimerListener;
import com.caldavel.gmsupersdk.util.BreakpointDownloader;
import com.caldavel.gmsupersdk.util.Constant;
import com.caldavel.gmsupersdk.util.GmStoreSpUtil;
import com.caldavel.gmsupersdk.util.MResource;
import com.caldavel.gmsupersdk.util.StringUtil;
import com.caldavel.gmsupersdk.util.SuperUtil;
import com.caldavel.gmsupersdk.util.adaptation.UIUtils;
import com.caldavel.gmsupersdk.view.LifeCycleFragment;
import com.caldavel.gmsupersdk.view.StoreHnitView;
import okhttp3.Request;
import com.supersdk.common.listen.GameInforListen;
import com.supersdk.common.listen.LoginListen;
import com.supersdk.common.listen.LogoutListen;
import com.supersdk.presenter.SuperHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 超级SDK GM福利商城
 */
public class GMHelper {
    protected static final String TAG = GMHelper.class.getSimpleName();
    /**
     * 登录用户信息
     */
    public static GmInfor infor;
    /**
     * 支付成功的回调
     */
    public static GmTopupListen topupListen;
    /**
     * Set by the two openGMStore overloads that take an IGmTopupListen; the older GmTopupListen
     * field is set only by the Application-era overload.
     */
    public static IGmTopupListen iTopupListen;
    /**
     * 单例模式
     */
    @SuppressLint("StaticFieldLeak")
    private static GMHelper sdk;

    public static boolean isExsit = false;
    //打开福利商城
    public static final int OPEN_STORE = 300;
    //显示商城提示
    public static final int SHOW_HNIT_DIALOG = 301;
    //提示倒计时结束自动关闭
    public static final int AUTO_CLOSE_COUNTDOWN = 525;
    //弹出礼包
    public static final int SHOW_GIFT_PACK = 303;
    /**
     * downLoadAdVideo hands this handler to the downloader; when this message arrives, the handler
     * records video_url as downloaded.
     */
    public static final int AD_VIDEO_DOWNLOAD_SUCCESS = 888;//视频下载成功

    //游戏的Current Activity
    private Activity activity;
    //是否已登录并进入服务器
    private boolean loginSuccess = false;
    //判断是否请求Luck
    protected boolean luck_continue_request = true;
    //倒计时显示
    private StoreHnitView hnitView;
    //提示倒计时显示时长
    private int countdownNum = 5;
    //判断当前活动时间的线程
    private HnitThread hnitThread;

    public GMStoreDialog gm;
    public NewGMStoreDialog gmdialog;
    private NewResourcesStoreDialog resourcesStore;
    private LuckDialog dialog;

    private LevelTipsDialog levelDialog;

    /**
     * Bound to the main looper, so every case below runs on the UI thread whatever thread sent the
     * message.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // An empty index opens the store without choosing a particular tab.
                case OPEN_STORE:
                    //商城
                    requestGmStore("");
                    break;
                case SHOW_HNIT_DIALOG:
                    // The first listener opens the store by posting OPEN_STORE and then closes the
                    // hint. The second only closes it. Both null and isShowing checks stop a
                    // second tap from dismissing twice.
                    hnitView = new StoreHnitView(activity, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //商城
                            Message msg = Message.obtain();
                            msg.what = OPEN_STORE;
                            handler.sendMessage(msg);
                            if (hnitView != null && hnitView.isShowing()) {
                                hnitView.dismiss();
                                hnitView.destory();
                                hnitView = null;
                            }
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (hnitView != null && hnitView.isShowing()) {
                                hnitView.dismiss();
                                hnitView.destory();
                                hnitView = null;
                            }
                        }
                    });
                    hnitView.show();
                    // Reset on every show. The following AUTO_CLOSE_COUNTDOWN ticks then display
                    // 4, 3, 2, 1, 0, and the fifth tick closes the hint.
                    countdownNum = 5;
                    break;
                case AUTO_CLOSE_COUNTDOWN:
                    if (hnitView != null) {
                        // Pre-decrement shows the seconds left after this tick. The hint closes
                        // once the count reaches 0 or below, and TimerMessage stops posting ticks
                        // at 0.
                        hnitView.updateTime(--countdownNum);
                        if (countdownNum <= 0) {
                            hnitView.dismiss();
                            hnitView.destory();
                            hnitView = null;
                        }
                    }
                    break;
                case SHOW_GIFT_PACK:
                    // getInfo parses the role from the SDK remark if it is not cached.
                    // setCancelable(false) keeps the back key from closing the gift dialog.
                    dialog = new LuckDialog(activity, GMHelper.getInfo().getRole_id(), GMHelper.getInfo().getServer_id());
                    dialog.setCancelable(false);
                    dialog.show();
                    break;

                //  视频广告
                case AD_VIDEO_DOWNLOAD_SUCCESS:
                    Log.e("handleMessage", "视频下载完成保存路径");
                    // This URL is compared by downLoadAdVideo, so the same video is not fetched
                    // again.
                    GmStoreSpUtil.put(activity, Config.getInstance().getAD_VIDEO_SP_KEY(), video_url);
                    break;

                // Polls the SDK every 3000 ms until it reports an activity. It then runs the same
                // setup as the Activity constructor, with the version check first here instead of
                // last.
                case 1002:
                    activity = superHelper.getActivity();
                    if (activity == null) {
                        handler.sendEmptyMessageDelayed(1002, 3000);
                        return;
                    }
                    Log.e("zc", "获取到activity=" + activity.getLocalClassName());
                    CheckHotResourcesVersion();
                    initBroadCast();
                    creatHnitThread();
                    break;
            }
        }
    };


    /**
     * Given to each HnitThread as its callback. Every method except TimerMessage only posts a
     * message, so the actual UI work happens on the handler's main thread.
     */
    OnShowDialogListener onOpenStoreListener = new OnShowDialogListener() {
        @Override
        public void showGiftPack() {
            //显示礼包
            Message msg = Message.obtain();
            Bundle bundle = new Bundle();
            msg.setData(bundle);
            msg.what = SHOW_GIFT_PACK;
            handler.sendMessage(msg);

        }

        @Override
        public void TimerMessage() {
            // Ticks are posted only while the hint is on screen and the count is still positive,
            // so a closed hint or a finished countdown sends nothing.
            if (hnitView != null && hnitView.isShowing()) {
                //倒计时展示
                if (countdownNum > 0) {
                    Message msg = Message.obtain();
                    msg.what = AUTO_CLOSE_COUNTDOWN;
                    handler.sendMessage(msg);
                }
            }
        }

        @Override
        public void showHnitDialog() {
            Message msg = Message.obtain();
            msg.what = SHOW_HNIT_DIALOG;
            handler.sendMessage(msg);
        }

        @Override
        public void showBugLottery() {

        }
    };

    /**
     * 本次登入是否第一次上传角色信息
     */
    private boolean isFirstUpload = true;
    /**
     * Set only while a level-range request is in flight. requestGmStore and requestResourcesStore
     * skip their network call while it is true.
     */
    private boolean requestFlag = false;

    /**
     * The last video URL received from FREE_VIDEO_GIFT; the handler reads it when the
     * download-finished message arrives.
     */
    String video_url = "";

    /**
     * Field initializers run before a constructor body, so both constructors can already call
     * getActivity on it.
     */
    private SuperHelper superHelper = SuperHelper.geApi();

    /**
     * @param application
     * @deprecated
     */
    @Deprecated
    public GMHelper(Application application) {
        //超级帮我们适配的activity
        this.activity = superHelper.getActivity();
        // With no activity yet, all setup waits for the 1002 polling loop in the handler.
        if (this.activity == null) {
            handler.sendEmptyMessageDelayed(1002, 3000);
        } else {
            Log.e(TAG, "GMHelper: application初始化");
            initBroadCast();
            creatHnitThread();
            CheckHotResourcesVersion();
        }
    }

    /**
     * Does nothing while hnitThread is null, that is before setup, or after a logout until the
     * next login.
     */
    public void setTimerListener(TimerListener listener) {
        if (hnitThread != null) {
            hnitThread.setTimerListener(listener);
        }
    }

    /**
     * Only creates the thread; login_success starts it. The class lock keeps two callers from each
     * creating one.
     */
    private void creatHnitThread() {
        synchronized (GMHelper.class) {
            if (hnitThread == null) {
                //创建线程在运行的时候需要手动调用start
                hnitThread = new HnitThread(activity, onOpenStoreListener);
            }
        }
    }

    //注册登出、登录、角色上报的广播
    private void initBroadCast() {
        // Everything below needs an activity, both for the lifecycle fragment and for registering
        // the receiver.
        if (activity != null) {
            initLifeMethod();
            GMSDKBroadcast broadcast = new GMSDKBroadcast();
            List<String> actions = new ArrayList<>();
            actions.add(LogoutListen.ACTION_SUCCESS);
            actions.add(LoginListen.ACTION_SUCCESS);
            actions.add(GameInforListen.ACTION_SUCCESS);
            //如果广播不是有序广播则注册广播
            if (!broadcast.isOrderedBroadcast()) {
                SuperUtil.register_broadcast(activity, broadcast, actions);
            }
            // Logout tears everything down. It closes the hint, stops the thread, halts
            // online-time counting, closes all three store dialogs and drops the cached role, so
            // nothing from the old account survives.
            broadcast.setLogoutListen(new LogoutListen() {
                @Override
                public void logout_success(String arg0) {
                    Log.e(TAG, "Logout成功:" + arg0);
                    //登出成功后 删除本地的Userinfo
                    SuperHelper.geApi().getGameHandle().removeUserInfo();
                    loginSuccess = false;
                    if (hnitThread != null) {
                        if (hnitView != null && hnitView.isShowing()) {
                            hnitView.dismiss();
                            hnitView = null;
                        }
                        hnitThread.setRun(false);
                        hnitThread.refresh();
                        hnitThread.interrupt();
                        // The stopped thread is discarded because a Thread cannot be started
                        // again; the next login builds a new one.
                        hnitThread = null;
                    }
                    //使用工具类中断在线时长统计
                    OnLineTimeUtil.getInstance().interruptThread();
                    if (gmdialog != null) {
                        gmdialog.onDestory(true);
                        gmdialog = null;
                    }
                    if (resourcesStore != null) {
                        resourcesStore.hide();
                        resourcesStore = null;
                    }
                    if (gm != null) {
                        gm.onDestory();
                        gm = null;
                    }
                    infor = null;
                }

                @Override
                public void logout_defeat(String arg0) {
                    Log.e(TAG, "道具商城监听Logout_defeat:" + arg0);
                }

                @Override
                public void defeat(String arg0) {
                    Log.e(TAG, "logout失败:" + arg0);
                }
            });
            broadcast.setLoginListen(new LoginListen() {

                @Override
                public void login_success(String arg0) {
                    Log.e(TAG, "登录成功");
                    // start is called only while the thread is NEW, because starting a thread
                    // twice throws IllegalThreadStateException. A running thread just gets setRun
                    // and refresh.
                    if (hnitThread != null) {
                        hnitThread.setRun(true);
                        hnitThread.refresh();
                        //未登出再次登录时线程已在运行，只重置计数
                        if (hnitThread.getState() == Thread.State.NEW) hnitThread.start();
                    } else {
                        hnitThread = new HnitThread(activity, onOpenStoreListener);
                        hnitThread.setRun(true);
                        hnitThread.refresh();
                        hnitThread.start();
                    }
                    //使用工具类启动在线时长统计
                    OnLineTimeUtil.getInstance().runTimeThread();
                    // Makes the next role report count as a server entry, and makes getInfo
                    // re-read the remark for the account now logged in.
                    isFirstUpload = true;
                    infor = null;
                }

                @Override
                public void login_defeat(String arg0) {
                    Log.e(TAG, "login_defeat:" + arg0);
                }

                @Override
                public void defeat(String arg0) {
                    Log.e(TAG, "defeat:" + arg0);
                }
            });
            broadcast.setInforListen(new GameInforListen() {
                @Override
                public void game_info_success(String s) {
                    Log.e(TAG, "角色上报成功:" + s);
                    if (!TextUtils.isEmpty(s)) {
                        // A report counts as entering when its text contains "enterserver", or
                        // when it is the first report since login. Only then do loginSuccess and
                        // the time refresh happen, so level-up reports alone never open the
                        // stores.
                        if (s.contains("enterserver") || isFirstUpload) {
                            //角色进入游戏时记录次数  角色升级不记录
                            luck_continue_request = true;
                            loginSuccess = true;
                            refreshConfigTime();
                            isFirstUpload = false;
                        }
                    }
                    if (!TextUtils.isEmpty(s) && s.contains("role_level") && s.contains("levelup")) {
                        try {
                            // Takes the text after "role_level" plus one separator character, up
                            // to the next comma: "role_level=35,levelup" gives "35".
                            String level = s.substring(s.indexOf("role_level") + "role_level".length() + 1, s.indexOf(",", s.indexOf("role_level")));
                            Log.e("GMStore", "等级达到:" + level);
                            getInfo().setRole_level(level);
                            if (!TextUtils.isEmpty(level)) {
                                // Without a level-range config from the server there is nothing to
                                // compare against, so the callback ends here.
                                if (null == Config.getInstance().getLevelRange()) {
                                    return;
                                }
                                int lv = Integer.parseInt(level);
                                for (int i = 0; i < Config.getInstance().getLevelRange().length(); i++) {
                                    // Each entry is "min,max" with both ends inclusive: "30,40"
                                    // matches levels 30 through 40. A level in two ranges calls
                                    // requestLevelRangeData twice, and requestFlag drops the
                                    // second call while the first is pending.
                                    String[] temp = Config.getInstance().getLevelRange().getString(i).split(",");
                                    if (lv >= Integer.parseInt(temp[0]) && lv <= Integer.parseInt(temp[1])) {
                                        requestLevelRangeData(level);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void game_info_defeat(String s) {

                }

                @Override
                public void defeat(String s) {

                }
            });
        }
    }

    /**
     * 初始化操作 在app加载的时候进行初始化
     *
     * @param application
     * @deprecated
     */
    @Deprecated
    public static GMHelper init(Application application) {
        Log.e("zc", "GMHelper init");
        if (sdk == null) {
            synchronized (GMHelper.class.getName()) {
                sdk = new GMHelper(application);
            }
        }
        return sdk;
    }

    public static GMHelper init(Activity activity) {
        Log.e("zc", "GMHelper init");
        if (sdk == null) {
            synchronized (GMHelper.class.getName()) {
                sdk = new GMHelper(activity);
            }
        }
        return sdk;
    }

    public GMHelper(Activity activity) {
        this.activity = activity;
        Log.e(TAG, "GMHelper: activity初始化");
        if (activity == null) {
            handler.sendEmptyMessageDelayed(1002, 3000);
        } else {
            initBroadCast();
            creatHnitThread();
            CheckHotResourcesVersion();
        }
    }

    //请求配置中的时间数据
    private void refreshConfigTime() {
        // Reached only after a role has entered a server. It fetches the store index just to
        // update Config's time block; a status other than 200 changes nothing.
        if (loginSuccess) {
            Map<String, Object> params = new HashMap<>();
            params.put("game_id", getInfo().getGame_id());
            params.put("server_id", getInfo().getServer_id());
            HttpFactory.getDataAsync(Api.MENU_NEW_INDEX, params, new HttpFactory.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    Log.e(Constant.tagError, "获取信息=请求失败:" + e.toString());
                }

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject object = new JSONObject(response);
                        if (object.getInt("status") == 200) {
                            JSONObject time = object.getJSONObject("time");
                            Config.getInstance().updateTime(time);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e(Constant.tagError, "获取信息=json解析失败:" + e.toString());
                    }
                }
            });
        }
    }

    //等级区间 弹窗数据请求
    private void requestLevelRangeData(String level) {
        // The flag is set before the call and cleared in both callbacks, so only one level request
        // runs at a time.
        if (!requestFlag) {
            Map<String, Object> params = new HashMap<>();
            params.put("game_id", SuperUtil.getManifest("Super_Game_ID"));
            params.put("role_id", getInfo().getRole_id());
            params.put("server_id", getInfo().getServer_id());
            params.put("platform_id", SuperUtil.getManifest("Super_Channe_ID"));
            params.put("level", level);
            requestFlag = true;
            HttpFactory.getDataAsync(Api.LEVEL_STORE_REPORT, params, new HttpFactory.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    Log.e(Constant.tagError, "GM请求对应等级礼包数据失败:" + e.toString());
                    requestFlag = false;
                }

                @Override
                public void onResponse(String response) {
                    requestFlag = false;
                    try {
                        JSONObject object = new JSONObject(response);
                        Log.e("TAg", response);
                        if (object.getInt("status") == 200) {
                            // The dialog is created once and reused; later level-ups only reshow
                            // it and refresh its data.
                            if (levelDialog == null) {
                                levelDialog = new LevelTipsDialog(activity, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                });
                            }
                            if (!levelDialog.isShowing()) {
                                levelDialog.show();
                            }
                            levelDialog.refreshData(object.getString("data"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e(Constant.tagError, "GM请求对应等级礼包数据json解析失败:" + e.toString());
                    }
                }
            });
        }
    }

    /**
     * 从调用超级平台支付的类中获取需要用到的参数值并写入info实体
     *
     * @return
     */
    private GmInfor parseInfor() {
        // Reads five required keys with getString and the rest with optString, which gives "" when
        // a key is absent. Every setter runs after every read, so one missing required key skips
        // all of them. That case shows a toast and returns an empty GmInfor.
        GmInfor infor = new GmInfor();
        String sdk_remark = SuperHelper.geApi().getGameHandle().getRemark();
        Log.e(TAG, "parseInfor");
        try {
            JSONObject jsonObject = new JSONObject(sdk_remark);
            String role_name = jsonObject.getString("role_name");
            String service_id = jsonObject.getString("service_id");
            String service_name = jsonObject.getString("service_name");
            String super_role_id = jsonObject.getString("super_role_id");
            String token = jsonObject.optString("super_token");
            String user_id = jsonObject.optString("super_user_id");
            String game_id = SuperUtil.getManifest("Super_Game_ID");
            String platform_id = SuperUtil.getManifest("Super_Channe_ID");
            String cp_role_id = jsonObject.optString("cp_role_id");
            String role_level = jsonObject.getString("role_level");
            // The role id stored is super_role_id and the server id is service_id; game and
            // platform ids come from the manifest, not the remark.
            infor.setRole_id(super_role_id);
            infor.setServer_id(service_id);
            infor.setToken(token);
            infor.setSuper_user_id(user_id);//super_user_id
            infor.setGame_id(game_id);
            infor.setPlatform_id(platform_id);
            infor.setCp_role_id(cp_role_id);
            infor.setRole_name(role_name);
            infor.setServer_name(service_name);
            infor.setRole_level(role_level);
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(activity, MResource.getIdByName(activity, "string", "str_jssbsb"), Toast.LENGTH_SHORT).show();
        }
        return infor;
    }

    /**
     * Throws if neither init overload has run, so every static entry point needs init first.
     */
    public static GMHelper geApi() {
        if (sdk == null) {
            throw new RuntimeException("GMHelper未初始化");
        }
        return sdk;
    }


    /**
     * Cached until a login or logout sets infor back to null.
     */
    public static GmInfor getInfo() {
        if (infor == null) {
            infor = geApi().parseInfor();
        }
        return infor;
    }

    /**
     * @param activity
     * @param listener
     * @deprecated 打开GM福利商城
     */
    @Deprecated
    public void openGMStore(final Activity activity, GmTopupListen listener) {
        this.activity = activity;
        topupListen = listener;
        requestGmStore("");
    }

    /**
     * 打开GM福利商城tab指定到等级礼包
     */
    public void openGMStoreLevel() {
        requestGmStore("8");
    }

    private void requestResourcesStore() {
        Log.e(TAG, "requestResourcesStore: " + loginSuccess);
        // Needs a role that has entered a server, with non-empty role and server ids; otherwise
        // the call only logs or does nothing.
        if (loginSuccess) {
            if (!TextUtils.isEmpty(getInfo().getRole_id()) && !TextUtils.isEmpty(getInfo().getServer_id())) {
                // The dialog is built on the UI thread, hidden at once and reused by later calls.
                // It is torn down only by logout or by opening the GM store.
                if (resourcesStore == null) {
                    //ui更新要在主线程
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            resourcesStore = new NewResourcesStoreDialog(activity, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            });
                            resourcesStore.hide();
                            UIUtils.getInstance(activity).register(resourcesStore.contentView);
                        }
                    });
                }
                // Skipped while a level-range request is in flight.
                if (!requestFlag) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("game_id", getInfo().getGame_id());
                    params.put("role_id", getInfo().getRole_id());
                    params.put("server_id", getInfo().getServer_id());
                    HttpFactory.getDataAsync(Api.RESOURCES_GOODS_NEW_LIST, params, new HttpFactory.ResultCallback<String>() {
                        @Override
                        public void onError(Request request, Exception e) {
                            Log.e(Constant.tagError, "无限资源阁商城商品列表获取失败:" + e.toString());
                        }

                        @Override
                        public void onResponse(String string) {
                            Log.e("resourcestore", "无限资源阁商城商品列表数据:" + string);
                            try {
                                JSONObject object = new JSONObject(string);
                                if (object.getInt("status") == 200) {
                                    try {
                                        // Used only to check that data exists. Without data, with
                                        // a non-200 status or with unparsable JSON, the not-open
                                        // view is shown instead.
                                        object.getString("data");

                                        // The GM store is destroyed before the resource store is
                                        // shown, so the two are not open together.
                                        if (gmdialog != null) {
                                            gmdialog.onDestory(true);
                                            gmdialog = null;
                                            System.gc();
                                        }
                                        //判断是否在主线程打开福利商城
                                        if (isMainThread()) {
                                            resourcesStore.show();
                                            resourcesStore.ChoseZYG();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        resourcesStore.ShowNoOpen();
                                    }
                                } else {//处理请求失败的数据
                                    resourcesStore.ShowNoOpen();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Log.e("resourcestore", "无限资源阁商城商品列表数据:" + string);
                                resourcesStore.ShowNoOpen();
                            }
                        }
                    });
                }

            } else {
                Log.e("zc", "Roleid:为空 serverid为空");
            }
        }
    }

    public void requestGmStore(String index) {
        // Needs a role that entered a server, no level request pending, and a non-empty server id.
        if (loginSuccess && !requestFlag) {
            if (TextUtils.isEmpty(getInfo().getServer_id())) {
                Log.e("zc", "未获取到服务器id");
            } else {
                Map<String, Object> params = new HashMap<>();
                params.put("game_id", getInfo().getGame_id());
                params.put("server_id", getInfo().getServer_id());
                HttpFactory.getDataAsync(Api.MENU_NEW_INDEX, params, new HttpFactory.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e(Constant.tagError, "GM商城信息获取失败:" + e.toString());
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.getInt("status") == 200) {
                                // The tab list is passed to the dialog as raw JSON text.
                                final String tabList = object.getJSONArray("data").toString();
                                // This tests the raw response text, not the parsed keys; when it
                                // matches, the time block updates Config before the dialog is
                                // built.
                                if (response.contains("time")) {
                                    JSONObject time = object.getJSONObject("time");
                                    Config.getInstance().updateTime(time);
                                }

                                // Dialog work is moved to the UI thread. Any resource store is
                                // dropped and the old GM dialog destroyed before a new one opens
                                // on the requested index.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isMainThread()) {
                                            //回收资源阁的弹窗资源
                                            if (resourcesStore != null) {
                                                resourcesStore.hide();
                                                resourcesStore = null;
                                                System.gc();
                                            }
                                            if (gmdialog != null) {
                                                gmdialog.onDestory(true);
                                            }
                                            gmdialog = new NewGMStoreDialog(activity, tabList, index, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // The close listener dismisses the dialog's inner
                                                    // gmDialog.
                                                    gmdialog.gmDialog.dismiss();
                                                }
                                            });
                                            gmdialog.show();
                                        } else {
                                            Toast.makeText(activity, "未在主线程打开活动商城", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("zc", "GM商城展示的栏目json解析失败:" + e.toString());
                        }
                    }
                });
            }
        }
    }

    /**
     * 打开GM商城，按类型区分打开活动福利商城或无限资源阁
     *
     * @param functionType
     * @param activity
     * @param listener
     */
    public void openGMStore(FunctionType functionType, Activity activity, IGmTopupListen listener) {
        // The activity and listener are stored before dispatch, so the store request that follows
        // uses this activity.
        this.activity = activity;
        iTopupListen = listener;
        switch (functionType) {
            case GMStore:
                //活动福利商城
                requestGmStore("");
                break;
            case ResourcesStore:
                //无限资源阁
                requestResourcesStore();
                break;
            case SuperDiscount:
                //超级折扣
                requestSuperDiscount();
                break;
        }
    }

    private void requestSuperDiscount() {
        if (loginSuccess) {
            // The discount dialog is created once on the UI thread and shown again on later calls;
            // logout destroys it.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (gm == null) {
                        gm = new GMStoreDialog(activity, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                    }
                    gm.show();
                }
            });
        }
    }

    /**
     * 废弃的打开GM商城方法
     *
     * @param activity
     * @param listener
     * @deprecated
     */
    @Deprecated
    public void openGMStore(final Activity activity, IGmTopupListen listener) {
        this.activity = activity;
        iTopupListen = listener;
        requestGmStore("");
    }

    private boolean isMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }


    //视频广告弹窗
    public VideoAdDialog videoAdDialog;

    /**
     * Builds a new dialog on every call, using the activity last stored.
     */
    public void showVideoAd(VideoGiftBean videoGiftBean) {
        videoAdDialog = new VideoAdDialog(activity, videoGiftBean);
        videoAdDialog.show();
    }

    //判断文件是否存在
    public boolean fileIsExists(String strFile) {
        // Returns false for a missing path and for any exception, such as a null path.
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }

        } catch (Exception e) {
            return false;
        }

        return true;
    }


    public void downLoadAdVideo() {
        // The video is saved to the advideo cache folder as AdVideo.mp4, and Config holds that
        // path.
        Config.getInstance().setLocalAdVideoPath(com.caldavel.gmsupersdk.util.FileUtils.getCacheDirectory(activity, "advideo").getAbsolutePath() + "/AdVideo.mp4");
        Map<String, Object> params = new HashMap<>();
        params.put("game_id", getInfo().getGame_id());
        params.put("platform_id", getInfo().getPlatform_id());
        params.put("role_id", getInfo().getRole_id());
        params.put("server_id", getInfo().getServer_id());

        /**
         * 屏幕的方向
         */
        params.put("screen_type",  activity.getResources().getConfiguration().orientation== Configuration.ORIENTATION_PORTRAIT ?2 : 1);
        HttpFactory.getDataAsync(Api.FREE_VIDEO_GIFT, params, new HttpFactory.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Read before the status check; a response without data throws here and only
                    // logs.
                    String data = jsonObject.getString("data");

                    if (jsonObject.getInt("status") == 200) {
                        // "[]" or an empty value means no video gift; otherwise data must be an
                        // object holding video_url.
                        if (!"[]".equals(data) && !TextUtils.isEmpty(data)) {

                            final JSONObject data1 = jsonObject.getJSONObject("data");
                            video_url = data1.getString("video_url");

                            if (TextUtils.isEmpty(video_url)) {
                                return;
                            }

                            // Skips the download when this URL matches the one saved after the
                            // last finished download.
                            if (GmStoreSpUtil.get(activity, Config.getInstance().getAD_VIDEO_SP_KEY(), "").equals(video_url)) {
                                Log.e("download_video", "此广告视频链接已经下载了: " + video_url);
                                return;
                            }

                            // The download runs off the main thread. The downloader gets the
                            // main-thread handler, which records the URL when the finished message
                            // arrives.
                            new Thread() {
                                @SuppressLint("HandlerLeak")
                                @Override
                                public void run() {
                                    super.run();

                                    try {
                                        BreakpointDownloader downloader = new BreakpointDownloader(1, data1.getString("video_url"), handler, activity);
                                        downloader.download();
                                    } catch (IOException | JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            }.start();


                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("loaded_string", " 请求视频礼包并下载资源json解析失败:" + e.toString());
                }
            }
        });

    }


    private void initLifeMethod() {
        // The tag lets a later call find the fragment already attached to this activity and reuse
        // it instead of adding a second one.
        final String tag = "LifeCycleFragment";
        // Gives OnLineTimeUtil the activity before the no-argument getInstance calls below.
        OnLineTimeUtil.getInstance(activity);
        FragmentManager fragmentManager = activity.getFragmentManager();
        LifeCycleFragment fragmentByTag = (LifeCycleFragment) fragmentManager.findFragmentByTag(tag);
        if (fragmentByTag == null) {
            fragmentByTag = new LifeCycleFragment();
            // commitAllowingStateLoss lets the fragment be added even after the activity has saved
            // its state.
            fragmentManager.beginTransaction().add(fragmentByTag, tag).commitAllowingStateLoss();
        }
        fragmentByTag.setLifeCycleListener(new LifeCycleListener() {
            @Override
            public void onActivityCreated() {
            }

            @Override
            public void onActivityStarted() {
                // Activity start and stop resume and pause the online-time count, so time in the
                // background is not counted.
                OnLineTimeUtil.getInstance().OnStart();
            }

            @Override
            public void onActivityResumed() {

            }

            @Override
            public void onActivityPaused() {

            }

            @Override
            public void onActivityStopped() {
                OnLineTimeUtil.getInstance().onStop();
            }

            @Override
            public void onActivitySaveInstanceState() {

            }

            @Override
            public void onActivityDestroyed() {

            }
        });
        OnLineTimeUtil.getInstance().addTimeStepListener(new TimeThreadStepListener() {
            @Override
            public void run(int dayOnLineTime) {
                Log.e("在线时长:", "dayOnLineTime:" + dayOnLineTime);
            }
        }, 3);
    }

    private void CheckHotResourcesVersion() {
        Log.e("TAG", "开始校验资源版本");
        //获取程序工作本地路径
        final String mLocalPath = activity.getFilesDir().getAbsolutePath();
        final String SUPER_RESOURCESPATH = mLocalPath + "/Resources";
        File mFile = new File(SUPER_RESOURCESPATH);
        if (!mFile.exists()) {
            mFile.mkdir();
        }
        loadVersionText(mLocalPath + "/Resources", mLocalPath + "/Resources/version.txt");
        String url = Api.HOT_RESOURCES_PATH + "/hotResourcesVersion.txt";
        // The remote version file is saved into the app's files directory; response is its local
        // path.
        HttpFactory.downloadFileAsync(url, mLocalPath, new HttpFactory.DownloadResultCallBack<String>() {
            @Override
            public void onProgress(long total, long current) {

            }

            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                String json = com.caldavel.base.FileUtils.ReadTxtFile(response);

                try {
                    ResourcesBean bean = JsonFactory.getInstance().jsonToObject(json, ResourcesBean.class);
                    // When the server version is newer, the whole Resources folder is deleted
                    // before the new zip is fetched. A missing or unparsable remote file ends in
                    // the catch, which only logs.
                    if (StringUtil.versionCompare(bean.getVersion(), Config.getInstance().getResourcesVersion())) {
                        Log.e("TAG", "资源版本比对结果:需要更新资源");
                        File mfile = new File(mLocalPath + "/Resources");
                        if (mfile.exists()) {
                            ZipUtil.deleteDirWihtFile(mfile);
                        }
                        updateHotResources(response);
                    } else {
                        Log.e("TAG", "资源版本比对结果:本地版本>=服务器版本 不需要更新资源");
                    }
                } catch (Exception e) {
                    Log.e("TAG", "服务器无资源 无需下载");
                }
            }
        });
    }

    /**
     * versionPath is the downloaded remote version file, copied in only after the zip arrives. A
     * failed download keeps the old version file, so the next start tries again.
     */
    private void updateHotResources(final String versionPath) {
        final String mLocalPath = activity.getFilesDir().getAbsolutePath();
        final String SUPER_RESOURCESPATH = mLocalPath + "/Resources";
        final String path = Api.HOT_RESOURCES_PATH + "/HotResources.zip";
        File mFile = new File(SUPER_RESOURCESPATH);
        // Needed because the caller has just deleted the Resources folder.
        if (!mFile.exists()) {
            mFile.mkdir();
        }
        HttpFactory.downloadFileAsync(path, mLocalPath, new HttpFactory.DownloadResultCallBack<String>() {
            @Override
            public void onProgress(long total, long current) {

            }

            @Override
            public void onError(Request request, Exception e) {
                Log.e("TAG", "下载失败：" + e.toString());
            }

            @Override
            public void onResponse(String response) {
                Log.e("TAG", "下载资源成功，保存地址：" + response);
                try {
                    //资源包下载成功后才记录新版本，下载失败时下次启动会重新下载
                    com.caldavel.base.FileUtils.copyFile(versionPath, SUPER_RESOURCESPATH + "/version.txt");
                    ZipUtil.UnZipFolder(response, SUPER_RESOURCESPATH);
                    // Reloading puts the new image paths and version into Config right away,
                    // without a restart.
                    loadVersionText(SUPER_RESOURCESPATH, SUPER_RESOURCESPATH + "/version.txt");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void loadVersionText(final String filesPath, final String versionPath) {
        // If the parse yields null, for example when the file is missing or unreadable, Config
        // keeps its current values.
        String json = com.caldavel.base.FileUtils.ReadTxtFile(versionPath);
        ResourcesBean resourcesBean = JsonFactory.getInstance().jsonToObject(json, ResourcesBean.class);
        if (resourcesBean != null) {

            // No separator is added, so names must start with "/": "/bg.png" becomes
            // ".../Resources/bg.png". An empty name leaves that Config entry unchanged.
            if (!TextUtils.isEmpty(resourcesBean.getImg_active_bg())) {
                Config.getInstance().setImg_active_bg(filesPath + resourcesBean.getImg_active_bg());
            }
            if (!TextUtils.isEmpty(resourcesBean.getImg_active_btn())) {
                Config.getInstance().setImg_active_btn(filesPath + resourcesBean.getImg_active_btn());
            }
            if (!TextUtils.isEmpty(resourcesBean.getImg_active_itembg())) {
                Config.getInstance().setImg_active_itembg(filesPath + resourcesBean.getImg_active_itembg());
            }
            if (!TextUtils.isEmpty(resourcesBean.getImg_active_toptitlebg())) {
                Config.getInstance().setImg_active_toptitlebg(filesPath + resourcesBean.getImg_active_toptitlebg());
            }
            if (!TextUtils.isEmpty(resourcesBean.getImg_day_bg())) {
                Config.getInstance().setImg_day_bg(filesPath + resourcesBean.getImg_day_bg());
            }
            if (!TextUtils.isEmpty(resourcesBean.getImg_day_btn())) {
                Config.getInstance().setImg_day_btn(filesPath + resourcesBean.getImg_day_btn());
            }
            if (!TextUtils.isEmpty(resourcesBean.getImg_day_itembg())) {
                Config.getInstance().setImg_day_itembg(filesPath + resourcesBean.getImg_day_itembg());
            }
            if (!TextUtils.isEmpty(resourcesBean.getImg_day_toptitlebg())) {
                Config.getInstance().setImg_day_toptitlebg(filesPath + resourcesBean.getImg_day_toptitlebg());
            }
            if (!TextUtils.isEmpty(resourcesBean.getImg_luck_bg())) {
                Config.getInstance().setImg_luck_bg(filesPath + resourcesBean.getImg_luck_bg());
            }
            if (!TextUtils.isEmpty(resourcesBean.getImg_luck_btn())) {
                Config.getInstance().setImg_luck_btn(filesPath + resourcesBean.getImg_luck_btn());
            }
            if (!TextUtils.isEmpty(resourcesBean.getVersion())) {
                Config.getInstance().setResourcesVersion(resourcesBean.getVersion());
                Log.e("TAG", "当前资源版本:" + Config.getInstance().getResourcesVersion());
            }
        }

    }
}
