/*
 * Builds and runs a full-screen store dialog whose pages (gm, vip, xianshi, level, daijinquan and
 * mouthcard) are inflated lazily into one shared frame the first time their tab is checked. The
 * constructor creates the Dialog and root view and then calls initUI, which wires the tab
 * RadioGroup; initSwitch then shows only the tabs named in a JSON array and checks the starting
 * one. Each request goes through HttpFactory asynchronously: its callback stores the raw response
 * in a field and posts a numbered message to the main-looper handler, which parses the JSON into
 * the lists the adapters are bound to. GM and VIP selections live in public select* fields, which
 * the click methods update and payGoods reads. A second handler, mHandler, runs the
 * once-per-second xianshi countdown and passes web page callbacks on to JavaScript.
 */
package com.caldavel.gmsupersdk.dialog;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.caldavel.base.HttpFactory;
import com.caldavel.gmsupersdk.adapter.GameList128Adapter;
import com.caldavel.gmsupersdk.adapter.GmContentBaseAdapter;
import com.caldavel.gmsupersdk.adapter.GmTitleBaseAdapter;
import com.caldavel.gmsupersdk.adapter.LevelAdapter;
import com.caldavel.gmsupersdk.adapter.LuckAdapter;
import com.caldavel.gmsupersdk.adapter.VipContentBaseAdapter;
import com.caldavel.gmsupersdk.adapter.VipTitleBaseAdapter;
import com.caldavel.gmsupersdk.adapter.XianshiAdapter;
import com.caldavel.gmsupersdk.base.GMHelper;
import com.caldavel.gmsupersdk.bean.GameItemBean;
import com.caldavel.gmsupersdk.bean.LevelItemBean;
import com.caldavel.gmsupersdk.bean.ResponseBean;
import com.caldavel.gmsupersdk.bean.SelectPropBean;
import com.caldavel.gmsupersdk.bean.VideoGiftBean;
import com.caldavel.gmsupersdk.bean.XianshiBean;
import com.caldavel.gmsupersdk.constant.Api;
import com.caldavel.gmsupersdk.constant.Config;
import com.caldavel.gmsupersdk.listener.TimerListener;
import com.caldavel.gmsupersdk.listener.XianshiPropListent;
import com.caldavel.gmsupersdk.util.Constant;
import com.caldavel.gmsupersdk.util.GmStoreSpUtil;
import com.caldavel.gmsupersdk.util.LanguageUtil;
import com.caldavel.gmsupersdk.util.MResource;
import com.caldavel.gmsupersdk.util.StringUtil;
import com.caldavel.gmsupersdk.util.SuperUtil;
import com.caldavel.gmsupersdk.util.adaptation.UIUtils;
import okhttp3.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so one onClick can serve the close, pay and top-up buttons. It tells
 * them apart by comparing the clicked view's id with ids resolved by resource name on each click.
 */
public class NewGMStoreDialog implements View.OnClickListener {
    private RelativeLayout gmRootView;
    /**
     * Left-column category rows for the GM page, one map per server category with keys id, title
     * and isSelect ("yes" for exactly one row). The _test twin is a staging list filled during
     * parsing and then copied across with addAll.
     */
    public List<Map<String, Object>> gm_list1 = new ArrayList<>();
    public List<Map<String, Object>> gm_list1_test = new ArrayList<>();
    /**
     * Every GM item from every category, each map tagged with "type" set to its category index as
     * a string. This lets clickFirstListItem filter the items for one category without re-parsing
     * the response.
     */
    public List<Map<String, String>> gm_list2 = new ArrayList<>();

    /**
     * Items shown in the GM grid for the selected category; gmContentBaseAdapter holds this exact
     * list instance, so it is only ever cleared and refilled, never reassigned. After a fresh load
     * its rows are separate copies of the first category's maps; after a category click they are
     * the same map objects as in gm_list2. That is why purchase flags are written into both lists.
     */
    public List<Map<String, String>> gm_realData = new ArrayList<>();
    public List<Map<String, String>> gm_realData_test = new ArrayList<>();

    //vip商城
    public List<Map<String, Object>> vip_list1 = new ArrayList<>();
    /**
     * VIP counterparts of the GM lists, filled by handler message 1005 and refreshed by
     * clickFirstListItem2. They follow the same rules: staging _test lists, a "type" tag for the
     * category index, and a realData list the adapter keeps by reference.
     */
    public List<Map<String, Object>> vip_list1_test = new ArrayList<>();
    public List<Map<String, String>> vip_list2 = new ArrayList<>();
    public List<Map<String, String>> vip_realData = new ArrayList<>();
    public List<Map<String, String>> vip_realData_test = new ArrayList<>();

    //等级限购礼包数据
    private String levelStoreData = "";

    //限时礼包
    private String xianshiData = "";
    /**
     * Beans rendered by xianshiAdapter. They are cleared and rebuilt on each 1007 message, and
     * clearXianShiSelect resets their selections.
     */
    private List<XianshiBean> xianshi_list = new ArrayList<>();

    /**
     * Beans rendered by levelAdapter. Message 1009 ticks drop entries whose remaining lost_time
     * has reached zero.
     */
    private List<LevelItemBean> level_list = new ArrayList<LevelItemBean>();

    private GmTitleBaseAdapter gmTitleBaseAdapter;
    private GmContentBaseAdapter gmContentBaseAdapter;
    private VipTitleBaseAdapter vipTitleBaseAdapter;
    private VipContentBaseAdapter vipContentBaseAdapter;
    private XianshiAdapter xianshiAdapter;
    private LevelAdapter levelAdapter;
    /**
     * gm_id (the category-level purchase id) of the selected GM item. onClick refuses to call
     * payGoods while this is empty, and clickFirstListItem empties it when a category has no
     * items.
     */
    public String selectGoodsId_gm = "";//数据
    public String selectGoodsId_vip = "";//数据
    public String selectGoodsGiftId_gm = "";//数据
    public String selectGoodsGiftId_vip = "";//数据
    public String selectGoodsName_gm = "";//数据gm_descNameTv_
    public String selectGoodsName_vip = "";//数据vip_descNameTv_
    public String selectGoodsImg_gm = "";
    public String selectGoodsImg_vip = "";
    /**
     * Item amount and display data kept alongside the ids. In the GM and VIP purchase requests
     * built here, only selectLevel_* is sent to the server.
     */
    public String selectGoodsNum_gm = "";
    public String selectGoodsNum_vip = "";

    /**
     * The item's "id" (the server's mid), which the purchase-status JSON uses as its key.
     */
    public String selectId_gm = "";//唯一ID gmlistview2唯一标识
    public String selectId_vip = "";//唯一ID
    /**
     * Level of the selected GM category. payGoods posts it as "level" and, on success, marks every
     * item with this level as purchased.
     */
    public String selectLevel_gm = "";//gm商城，限购礼包等级
    /**
     * String flag copied from isPurchased. "1" makes payGoods show the already-received hint
     * instead of sending a request; "0" is the initial value.
     */
    public String selectLevelIsGet_gm = "0";//是否购买

    public String selectLevel_vip = "";//vip商城，限购礼包等级
    public String selectLevelIsGet_vip = "0";//是否购买


    private TextView gm_gmDescTv, gm_gm_desc1, gm_gm_desc2, gm_gm_desc3, gm_descNameTv, gm_descTv, gmYczBtn;//设置数据gm
    private TextView vip_gmDescTv, vip_descNameTv, vip_descTv, vipYczBtn;//设置数据vip
    private TextView gm_vip_desc1, gm_vip_desc2, gm_vip_desc3;//设置数据vip 规则

    private ImageView gm_topUpBtn, gm_pay_btn;// 充值按钮  支付按钮gm
    private ImageView vip_topUpBtn, vip_pay_btn;// 充值按钮  支付按钮vip

    private ListView gm_lv1, vip_lv1;// 等级标题title 数据 gm
    private GridView gm_lv2, vip_lv2;// 右侧列表  商品列表
    /**
     * Screen size in pixels, refreshed from the activity's display metrics at each payAnimation
     * call to place the floating success hint.
     */
    private int widthPixels = 0;
    private int heightPixels = 0;
    /**
     * Page roots inflated into gm_gmstore_fragment. Each stays null until its tab is first
     * checked, which is why selectModule null-checks every one.
     */
    private RelativeLayout xianshi_layout, gm_layout, vip_layout, daijinquan_layout, mouthcard_layout, level_layout;

    private RadioGroup gm_gmstore_tab_rg;
    private RadioButton gmBtn, levelBtn, vipstoreBtn, xianshiBtn, daijinBtn, monthCardBtn;
    private FrameLayout gm_gmstore_fragment;//xml中id=gm_gmstore_fragment

    public Context context;
    private Activity activity;
    private View view;

    private TextView gm_fragment_daijinquan_rb1;//资源广场
    private TextView gm_fragment_daijinquan_rb2;//128 eg
    private LinearLayout gm_fragment_daijinquan_rg;//资源广场，128 eg单选布局
    private GridView daijinquan_game_list;


    private View.OnClickListener closeListener;

    /**
     * The Android Dialog that actually hosts the content view. show, isShow and setCancelable
     * delegate to it, and its dismiss listener runs onDestory(false).
     */
    public Dialog gmDialog;

    /**
     * Notice text view on the level page, looked up in initLEVEL and filled from notice_content by
     * message 1008.
     */
    private TextView bTextView;

    private int activity_dpi;
    private RelativeLayout closeBtn;
    private WebView gmWebView;
    /**
     * Raw JSON from the last GM or VIP store request. Both addGMStore and addVipStore write this
     * field; the message code (1003 or 1005), not the field, tells the handler which page to fill.
     */
    private String stringData = "";
    /**
     * Raw purchase-status responses, kept until handler messages 1004 and 1006 merge them into the
     * item maps.
     */
    private String gmPurchasedJson;
    private String vipPurchasedJson;
    /**
     * Hint views queued in creation order. The animation listener and the TV_ANIM_FINISH message
     * always act on index 0, so entries must be appended in the order their animations will end.
     */
    private List<View> list_View_tv = new ArrayList<>();
    private List<View> list_View_img = new ArrayList<>();
    private TextView titleTv;
    private LinearLayout djq_list;
    private TextView countDownTv, xianshiBottomTextView;
    private ListView xianshiListview;
    /**
     * Prop picker opened by setProp. The 1011 countdown message and onDestory(true) dismiss it,
     * and getdayGift's error path dismisses it as well.
     */
    public NewSelectPropDialog dialog;
    private XianshiPropListent propListent;

    /**
     * Lazy-inflation flags, one per page. The tab listener inflates a page only while its flag is
     * false, and onDestory(true) resets all of them.
     */
    private boolean GM_INIT = false;
    private boolean VIP_INIT = false;
    private boolean LEVEL_INIT = false;
    private boolean XIANSHI_INIT = false;
    private boolean DAIJINQUAN_INIT = false;
    private boolean MOUTHCARD_INIT = false;

    /**
     * IMG and TV codes are handled by the main-looper handler to hide a finished hint view.
     * GET_REMARK goes to mHandler to reach the web page.
     */
    private static final int IMG_ANIM_FINISH = 1001;//图动画完成
    private static final int TV_ANIM_FINISH = 1002;//文字动画完成
    private static final int GET_REMARK = 66885;
    /**
     * Page identifiers stored in currentIndex. These are separate from the string tab codes in
     * tabList ("1", "2", "3", "8", "11"), which initSwitch maps onto buttons.
     */
    public static final int GM_STORE = 1;
    public static final int VIP_STORE = 2;
    public static final int XIANSHI_STORE = 3;
    public static final int DAIJINQUAN_STORE = 4;
    public static final int MOUTHCARD_STORE = 5;
    private static final int LEVEL_STORE = 6;
    /**
     * Tab code to check initially. initSwitch resets it to "3" when that code is listed, and a
     * non-empty index argument overrides both.
     */
    private String ShowIndex = "3";
    private RelativeLayout gm_resources_content;
    private TopViewHolder topViewHolder;
    private ScrollView gm_resources_scroll;
    private ImageView gm_red_point;
    /**
     * Set by tab code "4" when LanguageUtil.isKO() is false. On the daijinquan page it decides
     * whether the web view may be shown and whether the rb1/rb2 switcher appears.
     */
    public boolean is128Show = false;
    /**
     * Set by tab code "9". When false, the daily red point ignores the video gift and
     * RequestDayData skips the video request.
     */
    public boolean videoShow = false;//是否显示视频奖励
    private boolean isAnimStart = false;
    /**
     * Page currently displayed, or 0 before any tab is checked. Besides selectModule, payGoods,
     * showNoCondition and payAnimation use it to choose between GM and VIP; any value other than
     * GM_STORE is treated as VIP.
     */
    public int currentIndex;
    /**
     * Handler code that dismisses the tips popup. showPopupwindow re-arms it with a two-second
     * delay.
     */
    private static final int REMOVE_POPWINDOW = 8;

    /**
     * Looks up the tab bar views, attaches the click and check listeners, hides every tab button,
     * and then lets initSwitch decide which to show. It relies on view having been inflated by the
     * constructor first.
     */
    public void initUI(String index) {
        //切换tab页面显示数据
        gm_gmstore_tab_rg = (RadioGroup) view.findViewById(MResource.getIdByName(context, "id", "gm_gmstore_tab_rg"));
        gmBtn = (RadioButton) view.findViewById(MResource.getIdByName(context, "id", "gmBtn"));
        levelBtn = (RadioButton) view.findViewById(MResource.getIdByName(context, "id", "levelBtn"));
        vipstoreBtn = (RadioButton) view.findViewById(MResource.getIdByName(context, "id", "vipstoreBtn"));
        xianshiBtn = (RadioButton) view.findViewById(MResource.getIdByName(context, "id", "xianshiBtn"));
        daijinBtn = (RadioButton) view.findViewById(MResource.getIdByName(context, "id", "daijinBtn"));
        monthCardBtn = (RadioButton) view.findViewById(MResource.getIdByName(context, "id", "monthCardBtn"));
        gm_red_point = (ImageView) view.findViewById(MResource.getIdByName(context, "id", "gm_red_point"));
        closeBtn = (RelativeLayout) view.findViewById(MResource.getIdByName(context, "id", "closeBtn"));
        // Any dismissal (close button, back key, or a page dismissing the dialog) only clears
        // xianshi selections. The full reset happens only through an explicit onDestory(true).
        gmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onDestory(false);
            }
        });
        closeBtn.setOnClickListener(this);
        gmBtn.setOnClickListener(this);
        monthCardBtn.setOnClickListener(this);
        xianshiBtn.setOnClickListener(this);
        vipstoreBtn.setOnClickListener(this);
        levelBtn.setOnClickListener(this);
        daijinBtn.setOnClickListener(this);
        // Start with all tabs hidden so that only codes present in tabList become visible.
        gmBtn.setVisibility(View.GONE);
        vipstoreBtn.setVisibility(View.GONE);
        xianshiBtn.setVisibility(View.GONE);
        monthCardBtn.setVisibility(View.GONE);
        levelBtn.setVisibility(View.GONE);
        daijinBtn.setVisibility(View.GONE);


        // Fires synchronously when initSwitch calls check, so the starting page is inflated and
        // its data requested while initUI is still running.
        gm_gmstore_tab_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == gmBtn.getId()) {
                    // GM and VIP request data only when switching in from a different page, so
                    // re-checking the current tab does not refetch.
                    if (!GM_INIT) initGmUi();
                    if (currentIndex != GM_STORE) {
                        addGMStore();
                        currentIndex = GM_STORE;
                        selectModule();
                    }
                } else if (checkedId == vipstoreBtn.getId()) {
                    if (!VIP_INIT) initVipUi();
                    if (currentIndex != VIP_STORE) {
                        addVipStore();
                        currentIndex = VIP_STORE;
                        selectModule();
                    }
                } else if (checkedId == xianshiBtn.getId()) {
                    // The xianshi and level pages refetch on every check, even when already
                    // current, so their lists reflect the latest purchases.
                    if (!XIANSHI_INIT) initXianshiUi();
                    addXianshiLibao();
                    currentIndex = XIANSHI_STORE;
                    selectModule();
                } else if (checkedId == levelBtn.getId()) {
                    if (!LEVEL_INIT) initLEVEL();
                    addLevelData();
                    currentIndex = LEVEL_STORE;
                    selectModule();
                } else if (checkedId == daijinBtn.getId()) {
                    // The daijinquan page uses checkRedPoint(true) instead of a direct request;
                    // that method decides whether the day gift, the video gift or the web view is
                    // shown.
                    if (!DAIJINQUAN_INIT) initDaijinquanUi();
                    if (currentIndex != DAIJINQUAN_STORE) {
                        checkRedPoint(true);
                        currentIndex = DAIJINQUAN_STORE;
                        selectModule();
                    }
                } else if (checkedId == monthCardBtn.getId()) {
                    // The mouthcard page is only inflated and displayed; no data request is made
                    // for it here.
                    if (!MOUTHCARD_INIT) initMouthCardUi();
                    currentIndex = MOUTHCARD_STORE;
                    selectModule();
                }
            }
        });

        //判断商品有无开启，有无类型
        initSwitch(index);
    }

    private String tabList = "";

    /**
     * Replaces the JSON array of tab codes; it takes effect at the next initSwitch call.
     */
    public void setTabList(String tabList) {
        this.tabList = tabList;
    }

    /**
     * Makes tab buttons visible for each code in tabList and checks the one matching ShowIndex.
     * For example, tabList ["1","3","9"] with an empty index gives ShowIndex "3": the GM and
     * xianshi buttons show, xianshi is checked (inflating and loading it), and videoShow becomes
     * true.
     */
    public void initSwitch(String index) {
        gmBtn.setVisibility(View.GONE);
        vipstoreBtn.setVisibility(View.GONE);
        xianshiBtn.setVisibility(View.GONE);
        levelBtn.setVisibility(View.GONE);
        daijinBtn.setVisibility(View.GONE);
        try {
            JSONArray array = new JSONArray(tabList);
            // First pass: only when code "3" is present is ShowIndex reset to it, before the
            // caller's index is applied.
            for (int i = 0; i < array.length(); i++) {
                if (array.getString(i).equals("3")) {
                    ShowIndex = "3";
                }
            }
            if (!TextUtils.isEmpty(index)) ShowIndex = index;
            // Second pass, in array order. A later code can also call check, but only the code
            // equal to ShowIndex does so, so one tab at most is checked.
            for (int i = 0; i < array.length(); i++) {
                switch (array.get(i).toString()) {
                    case "1":
                        gmBtn.setVisibility(View.VISIBLE);
                        if (ShowIndex.equals("1"))
                            gm_gmstore_tab_rg.check(gmBtn.getId());
                        break;//GM礼包
                    case "2":
                        vipstoreBtn.setVisibility(View.VISIBLE);
                        if (ShowIndex.equals("2"))
                            gm_gmstore_tab_rg.check(vipstoreBtn.getId());
                        break;//VIP商场
                    case "3":
                        xianshiBtn.setVisibility(View.VISIBLE);
                        if (ShowIndex.equals("3"))
                            gm_gmstore_tab_rg.check(xianshiBtn.getId());
                        break;//限时礼包
                    case "4":
                        // Code "4" has no button; it only enables the web view on the daijinquan
                        // page.
                        if (!LanguageUtil.isKO()) {
                            is128Show = true;
                        }
                        break;//特权礼包
                    case "8":
                        levelBtn.setVisibility(View.VISIBLE);
                        if (ShowIndex.equals("8"))
                            gm_gmstore_tab_rg.check(levelBtn.getId());
                        break;//等级限购
                    case "9":
                        videoShow = true;
                        break;//视频奖励
                    case "11":
                        // With flag false, checkRedPoint only refreshes the red point from stored
                        // day/video records, so it is safe before the daijinquan page is inflated.
                        checkRedPoint(false);
                        daijinBtn.setVisibility(View.VISIBLE);
                        if (ShowIndex.equals("11"))
                            gm_gmstore_tab_rg.check(daijinBtn.getId());
                        break;//代金券
                }
            }
        } catch (JSONException e) {
            // Invalid JSON stops both loops: tabs handled before the failure stay visible and the
            // rest stay hidden.
            e.printStackTrace();
        }

    }

    /**
     * When true, addLevelData and getdayGift return at once without sending a request.
     */
    private boolean requestFlag = false;
    private boolean isVisibleToPayBtn = true;

    //gm商城点击领取通知
    public void initGmData() {
        // Requires a non-empty token and role id. Otherwise it logs and returns, and the GM
        // purchase flags keep their values from the store load. On success the raw status JSON is
        // stored and message 1004 merges it on the main thread.
        if (GMHelper.getInfo().getToken() == null || TextUtils.isEmpty(GMHelper.getInfo().getToken()) || GMHelper.getInfo().getRole_id() == null || TextUtils.isEmpty(GMHelper.getInfo().getRole_id())) {
            Log.e("gmStore", "未获取到用户信息");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("token", GMHelper.getInfo().getToken());
        params.put("super_user_id", GMHelper.getInfo().getSuper_user_id());
        params.put("role_id", GMHelper.getInfo().getRole_id());
        params.put("game_id", GMHelper.getInfo().getGame_id());
        HttpFactory.getDataAsync(Api.GMSTORE_INIT, params, new HttpFactory.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Log.e(Constant.tagError, "GM商城查询购买状态失败:" + e.toString());
            }

            @Override
            public void onResponse(String responseBean) {
                Log.e(Constant.tagError, "GM商城查询购买状态返回结果:" + responseBean);
                gmPurchasedJson = responseBean;
                Message msg = new Message();
                msg.what = 1004;
                handler.sendMessage(msg);
            }
        });
    }

    //vip商城点击领取通知
    public void initVipData() {
        // Same as initGmData for the VIP store: the response goes to vipPurchasedJson and message
        // 1006 applies it to the VIP lists.
        if (GMHelper.getInfo().getToken() == null || TextUtils.isEmpty(GMHelper.getInfo().getToken()) || GMHelper.getInfo().getRole_id() == null || TextUtils.isEmpty(GMHelper.getInfo().getRole_id())) {
            Log.e("gmStore", "未获取到用户信息");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("token", GMHelper.getInfo().getToken());
        params.put("super_user_id", GMHelper.getInfo().getSuper_user_id());
        params.put("role_id", GMHelper.getInfo().getRole_id());
        params.put("game_id", GMHelper.getInfo().getGame_id());
        HttpFactory.getDataAsync(Api.VIPSTORE_INIT, params, new HttpFactory.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Log.e(Constant.tagError, "vip商城查询购买状态失败:" + e.toString());
            }

            @Override
            public void onResponse(String responseBean) {
                Log.e(Constant.tagError, "vip商城查询购买状态返回结果:" + responseBean);
                vipPurchasedJson = responseBean;
                Message msg = new Message();
                msg.what = 1006;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * A Handler built with no Looper argument, so it binds to the Looper of the thread that
     * constructs this object. countDownTask reposts itself here, and web bridge callbacks reach
     * callJavascript through it.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case GET_REMARK:
                    callJavascript((String) msg.obj);
                    break;
                // Countdown text arrives as four underscore-joined parts: day, hour, minute,
                // second. For example, "2_05_30_12" shows "倒计时 2 天" and "05:30:12". A string with
                // fewer than four parts would throw at the index.
                case 1008:
                    String[] s = ((String) msg.obj).split("_");
                    gm_countdown_day.setText("倒计时 " + s[0] + " 天");
                    gm_countdown_time.setText(s[1] + ":" + s[2] + ":" + s[3]);
                    break;
                case 1009:
                    String[] s2 = ((String) msg.obj).split("_");
                    vip_countdown_day.setText("倒计时 " + s2[0] + " 天");
                    vip_countdown_time.setText(s2[1] + ":" + s2[2] + ":" + s2[3]);
                    break;
                // Normal countdown tick: replaces the xianshi header with the limit notice plus
                // the remaining time, using string resources when LanguageUtil.isKO() is true and
                // fixed text otherwise.
                case 1010:
                    String string = (String) msg.obj;
                    if (LanguageUtil.isKO()) {
                        countDownTv.setText(NewGMStoreDialog.this.activity.getString(MResource.getIdByName(activity, "string", "str_xgyc")) + "\n" + NewGMStoreDialog.this.activity.getString(MResource.getIdByName(activity, "string", "str_quzhifu")) + string);
                    } else {
                        countDownTv.setText("每种礼包限购一次\n倒计时" + string);
                    }
                    break;
                // Last-second tick: sets the same text, then reloads the xianshi list so a new
                // cycle's packs appear.
                case 1011:
                    String time = (String) msg.obj;
                    if (LanguageUtil.isKO()) {
                        countDownTv.setText(NewGMStoreDialog.this.activity.getString(MResource.getIdByName(activity, "string", "str_xgyc")) + "\n" + NewGMStoreDialog.this.activity.getString(MResource.getIdByName(activity, "string", "str_quzhifu")) + time);
                    } else {
                        countDownTv.setText("每种礼包限购一次\n倒计时" + time);
                    }
                    //刷新界面
                    addXianshiLibao();
                    // Closes an open prop picker together with any tips, because the reload above
                    // can replace the beans it was opened for.
                    if (dialog != null && dialog.isShow()) {
                        cleanTipsView();
                        dialog.dismiss();
                    }
                    break;
            }
        }
    };
    /**
     * Kept in a field so the latest pay-success animation set can be reached after it starts; each
     * payAnimation call replaces it.
     */
    private AnimationSet tvAnimSet;

    //商城数据、领取状态及提示动画的消息处理
    private Handler handler = new Handler(Looper.getMainLooper()) {
        // Created on the main Looper so HttpFactory callbacks and timer listeners can post from
        // any thread. All list rebuilding and adapter refreshes happen in this handleMessage.
        @SuppressLint("SetTextI18n")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Auto-hide for the tips popup, scheduled two seconds after each showPopupwindow
                // call.
                case REMOVE_POPWINDOW:
                    if (mPopupWindow != null) mPopupWindow.dismiss();
                    break;
                // Hides the oldest queued view and drops index 0. This assumes the finished view
                // is the head of its list.
                case IMG_ANIM_FINISH:
                    View viewImg = (View) msg.obj;
                    viewImg.setVisibility(View.GONE);
                    list_View_img.remove(0);
                    break;
                case TV_ANIM_FINISH:
                    View viewTv = (View) msg.obj;
                    viewTv.setVisibility(View.GONE);
                    list_View_tv.remove(0);
                    break;
                // Parses the GM store response: total_money goes after the recharged-amount label,
                // and list[] becomes categories and items. The first category starts selected and
                // its first item becomes the current GM selection.
                case 1003://gm商店数据设置初始化
                    JSONObject object;
                    try {
                        object = new JSONObject(stringData);
                        JSONObject dataObject = object.getJSONObject("data");
                        gmYczBtn.setText(activity.getString(MResource.getIdByName(activity, "string", "str_yczje")) + dataObject.getInt("total_money"));

                        //界面默认初始化选中第一条点击
                        JSONArray jsonArrayStr = dataObject.getJSONArray("list");
                        // All five lists are cleared before parsing, so a reload replaces rather
                        // than appends. The adapters see the cleared lists until
                        // notifyDataSetChanged runs at the end.
                        gm_list1_test.clear();
                        gm_list2.clear();
                        gm_realData_test.clear();
                        gm_list1.clear();
                        gm_realData.clear();
                        // Example: list = [A with 3 items, B with 2] gives gm_list1 two rows (A
                        // marked "yes"), gm_list2 five maps typed "0","0","0","1","1", and
                        // gm_realData three copies of A's items.
                        for (int i = 0; i < jsonArrayStr.length(); i++) {
                            Map<String, Object> mapMain = new HashMap<>();//左侧大标题信息
                            mapMain.put("id", i + "");
                            JSONObject levelObject = jsonArrayStr.getJSONObject(i);
                            String title = levelObject.getString("name");
                            String desc = levelObject.getString("desc");
                            String level = levelObject.getString("level");
                            String id = levelObject.getString("id");
                            // is_get is read once per category and copied into every item's
                            // isPurchased, because purchases are per level rather than per item.
                            int is_get = levelObject.getInt("is_get");
                            mapMain.put("title", title);
                            if (i == 0) {
                                mapMain.put("isSelect", "yes");
                            } else {
                                mapMain.put("isSelect", "no");
                            }
                            gm_list1_test.add(mapMain);
                            JSONArray array = levelObject.getJSONArray("items");
                            for (int a = 0; a < array.length(); a++) {
                                JSONObject jsonObject = array.getJSONObject(a);
                                Map<String, String> map = new HashMap<>();//礼包关联的道具信息
                                map.put("gift_name", jsonObject.getString("prop_name"));//礼包名称
                                map.put("gift_id", jsonObject.getString("prop_id"));//礼包id
                                map.put("gm_id", id);//gm唯一购买id
                                // mid is read with get().toString(), so a numeric mid becomes its
                                // decimal text. That text must match the keys of the
                                // purchase-status JSON used by message 1004.
                                map.put("id", jsonObject.get("mid").toString());////gmlistview2用唯一标识
                                map.put("gift_num", jsonObject.getString("amount"));//礼包数量
                                map.put("gift_icon", jsonObject.getString("prop_icon"));//礼包图标
                                map.put("gift_desc", jsonObject.getString("prop_desc"));//礼包描述
                                map.put("gm_desc", desc);//游戏礼包描述
                                map.put("level", level);//礼包等级
                                map.put("isPurchased", is_get + "");
                                map.put("isSelect", "no");
                                map.put("type", i + "");
                                gm_list2.add(map);

                                // Separate map copies are made for the first category so the grid
                                // shows it immediately, without waiting for a category click.
                                if (i == 0) {
                                    Map<String, String> map1 = new HashMap<>();//礼包关联的道具信息
                                    map1.put("gift_name", jsonObject.getString("prop_name"));//礼包名称
                                    map1.put("gift_id", jsonObject.getString("prop_id"));//礼包id
                                    map1.put("gm_id", id);//gm唯一购买id
                                    map1.put("id", jsonObject.get("mid").toString());//gmlistview2用唯一标识
                                    map1.put("gift_num", jsonObject.getString("amount"));//礼包数量
                                    map1.put("gift_icon", jsonObject.getString("prop_icon"));//礼包图标
                                    map1.put("gift_desc", jsonObject.getString("prop_desc"));//礼包描述
                                    map1.put("gm_desc", desc);//游戏礼包描述
                                    map1.put("level", level);//礼包等级
                                    map1.put("isPurchased", is_get + "");
                                    map1.put("isSelect", "no");
                                    map1.put("type", i + "");
                                    gm_realData_test.add(map1);
                                }
                            }
                        }

                        //默认第一条是选中的
                        gm_list1.addAll(gm_list1_test);
                        // The staging lists are copied into the adapter-bound lists, keeping the
                        // adapters' list references unchanged.
                        gm_realData.addAll(gm_realData_test);

                        // With no items in the first category the handler returns here, so the
                        // bottom description is not set on this load.
                        if (gm_realData.size() == 0) {
                            return;
                        } else {
                            gm_realData.get(0).put("isSelect", "yes");
                            selectGoodsId_gm = gm_realData.get(0).get("gm_id");
                            selectGoodsGiftId_gm = gm_realData.get(0).get("gift_id");
                            selectGoodsName_gm = gm_realData.get(0).get("gift_name");
                            selectGoodsImg_gm = gm_realData.get(0).get("gift_icon");
                            selectGoodsNum_gm = gm_realData.get(0).get("gift_num");
                            selectId_gm = gm_realData.get(0).get("id");
                            selectLevel_gm = gm_realData.get(0).get("level");
                            selectLevelIsGet_gm = gm_realData.get(0).get("isPurchased");
                            gm_descTv.setText(gm_realData.get(0).get("gift_desc"));
                            gm_descNameTv.setText(gm_realData.get(0).get("gift_name"));
                            gm_gmDescTv.setText(gm_realData.get(0).get("gm_desc"));
                        }

                        // The bottom description is split on single spaces into at most three
                        // lines, and unused lines are hidden. For example, "a b" shows a and b and
                        // hides line three; "a b c d" shows a, b and c, and d is not shown. When
                        // LanguageUtil.isKO() is true, the whole text goes on the first line.
                        String desc = dataObject.getString("desc");//获取底部描述信息
                        //进行分行设置
                        if (LanguageUtil.isKO()) {
                            gm_gm_desc1.setText(desc);
                            gm_gm_desc2.setVisibility(View.GONE);
                            gm_gm_desc3.setVisibility(View.GONE);
                        } else {
                            String[] s = desc.split(" ");
                            if (s.length == 1) {
                                gm_gm_desc1.setText(s[0]);
                                gm_gm_desc2.setVisibility(View.GONE);
                                gm_gm_desc3.setVisibility(View.GONE);
                            }
                            if (s.length == 2) {
                                gm_gm_desc1.setText(s[0]);
                                gm_gm_desc2.setText(s[1]);
                                gm_gm_desc3.setVisibility(View.GONE);
                            }
                            if (s.length >= 3) {
                                gm_gm_desc1.setText(s[0]);
                                gm_gm_desc2.setText(s[1]);
                                gm_gm_desc3.setText(s[2]);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Both GM adapters are refreshed after parsing, including when parsing failed
                    // part way.
                    gmTitleBaseAdapter.notifyDataSetChanged();
                    gmContentBaseAdapter.notifyDataSetChanged();
                    break;
                // The purchase-status JSON maps each item id (mid) to a flag. Each lookup is
                // wrapped separately, so an id missing from the response keeps its previous
                // isPurchased value while the rest update.
                case 1004:
                    JSONObject gmObject = null;
                    try {
                        gmObject = new JSONObject(gmPurchasedJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.e("zc", "是否领取gm_realData size:" + gm_realData.size());
                    Log.e("zc", "是否领取object length:" + (gmObject != null ? gmObject.length() : 0));
                    if (gmObject != null) {
                        for (int i = 0; i < gm_realData.size(); i++) {
                            try {
                                // gm_realData reads the flag with getInt and gm_list2 with
                                // getString. Both end up stored as strings such as "0" or "1".
                                gm_realData.get(i).put("isPurchased", "" + gmObject.getInt(gm_realData.get(i).get("id").toString()));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        for (int i = 0; i < gm_list2.size(); i++) {
                            try {
                                gm_list2.get(i).put("isPurchased", "" + gmObject.getString(gm_list2.get(i).get("id").toString()));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        Log.e("zc", "是否领取加载完成");
                        gmContentBaseAdapter.notifyDataSetChanged();
                    }
                    break;
                // VIP twin of message 1004. It logs each item's resulting flag and refreshes only
                // the content adapter.
                case 1006:
                    JSONObject vobject = null;
                    try {
                        vobject = new JSONObject(vipPurchasedJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (vobject != null) {
                        for (int i = 0; i < vip_realData.size(); i++) {
                            try {
                                vip_realData.get(i).put("isPurchased", "" + vobject.getInt(vip_realData.get(i).get("id").toString()));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Log.e("zc", "是否领取加载:id" + vip_realData.get(i).get("id") + " isPurchased:" + vip_realData.get(i).get("isPurchased"));
                        }
                        for (int i = 0; i < vip_list2.size(); i++) {
                            try {
                                vip_list2.get(i).put("isPurchased", "" + vobject.getString(vip_list2.get(i).get("id").toString()));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        Log.e("zc", "是否领取加载完成");
                        vipContentBaseAdapter.notifyDataSetChanged();
                    }
                    break;
                // VIP twin of message 1003. Items carry "vip_id" instead of "gm_id", and the
                // adapters are refreshed both inside the non-empty branch and after parsing.
                case 1005://vip商城数据设置初始化
                    JSONObject jsonObject = null;
                    JSONObject dataObject = null;
                    try {
                        jsonObject = new JSONObject(stringData);
                        dataObject = jsonObject.getJSONObject("data");
                        // Same label-plus-total formatting as the GM page, using the str_yczje
                        // string resource.
                        vipYczBtn.setText(activity.getString(MResource.getIdByName(activity, "string", "str_yczje")) + dataObject.getInt("total_money"));

                        //界面默认初始化选中第一条点击
                        JSONArray jsonArrayStr = dataObject.getJSONArray("list");
                        vip_list1_test.clear();
                        vip_list2.clear();
                        vip_realData_test.clear();
                        vip_list1.clear();
                        vip_realData.clear();
                        for (int i = 0; i < jsonArrayStr.length(); i++) {
                            Map<String, Object> mapMain = new HashMap<>();//左侧大标题信息
                            mapMain.put("id", i + "");
                            JSONObject levelObject = jsonArrayStr.getJSONObject(i);
                            String title = levelObject.getString("name");
                            String desc = levelObject.getString("desc");
                            String level = levelObject.getString("level");
                            String id = levelObject.getString("id");
                            int is_get = levelObject.getInt("is_get");
                            mapMain.put("title", title);
                            if (i == 0) {
                                mapMain.put("isSelect", "yes");
                            } else {
                                mapMain.put("isSelect", "no");
                            }
                            vip_list1_test.add(mapMain);
                            JSONArray array = levelObject.getJSONArray("items");
                            for (int a = 0; a < array.length(); a++) {
                                JSONObject jsonObject1 = array.getJSONObject(a);
                                Map<String, String> map = new HashMap<>();//礼包关联的道具信息
                                map.put("gift_name", jsonObject1.getString("prop_name"));//礼包名称
                                map.put("gift_id", jsonObject1.getString("prop_id"));//礼包id
                                map.put("vip_id", id);//vip唯一购买id
                                map.put("id", jsonObject1.get("mid").toString());////gmlistview2用唯一标识
                                map.put("gift_num", jsonObject1.getString("amount"));//礼包数量
                                map.put("gift_icon", jsonObject1.getString("prop_icon"));//礼包图标
                                map.put("gift_desc", jsonObject1.getString("prop_desc"));//礼包描述
                                map.put("gm_desc", desc);//礼包描述gm 右侧文字说明
                                map.put("level", level);//礼包等级
                                map.put("isPurchased", is_get + "");
                                map.put("isSelect", "no");
                                map.put("type", i + "");
                                vip_list2.add(map);
                                if (i == 0) {
                                    //默认第一条是选中的
                                    Map<String, String> map1 = new HashMap<>();//礼包关联的道具信息
                                    map1.put("gift_name", jsonObject1.getString("prop_name"));//礼包名称
                                    map1.put("gift_id", jsonObject1.getString("prop_id"));//礼包id
                                    map1.put("vip_id", id);//vip唯一购买id
                                    map1.put("id", jsonObject1.get("mid").toString());//gmlistview2用唯一标识
                                    map1.put("gift_num", jsonObject1.getString("amount"));//礼包数量
                                    map1.put("gift_icon", jsonObject1.getString("prop_icon"));//礼包图标
                                    map1.put("gift_desc", jsonObject1.getString("prop_desc"));//礼包描述
                                    map1.put("gm_desc", desc);//礼包描述gm 右侧文字说明
                                    map1.put("level", level);//礼包等级
                                    map1.put("isPurchased", is_get + "");
                                    map1.put("isSelect", "no");
                                    map1.put("type", i + "");
                                    vip_realData_test.add(map1);
                                }
                            }
                        }

                        // Same staging copy as on the GM page; vip adapters keep references to
                        // vip_list1 and vip_realData.
                        vip_list1.addAll(vip_list1_test);
                        vip_realData.addAll(vip_realData_test);

                        if (vip_realData.size() == 0) {
                            return;
                        } else {
                            vip_realData.get(0).put("isSelect", "yes");
                            selectGoodsId_vip = vip_realData.get(0).get("vip_id");
                            selectGoodsGiftId_vip = vip_realData.get(0).get("gift_id");
                            selectGoodsName_vip = vip_realData.get(0).get("gift_name");
                            selectGoodsImg_vip = vip_realData.get(0).get("gift_icon");
                            selectGoodsNum_vip = vip_realData.get(0).get("gift_num");
                            selectId_vip = vip_realData.get(0).get("id");
                            selectLevel_vip = vip_realData.get(0).get("level");
                            selectLevelIsGet_vip = vip_realData.get(0).get("isPurchased");
                            vip_descTv.setText(vip_realData.get(0).get("gift_desc"));
                            vip_descNameTv.setText(vip_realData.get(0).get("gift_name"));
                            vip_gmDescTv.setText(vip_realData.get(0).get("gm_desc"));
                            vipTitleBaseAdapter.notifyDataSetChanged();
                            vipContentBaseAdapter.notifyDataSetChanged();
                        }

                        String desc = dataObject.getString("desc");//获取底部描述信息
                        //进行分行设置
                        if (LanguageUtil.isKO()) {
                            gm_vip_desc1.setText(desc);
                            gm_vip_desc2.setVisibility(View.GONE);
                            gm_vip_desc3.setVisibility(View.GONE);
                        } else {
                            // Same space-split rule as the GM page, written to the VIP description
                            // lines.
                            String[] s = desc.split(" ");
                            if (s.length == 1) {
                                gm_vip_desc1.setText(s[0]);
                                gm_vip_desc2.setVisibility(View.GONE);
                                gm_vip_desc3.setVisibility(View.GONE);
                            }
                            if (s.length == 2) {
                                gm_vip_desc1.setText(s[0]);
                                gm_vip_desc2.setText(s[1]);
                                gm_vip_desc3.setVisibility(View.GONE);
                            }
                            if (s.length >= 3) {
                                gm_vip_desc1.setText(s[0]);
                                gm_vip_desc2.setText(s[1]);
                                gm_vip_desc3.setText(s[2]);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    vipContentBaseAdapter.notifyDataSetChanged();
                    break;
                // Parses the xianshi response: notice_content fills the bottom text, gift_no_name
                // the title, and each list entry becomes a XianshiBean with fixed and optional
                // prop lists.
                case 1007://限时商城数据设置初始化
                    JSONObject xianshio = null;
                    try {
                        xianshio = new JSONObject(xianshiData);
                        JSONObject dataJson = xianshio.getJSONObject("data");
                        String notice_content = dataJson.getString("notice_content");
                        if (xianshiBottomTextView != null) {
                            xianshiBottomTextView.setText(notice_content);
                        }
                        JSONArray jsonArrayStr = dataJson.getJSONArray("list");
                        // titleTv is looked up again here if the page was not inflated through
                        // initXianshiUi first.
                        if (titleTv == null)
                            titleTv = (TextView) view.findViewById(MResource.getIdByName(context, "id", "titleTv"));
                        titleTv.setText(dataJson.getString("gift_no_name"));
                        xianshi_list.clear();
                        for (int i = 0; i < jsonArrayStr.length(); i++) {
                            JSONObject xiangshi = jsonArrayStr.getJSONObject(i);
                            XianshiBean xianshiBean = new XianshiBean();
                            xianshiBean.setGood_id(xiangshi.getString("good_id"));
                            xianshiBean.setGift_name(xiangshi.getString("gift_name"));
                            xianshiBean.setGift_money(xiangshi.getString("gift_money"));
                            xianshiBean.setIs_buy(xiangshi.getInt("is_buy"));
                            xianshiBean.setOptional_num(xiangshi.getString("optional_num"));
                            xianshiBean.setIs_all_fixed(xiangshi.getString("is_all_fixed"));
                            // All three optional selection slots restart at "0" on every reload,
                            // so earlier picks do not carry over to new beans.
                            xianshiBean.setOptional_select_mid_1("0");
                            xianshiBean.setOptional_select_mid_2("0");
                            xianshiBean.setOptional_select_mid_3("0");
                            JSONArray fixed_gift = xiangshi.getJSONArray("fixed_gift");
                            List<SelectPropBean> temp1 = new ArrayList<SelectPropBean>();
                            for (int j = 0; j < fixed_gift.length(); j++) {
                                JSONObject jsonObject1 = fixed_gift.getJSONObject(j);
                                SelectPropBean bean = new SelectPropBean();
                                bean.setIcon(jsonObject1.get("icon").toString());
                                bean.setMid(jsonObject1.get("mid").toString());
                                bean.setAmount(jsonObject1.get("amount").toString());
                                bean.setBind(jsonObject1.get("bind").toString());
                                bean.setName(jsonObject1.get("name").toString());
                                bean.setType(jsonObject1.get("type").toString());
                                // Ids join mid and type with "&". For example, mid 12 with type 3
                                // gives "12&3", so the same mid under two types stays distinct.
                                bean.setId(jsonObject1.get("mid").toString() + "&" + jsonObject1.get("type").toString());
                                temp1.add(bean);
                            }
                            xianshiBean.setFixed_gift(temp1);
                            if (xiangshi.getJSONArray("optional_gift") != null) {
                                JSONArray optional_gift = xiangshi.getJSONArray("optional_gift");
                                List<SelectPropBean> temp2 = new ArrayList<SelectPropBean>();
                                for (int j = 0; j < optional_gift.length(); j++) {
                                    JSONObject jsonObject1 = optional_gift.getJSONObject(j);
                                    SelectPropBean bean = new SelectPropBean();
                                    bean.setIcon(jsonObject1.get("icon").toString());
                                    bean.setMid(jsonObject1.get("mid").toString());
                                    bean.setAmount(jsonObject1.get("amount").toString());
                                    bean.setBind(jsonObject1.get("bind").toString());
                                    bean.setName(jsonObject1.get("name").toString());
                                    bean.setType(jsonObject1.get("type").toString());
                                    bean.setId(jsonObject1.get("mid").toString() + "&" + jsonObject1.get("type").toString());
                                    temp2.add(bean);
                                }
                                xianshiBean.setOptional_gift(temp2);
                            }

                            xianshi_list.add(xianshiBean);
                        }
                        xianshiAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Parses the level-limited response into LevelItemBeans with good_id, name, money,
                // is_buy, remaining lost_time and their prop items, then refreshes levelAdapter.
                case 1008://等级限购数据设置初始化
                    JSONObject jsonObject0 = null;
                    try {
                        jsonObject0 = new JSONObject(levelStoreData);
                        JSONObject dataJson = jsonObject0.getJSONObject("data");
                        bTextView.setText(dataJson.getString("notice_content"));
                        JSONArray jsonArrayStr = dataJson.getJSONArray("list");
                        level_list.clear();
                        for (int i = 0; i < jsonArrayStr.length(); i++) {
                            JSONObject object1 = jsonArrayStr.getJSONObject(i);
                            LevelItemBean levelItem = new LevelItemBean();
                            levelItem.setGood_id(object1.getString("good_id"));
                            levelItem.setGood_name(object1.getString("good_name"));
                            levelItem.setMoney(object1.getString("money"));
                            levelItem.setIs_buy(object1.getInt("is_buy"));
                            levelItem.setLost_time(object1.getLong("lost_time"));
                            List<LevelItemBean.ItemsBean> itemsBeans = new ArrayList<LevelItemBean.ItemsBean>();
                            // items is read as text and re-parsed, so it works whether the server
                            // sends an array or an array encoded as a string.
                            JSONArray temp = new JSONArray(object1.getString("items"));
                            for (int j = 0; j < temp.length(); j++) {
                                LevelItemBean.ItemsBean itemsBean = new LevelItemBean.ItemsBean();
                                JSONObject jsonObject1 = temp.getJSONObject(j);
                                // mid is stored as the raw JSON value (number or string), unlike
                                // the other fields, which are read as typed values.
                                itemsBean.setMid(jsonObject1.get("mid"));
                                itemsBean.setName(jsonObject1.getString("name"));
                                itemsBean.setBind(jsonObject1.getInt("bind"));
                                itemsBean.setAmount(jsonObject1.getInt("amount"));
                                itemsBean.setIcon(jsonObject1.getString("icon"));
                                itemsBean.setType(jsonObject1.getInt("type"));
                                itemsBeans.add(itemsBean);
                            }
                            levelItem.setItems(itemsBeans);
                            level_list.add(levelItem);
                        }
                        levelAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Timer tick from GMHelper's TimerListener: each bean recomputes its remaining
                // time, and those at or below zero are removed.
                case 1009:
                    if (level_list.size() != 0) {
                        List<LevelItemBean> temp = new ArrayList<LevelItemBean>();
                        for (int i = 0; i < level_list.size(); i++) {
                            level_list.get(i).updatetime();
                            if (level_list.get(i).getLost_time() <= 0) {
                                temp.add(level_list.get(i));
                            }
                        }
                        // Expired beans are collected first and removed in one call, because
                        // removing inside the index loop would skip the element after each
                        // removal.
                        level_list.removeAll(temp);
                        if (levelAdapter != null) levelAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };


    /**
     * Shared by showNoCondition and payAnimation. When a hint animation ends, it asks the handler
     * to hide the oldest queued hint, but only if that hint is still on screen.
     */
    public Animation.AnimationListener listener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (list_View_tv.size() == 0) {
                return;
            } else {
                // A hint already hidden by cleanTipsView is not shown, so no message is sent and
                // it stays at index 0 of the list.
                if (list_View_tv.get(0).isShown()) {
                    Message msg = new Message();
                    msg.what = TV_ANIM_FINISH;
                    msg.obj = list_View_tv.get(0);
                    handler.sendMessage(msg);
                }
            }

        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };


    /**
     * Countdown loop for the xianshi page. It reads the remaining seconds from the Config
     * singleton, writes back one less, formats hours, minutes and seconds when xianshi is current,
     * and reposts itself every second on mHandler.
     */
    private Runnable countDownTask = new Runnable() {
        @SuppressLint({"NewApi", "InlinedApi"})
        @Override
        public void run() {
            int seconds = Config.getInstance().getTime_shop_refresh();
            // Negative stored values are treated as zero, so the display stops at 0h0m0s while the
            // stored value keeps decreasing.
            if (seconds < 0) seconds = 0;
            // Example: 3725 seconds gives 1 hour (3725/3600), 2 minutes ((3725/60)%60) and 5
            // seconds (3725%60).
            int betweenHour = seconds / 60 / 60;
            int betweenMin = seconds / 60 % 60;
            int betweenSec = seconds % 60;
            // The decrement is written back before formatting, so the next tick reads one second
            // less even when another page is showing.
            Config.getInstance().setTime_shop_refresh(seconds - 1);
            if (currentIndex == XIANSHI_STORE) {
                Message msg = Message.obtain();
                msg.obj = betweenHour + activity.getString(MResource.getIdByName(activity, "string", "str_shi")) + betweenMin + activity.getString(MResource.getIdByName(activity, "string", "str_fen")) + betweenSec + activity.getString(MResource.getIdByName(activity, "string", "str_miao"));
                // The reload message 1011 is sent only on the tick that shows 0h0m1s, so each
                // countdown cycle triggers one refresh.
                if (betweenHour == 0 && betweenMin == 0 && betweenSec == 1) {
                    msg.what = 1011;
                    mHandler.sendMessage(msg);
                } else {
                    msg.what = 1010;
                    mHandler.sendMessage(msg);
                }
            }
            if (currentIndex == GM_STORE) {
            }
            if (currentIndex == VIP_STORE) {
            }
            // Reposts unconditionally; the loop stops only through removeCallbacks in
            // onDestory(true) or the VIP top-up button.
            mHandler.postDelayed(countDownTask, 1000);
        }
    };
    /**
     * Day/time countdown fields for the GM and VIP pages, written by mHandler messages 1008 and
     * 1009 in the day_hour_min_sec format.
     */
    private TextView gm_countdown_day, gm_countdown_time, vip_countdown_day, vip_countdown_time;
    private View pop_layout = null;
    /**
     * One popup for the whole dialog. It is built on the first showPopupwindow call and reused
     * afterwards.
     */
    private PopupWindow mPopupWindow;
    private TextView popupTips = null;

    /**
     * Delivers a JSON payload to the page's CallbackFromAndroid function. Before KitKat it goes
     * through loadUrl with a javascript: URL; from KitKat on it uses evaluateJavascript with a
     * callback that ignores the result.
     */
    private void callJavascript(String json) {
        // 以转义后的字符串字面量传入，避免内容破坏脚本结构
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            gmWebView.loadUrl("javascript:CallbackFromAndroid(" + JSONObject.quote(json) + ")");
        } else {
            gmWebView.evaluateJavascript("javascript:CallbackFromAndroid(" + JSONObject.quote(json) + ")", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                }
            });
        }
    }

    /**
     * Opens the prop picker for a xianshi pack's props and remembers the listener that
     * updateSelectPropUi later reports to.
     */
    public void setProp(List<SelectPropBean> data, XianshiPropListent listent) {
        dialog = new NewSelectPropDialog(this, context, data);
        dialog.show();
        propListent = listent;
    }

    /**
     * Exposes the inflated root as a ViewGroup for callers that attach further views.
     */
    public ViewGroup getView() {
        return (ViewGroup) view;
    }

    /**
     * Forwards a chosen prop to the listener given to setProp. setProp must have run first, or
     * propListent is null.
     */
    public void updateSelectPropUi(SelectPropBean bean) {
        propListent.onPropBuy(bean);
    }

    /**
     * With logout true: dismisses the prop picker, stops the countdown, notifies closeListener
     * with a null view, resets every init flag so pages re-inflate, and clears the cached lists
     * and hint queues. With logout false, which is what the dismiss listener passes, only xianshi
     * selections are cleared.
     */
    public void onDestory(boolean logout) {
        if (gmWebView != null) {
        }
        if (logout) {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            if (mHandler != null && countDownTask != null)
                mHandler.removeCallbacks(countDownTask);
            // closeListener comes from the constructor and must be non-null for a logout teardown.
            // Its onClick receives null rather than a view.
            closeListener.onClick(null);
            GM_INIT = false;
            VIP_INIT = false;
            LEVEL_INIT = false;
            XIANSHI_INIT = false;
            DAIJINQUAN_INIT = false;
            MOUTHCARD_INIT = false;
            LEVEL_INIT = false;
            level_list.clear();
            gm_list1.clear();
            gm_list1_test.clear();
            gm_list2.clear();
            gm_realData.clear();
            gm_realData_test.clear();
            vip_list1.clear();
            vip_list1_test.clear();
            vip_list2.clear();
            vip_realData.clear();
            vip_realData_test.clear();
            list_View_tv.clear();
            list_View_img.clear();
        } else {
            //仅关闭
            clearXianShiSelect();
        }
    }

    /**
     * Clears the picks held inside each xianshi bean so that reopening the dialog starts
     * unselected.
     */
    public void clearXianShiSelect() {
        Log.e("TAG", "clearXianShiSelect: ");
        if (xianshi_list != null) {
            for (XianshiBean xa : xianshi_list) {
                xa.clearSelect();
            }
        }
    }

    /**
     * Shows an HTML-formatted tip above an anchor view for two seconds. The popup and its layout
     * are created once, and later calls only change the text and position.
     */
    public void showPopupwindow(View view, String msg) {
        if (mPopupWindow == null) {
            pop_layout = LayoutInflater.from(activity).inflate(MResource.getIdByName(activity, "layout", "gm_resourcesdialog_popupwindow_tips"), null);
            UIUtils.getInstance(activity).register(pop_layout);
            popupTips = (TextView) pop_layout.findViewById(MResource.getIdByName(activity, "id", "gm_resourcesdialog_text"));
            mPopupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            //设置PopupWindow显示的布局
            mPopupWindow.setContentView(pop_layout);

            //设置PopupWindow不获取焦点
            mPopupWindow.setFocusable(false);

            //设置PopupWindow点击外部区域不隐藏
            mPopupWindow.setOutsideTouchable(false);

            //设置PopupWindow背景透明
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

            // The layout is measured with UNSPECIFIED specs so its natural size is known before
            // the first show, because it has no parent to measure it.
            mPopupWindow.update();
            //测量布局尺寸，用于显示在锚点View上方
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            pop_layout.measure(w, h);
            pop_layout.getMeasuredHeight();


        }
        // Any visible tip is dismissed first, so a new call moves the popup rather than stacking a
        // second one.
        if (mPopupWindow != null) {
            if (mPopupWindow.isShowing()) mPopupWindow.dismiss();
            if (popupTips != null) {
                popupTips.setText(Html.fromHtml(msg));
            }
            //获得mPopupWindow的布局宽度
            int mWidth = pop_layout.getMeasuredWidth();
            int mHeight = pop_layout.getMeasuredHeight();
            // If measuring produced no size, 100 px is used for the offset math so the popup still
            // lands above the anchor.
            if (mWidth <= 0) mWidth = 100;
            if (mHeight <= 0) mHeight = 100;
            // showAsDropDown starts at the anchor's bottom-left. For an anchor 200x80 and a popup
            // 300x100, x = (-300-200)/2 = -250 and y = -80-100 = -180, so the popup's bottom meets
            // the anchor's top.
            mPopupWindow.showAsDropDown(view, (-mWidth - view.getWidth()) / 2, -view.getHeight() - mHeight);
            // Any pending auto-dismiss is dropped, so the two-second timer restarts with each new
            // tip.
            handler.removeMessages(REMOVE_POPWINDOW);
            handler.sendEmptyMessageDelayed(REMOVE_POPWINDOW, 2000);
        }
    }

    /**
     * Handles the close button and the pay and top-up buttons of the GM and VIP pages. Tab buttons
     * also route here, but the tab logic itself runs in the RadioGroup check listener.
     */
    @Override
    public void onClick(View v) {

        // Tips are hidden before dismissing so they do not show on the next open; the dismiss
        // listener then clears xianshi selections.
        if (v.getId() == MResource.getIdByName(context, "id", "closeBtn")) {// 关闭按钮
            cleanTipsView();
            gmDialog.dismiss();
        } else if (v.getId() == MResource.getIdByName(context, "id", "gm_pay_btn")) {//gm 支付按钮
            //未选择道具时提示，否则购买
            if (TextUtils.isEmpty(selectGoodsId_gm)) {
                // GM pay is blocked while no item is selected, which includes after choosing an
                // empty category.
                Toast.makeText(context, "请选择要购买的道具", Toast.LENGTH_SHORT).show();
            } else {
                payGoods();
            }
        } else if (v.getId() == MResource.getIdByName(context, "id", "gm_topUpBtn")) {//gm 充值按钮
            // Top-up closes the store and hands off to the host: topupListen with an empty
            // argument if set, otherwise iTopupListen, otherwise nothing happens.
            cleanTipsView();
            gmDialog.dismiss();
            if (GMHelper.topupListen != null) {
                GMHelper.topupListen.onTopupClick("");
            } else if (GMHelper.iTopupListen != null) {
                GMHelper.iTopupListen.onTopupClick();
            }

        } else if (v.getId() == MResource.getIdByName(context, "id", "vip_pay_btn")) {//vip 支付按钮
            // VIP pay follows the same empty-selection rule. payGoods itself uses currentIndex,
            // not the button, to decide which store to charge.
            if (TextUtils.isEmpty(selectGoodsId_vip)) {
                Toast.makeText(context, "请选择要购买的道具", Toast.LENGTH_SHORT).show();
            } else {
                payGoods();
            }
        } else if (v.getId() == MResource.getIdByName(context, "id", "vip_topUpBtn")) {//vip 充值
            cleanTipsView();
            gmDialog.dismiss();
            // Unlike the GM top-up, the VIP top-up also stops the xianshi countdown loop.
            mHandler.removeCallbacks(countDownTask);
            if (GMHelper.topupListen != null) {
                GMHelper.topupListen.onTopupClick("");
            } else if (GMHelper.iTopupListen != null) {
                GMHelper.iTopupListen.onTopupClick();
            }
        }
    }

    /**
     * Hides every page root that exists, then shows the one matching currentIndex. Pages not yet
     * inflated are skipped.
     */
    public void selectModule() {
        if (gm_layout != null) gm_layout.setVisibility(View.GONE);
        if (vip_layout != null) vip_layout.setVisibility(View.GONE);
        if (xianshi_layout != null) xianshi_layout.setVisibility(View.GONE);
        if (daijinquan_layout != null) daijinquan_layout.setVisibility(View.GONE);
        if (daijinquan_layout != null) daijinquan_layout.setVisibility(View.GONE);
        if (level_layout != null) level_layout.setVisibility(View.GONE);

        switch (currentIndex) {
            case GM_STORE:
                if (gm_layout != null) gm_layout.setVisibility(View.VISIBLE);
                break;
            case VIP_STORE:
                if (vip_layout != null) vip_layout.setVisibility(View.VISIBLE);
                break;
            case XIANSHI_STORE:
                if (xianshi_layout != null) xianshi_layout.setVisibility(View.VISIBLE);
                break;
            case DAIJINQUAN_STORE:
                if (daijinquan_layout != null) daijinquan_layout.setVisibility(View.VISIBLE);
                break;
            case MOUTHCARD_STORE:
                if (mouthcard_layout != null) mouthcard_layout.setVisibility(View.VISIBLE);
                break;
            case LEVEL_STORE:
                if (level_layout != null) level_layout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Selects GM category at position, which is also the value of "type" on its items. For
     * example, position 1 marks row 1 "yes", refills gm_realData with gm_list2's maps typed "1",
     * and selects the first of them.
     */
    public void clickFirstListItem(int position) {
        for (int a = 0; a < gm_list1.size(); a++) {
            gm_list1.get(a).put("isSelect", "no");
        }
        gm_list1.get(position).put("isSelect", "yes");

        // gm_realData is cleared and refilled in place, because gmContentBaseAdapter reads this
        // same list object.
        gm_realData.clear();
        for (int i = 0; i < gm_list2.size(); i++) {
            gm_list2.get(i).put("isSelect", "no");
            if (gm_list2.get(i).get("type").equals(position + "")) {
                //此为选中的数据
                gm_realData.add(gm_list2.get(i));
            }
        }

        //默认第一条是选中的；该栏目没有道具时不选中任何道具
        if (gm_realData.size() == 0) {
            // An empty category leaves no item selected; only selectGoodsId_gm is emptied, which
            // is what onClick checks before paying.
            selectGoodsId_gm = "";
            gmTitleBaseAdapter.notifyDataSetChanged();
            gmContentBaseAdapter.notifyDataSetChanged();
            return;
        }
        // The first item of the new category becomes the selection and fills all select*_gm fields
        // and the three description views.
        gm_realData.get(0).put("isSelect", "yes");
        selectGoodsId_gm = gm_realData.get(0).get("gm_id");
        selectGoodsGiftId_gm = gm_realData.get(0).get("gift_id");
        selectGoodsName_gm = gm_realData.get(0).get("gift_name");
        selectGoodsImg_gm = gm_realData.get(0).get("gift_icon");
        selectGoodsNum_gm = gm_realData.get(0).get("gift_num");
        selectId_gm = gm_realData.get(0).get("id");
        selectLevel_gm = gm_realData.get(0).get("level");
        selectLevelIsGet_gm = gm_realData.get(0).get("isPurchased");
        gm_descTv.setText(gm_realData.get(0).get("gift_desc"));
        gm_descNameTv.setText(gm_realData.get(0).get("gift_name"));
        gm_gmDescTv.setText(gm_realData.get(0).get("gm_desc"));

        gmTitleBaseAdapter.notifyDataSetChanged();
        gmContentBaseAdapter.notifyDataSetChanged();
    }

    /**
     * Selects one item inside the current GM category by index into gm_realData. gm_gmDescTv is
     * not updated because every item of a category carries the same gm_desc.
     */
    public void clickSecondListItem(int position) {
        selectGoodsId_gm = gm_realData.get(position).get("gm_id");
        selectGoodsGiftId_gm = gm_realData.get(position).get("gift_id");
        selectGoodsName_gm = gm_realData.get(position).get("gift_name");
        selectGoodsImg_gm = gm_realData.get(position).get("gift_icon");
        selectGoodsNum_gm = gm_realData.get(position).get("gift_num");
        selectId_gm = gm_realData.get(position).get("id");
        selectLevel_gm = gm_realData.get(position).get("level");
        selectLevelIsGet_gm = gm_realData.get(position).get("isPurchased");
        // Exactly one row ends up "yes", so the adapter highlights only the clicked item.
        for (int i = 0; i < gm_realData.size(); i++) {
            if (position == i) {
                gm_realData.get(i).put("isSelect", "yes"); //如果匹配，则选中，否则不选中
            } else {
                gm_realData.get(i).put("isSelect", "no"); //如果匹配，则选中，否则不选中
            }
        }
        gmContentBaseAdapter.notifyDataSetChanged();

        gm_descTv.setText(gm_realData.get(position).get("gift_desc"));
        gm_descNameTv.setText(gm_realData.get(position).get("gift_name"));
    }

    /**
     * VIP twin of clickFirstListItem: category rows in vip_list1, items filtered from vip_list2 by
     * "type", and the selection id taken from "vip_id".
     */
    public void clickFirstListItem2(int position) {
        for (int a = 0; a < vip_list1.size(); a++) {
            vip_list1.get(a).put("isSelect", "no");
        }
        vip_list1.get(position).put("isSelect", "yes");

        vip_realData.clear();
        for (int i = 0; i < vip_list2.size(); i++) {
            vip_list2.get(i).put("isSelect", "no");
            if (vip_list2.get(i).get("type").equals(position + "")) {
                //此为选中的数据
                vip_realData.add(vip_list2.get(i));
            }
        }
        //默认第一条是选中的；该栏目没有道具时不选中任何道具
        if (vip_realData.size() == 0) {
            // As on the GM page, an empty VIP category only empties selectGoodsId_vip, which
            // blocks the pay button.
            selectGoodsId_vip = "";
            vipTitleBaseAdapter.notifyDataSetChanged();
            vipContentBaseAdapter.notifyDataSetChanged();
            return;
        }
        vip_realData.get(0).put("isSelect", "yes");
        selectGoodsId_vip = vip_realData.get(0).get("vip_id");
        selectGoodsGiftId_vip = vip_realData.get(0).get("gift_id");
        selectGoodsName_vip = vip_realData.get(0).get("gift_name");
        selectGoodsImg_vip = vip_realData.get(0).get("gift_icon");
        selectGoodsNum_vip = vip_realData.get(0).get("gift_num");
        selectId_vip = vip_realData.get(0).get("id");
        selectLevel_vip = vip_realData.get(0).get("level");
        selectLevelIsGet_vip = vip_realData.get(0).get("isPurchased");

        vip_descTv.setText(vip_realData.get(0).get("gift_desc").toString());
        vip_descNameTv.setText(vip_realData.get(0).get("gift_name").toString());
        vip_gmDescTv.setText(vip_realData.get(0).get("gm_desc").toString());

        vipTitleBaseAdapter.notifyDataSetChanged();
        vipContentBaseAdapter.notifyDataSetChanged();
    }

    /**
     * VIP twin of clickSecondListItem: copies the chosen row into the select*_vip fields and marks
     * it as the only selected row.
     */
    public void clickSecondListItem2(int position) {
        selectGoodsId_vip = vip_realData.get(position).get("vip_id");
        selectGoodsGiftId_vip = vip_realData.get(position).get("gift_id");
        selectGoodsName_vip = vip_realData.get(position).get("gift_name");
        selectGoodsImg_vip = vip_realData.get(position).get("gift_icon");
        selectGoodsNum_vip = vip_realData.get(position).get("gift_num");
        selectId_vip = vip_realData.get(position).get("id");
        selectLevel_vip = vip_realData.get(position).get("level");
        selectLevelIsGet_vip = vip_realData.get(position).get("isPurchased");
        Log.i("zc", "选中的vip——id=" + selectGoodsId_vip);
        for (int i = 0; i < vip_realData.size(); i++) {
            if (position == i) {
                vip_realData.get(i).put("isSelect", "yes"); //如果匹配，则选中，否则不选中
            } else {
                vip_realData.get(i).put("isSelect", "no"); //如果匹配，则选中，否则不选中
            }
        }
        vipContentBaseAdapter.notifyDataSetChanged();
        vip_descTv.setText(vip_realData.get(position).get("gift_desc"));
        vip_descNameTv.setText(vip_realData.get(position).get("gift_name"));
    }

    /**
     * Claims the selected level's gift on the GM store when currentIndex is GM_STORE, otherwise on
     * the VIP store. A token and role id are required, and the request carries only user identity
     * plus the selected level.
     */
    public void payGoods() {
        if (GMHelper.getInfo().getToken() == null || TextUtils.isEmpty(GMHelper.getInfo().getToken()) || GMHelper.getInfo().getRole_id() == null || TextUtils.isEmpty(GMHelper.getInfo().getRole_id())) {
            Log.e("gmStore", "未获取到用户信息");
            Toast.makeText(context, "未获取到用户角色token，请尝试重新登录", Toast.LENGTH_SHORT).show();
            return;
        } else {
            if (currentIndex == GM_STORE) {
                Map<String, Object> params = new HashMap<>();
                params.put("token", GMHelper.getInfo().getToken());
                params.put("super_user_id", GMHelper.getInfo().getSuper_user_id());
                params.put("role_id", GMHelper.getInfo().getRole_id());
                params.put("server_id", GMHelper.getInfo().getServer_id());
                params.put("level", selectLevel_gm);
                Log.e("zc", "接口请求开始");
                // A level already marked "1" is rejected locally with the already-received hint,
                // without contacting the server.
                if ("1".equals(selectLevelIsGet_gm)) {
                    showNoCondition(activity.getString(MResource.getIdByName(activity, "string", "gm_djylq")));
                } else {
                    // The pay button is disabled while the request is in flight and re-enabled in
                    // both callbacks, so repeated taps cannot send duplicate claims.
                    gm_pay_btn.setEnabled(false);
                    HttpFactory.postDataAsync(Api.GMSTORE_INDEX_NEW, params, new HttpFactory.ResultCallback<String>() {
                        @Override
                        public void onError(Request request, Exception e) {
                            gm_pay_btn.setEnabled(true);
                            Log.e("zc", "购买道具失败返回的是=" + e.toString());
                        }

                        @Override
                        public void onResponse(String responseBean) {
                            gm_pay_btn.setEnabled(true);
                            JSONObject object_tag;
                            try {
                                object_tag = new JSONObject(responseBean);
                                // Status 200 plays the success animation and marks the level as
                                // received. Status 500 shows the fixed not-yet-unlocked hint; any
                                // other status shows the server's msg.
                                if (object_tag.getInt("status") == 200) {
                                    payAnimation();
                                    //标记同等级礼包为已领取
                                    for (int i = 0; i < gm_realData.size(); i++) {
                                        // Every item sharing the claimed level is flagged in both
                                        // lists, because gm_realData may hold copies rather than
                                        // gm_list2's own maps.
                                        if (gm_realData.get(i).get("level").equals(selectLevel_gm)) {
                                            gm_realData.get(i).put("isPurchased", "1");
                                        }
                                    }

                                    for (int i = 0; i < gm_list2.size(); i++) {
                                        if (gm_list2.get(i).get("level").equals(selectLevel_gm)) {
                                            gm_list2.get(i).put("isPurchased", "1");
                                        }
                                    }

                                    gmContentBaseAdapter.notifyDataSetChanged();
                                } else if (object_tag.getInt("status") == 500) {
                                    showNoCondition("还未达到开启要求");
                                } else {
                                    showNoCondition(object_tag.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                //json解析错误
                                Log.e("zc", "购买gm道具返回的JSON解析错误" + e.toString());
                            }
                        }
                    });
                }
            } else {
                Map<String, Object> params = new HashMap<>();
                params.put("token", GMHelper.getInfo().getToken());
                params.put("super_user_id", GMHelper.getInfo().getSuper_user_id());
                params.put("role_id", GMHelper.getInfo().getRole_id());
                params.put("server_id", GMHelper.getInfo().getServer_id());
                // The VIP branch sends selectLevel_vip and compares levels with Objects.equals, so
                // an item without a level is skipped rather than failing.
                params.put("level", selectLevel_vip);
                if ("1".equals(selectLevelIsGet_vip)) {
                    showNoCondition(activity.getString(MResource.getIdByName(activity, "string", "gm_djylq")));
                } else {
                    vip_pay_btn.setEnabled(false);
                    Log.e("zc", "接口请求开始");
                    HttpFactory.postDataAsync(Api.VIPSTORE_INDEX_NEW, params, new HttpFactory.ResultCallback<String>() {
                        @Override
                        public void onError(Request request, Exception e) {
                            vip_pay_btn.setEnabled(true);
                            Log.e("zc", "购买道具失败返回的是=" + e.toString());
                        }

                        @Override
                        public void onResponse(String responseBean) {
                            Log.e("zc", "接口请求结束");
                            vip_pay_btn.setEnabled(true);
                            JSONObject object_tag;
                            try {
                                object_tag = new JSONObject(responseBean);
                                if (object_tag.getInt("status") == 200) {
                                    payAnimation();
                                    //标记同等级礼包为已领取
                                    for (int i = 0; i < vip_realData.size(); i++) {
                                        if (Objects.equals(vip_realData.get(i).get("level"), selectLevel_vip)) {
                                            vip_realData.get(i).put("isPurchased", "1");
                                        }
                                    }

                                    for (int i = 0; i < vip_list2.size(); i++) {
                                        if (Objects.equals(vip_list2.get(i).get("level"), selectLevel_vip)) {
                                            vip_list2.get(i).put("isPurchased", "1");
                                        }
                                    }
                                    vipContentBaseAdapter.notifyDataSetChanged();
                                } else if (object_tag.getInt("status") == 500) {
                                    showNoCondition("还未达到开启要求");
                                } else {
                                    showNoCondition(object_tag.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                //json解析错误
                                Log.e("zc", "购买vip道具返回JSON解析错误=" + e.toString());
                            }
                        }
                    });
                }

            }
        }

    }

    /**
     * Floats a centred 800x100 px hint over the GM root when GM is current, otherwise over the VIP
     * root, and fades it out over two seconds. The VIP root must exist, so this is meant to run
     * while one of those two pages is showing.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void showNoCondition(String str) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(800, 100);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        TextView hintTv = new TextView(context);
        hintTv.setLayoutParams(params);
        hintTv.setTextSize(12);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hintTv.setTextColor(context.getResources().getColor(MResource.getIdByName(context, "color", "gm_color909090"), null));
        } else {
            hintTv.setTextColor(context.getResources().getColor(MResource.getIdByName(context, "color", "gm_color909090")));
        }
        hintTv.setGravity(Gravity.CENTER);
        hintTv.setPadding(50, 0, 50, 0);
        hintTv.setBackgroundResource(MResource.getIdByName(context, "drawable", "ic_text_background"));
        hintTv.setText(str);
        // The hint is queued before being added, so the animation listener can find it at index 0
        // when the fade ends.
        list_View_tv.add(hintTv);
        if (currentIndex == GM_STORE) {
            gmRootView.addView(hintTv, params);
        } else {
            vipRootView.addView(hintTv, params);
        }
        AlphaAnimation alpha = new AlphaAnimation(1.0f, 0);
        alpha.setDuration(2000);
        alpha.setFillAfter(true);
        // setAnimation only attaches the fade, so it starts when the view is first drawn.
        // fillAfter keeps it transparent until the handler hides it.
        hintTv.setAnimation(alpha);
        alpha.setAnimationListener(listener);
    }

    private RelativeLayout vipRootView;

    /**
     * Floats the received-successfully text over the GM or VIP root, moving it up 200 px while
     * fading out over two seconds, and queues it for the same hide-on-end handling as
     * showNoCondition.
     */
    @SuppressLint("SetTextI18n")
    @TargetApi(Build.VERSION_CODES.M)
    public void payAnimation() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        widthPixels = outMetrics.widthPixels;
        heightPixels = outMetrics.heightPixels;
        Log.e("zc", "widthPixels=" + widthPixels);
        Log.e("zc", "heightPixels=" + heightPixels);
        // LinearLayout params have no placement rules in the RelativeLayout root, so the view sits
        // at the top-left and the animation offsets below are measured from there.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        TextView hintTv = new TextView(context);
        hintTv.setLayoutParams(params);
        hintTv.setPadding(20, 10, 20, 10);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hintTv.setTextColor(context.getResources().getColor(MResource.getIdByName(context, "color", "gm_colorWhite"), null));
        } else {
            hintTv.setTextColor(context.getResources().getColor(MResource.getIdByName(context, "color", "gm_colorWhite")));
        }
        hintTv.setBackground(context.getDrawable(MResource.getIdByName(context, "drawable", "shape_pay_hint")));
        if (currentIndex == GM_STORE) {
            gmRootView.addView(hintTv, params);
        } else {
            vipRootView.addView(hintTv, params);
        }
        hintTv.setText(activity.getString(MResource.getIdByName(activity, "string", "gm_resourcesstore_lqcg")));
        list_View_tv.add(hintTv);
        // For a 1920x1080 screen, x stays at 1920/2-150 = 810 while y moves from 1080-200 = 880 to
        // 680.
        TranslateAnimation translate = new TranslateAnimation(widthPixels / 2 - 150, widthPixels / 2 - 150, (heightPixels) - 200, (heightPixels - 200 - 200));
        translate.setDuration(2000);
        AlphaAnimation alpha = new AlphaAnimation(1.0F, 0);
        alpha.setDuration(2000);
        alpha.setFillAfter(true);
        tvAnimSet = new AnimationSet(false);
        tvAnimSet.addAnimation(translate);
        tvAnimSet.addAnimation(alpha);
        hintTv.startAnimation(tvAnimSet);
        tvAnimSet.setAnimationListener(listener);
    }

    /**
     * Hides every queued hint that is still visible but leaves them in the list; the listener and
     * the FIFO handler messages keep managing the queue.
     */
    public void cleanTipsView() {
        for (int i = 0; i < list_View_tv.size(); i++) {
            if (list_View_tv.get(i).isShown()) {
                list_View_tv.get(i).setVisibility(View.GONE);
            }
        }

    }


    /**
     * Loads the xianshi packs for the current game, role and server. The response is parsed by
     * handler message 1007, and then the shared timing config is refreshed.
     */
    public void addXianshiLibao() {
        Map<String, Object> params = new HashMap<>();
        params.put("game_id", GMHelper.getInfo().getGame_id());
        params.put("role_id", GMHelper.getInfo().getRole_id());
        params.put("server_id", GMHelper.getInfo().getServer_id());
        HttpFactory.getDataAsync(Api.TIMESTORE_INDEX, params, new HttpFactory.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                Log.e(Constant.tagError, "限时礼包信息获取失败:" + e.toString());
            }

            @Override
            public void onResponse(String responseBean) {
                Log.e(Constant.tagError, "限时礼包信息获取成功:" + responseBean);
                xianshiData = responseBean;
                Message msg = new Message();
                msg.what = 1007;
                handler.sendMessage(msg);
                // Called after posting 1007 so the refreshed config can restart the countdown that
                // countDownTask reads from the same Config singleton.
                refreshConfigTime();
            }
        });
    }

    /**
     * Fetches the menu config and, on status 200, passes its "time" object to Config.updateTime.
     * Errors and other statuses leave the old timing in place.
     */
    private void refreshConfigTime() {
        Map<String, Object> params = new HashMap<>();
        // The game id here comes from the manifest's Super_Game_ID, not from GMHelper's info.
        params.put("game_id", SuperUtil.getManifest("Super_Game_ID"));
        params.put("server_id", GMHelper.getInfo().getServer_id());
        HttpFactory.getDataAsync(Api.MENU_NEW_INDEX, params, new HttpFactory.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String responseBean) {
                try {
                    JSONObject object = new JSONObject(responseBean);
                    if (object.getInt("status") == 200) {
                        JSONObject time = object.getJSONObject("time");
                        Config.getInstance().updateTime(time);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Requests the VIP store for the current game, role and server. Its response goes into
     * stringData, and message 1005 builds the VIP lists.
     */
    public void addVipStore() {
        Map<String, Object> params = new HashMap<>();
        params.put("game_id", GMHelper.getInfo().getGame_id());
        params.put("role_id", GMHelper.getInfo().getRole_id());
        params.put("server_id", GMHelper.getInfo().getServer_id());
        HttpFactory.getDataAsync(Api.VIP_INDEX_NEW, params, new HttpFactory.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Log.e(Constant.tagError, "VIP商城信息获取获取失败:" + e.toString());
            }

            @Override
            public void onResponse(String responseBean) {
                Log.e(Constant.tagError, "VIP商城信息获取成功:" + responseBean);
                stringData = responseBean;
                Message msg = new Message();
                msg.what = 1005;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Requests the GM store using the manifest game id plus role and server. The response shares
     * stringData with addVipStore and is parsed by message 1003.
     */
    public void addGMStore() {//单纯请求GM商城数据
        Map<String, Object> params = new HashMap<>();
        params.put("game_id", SuperUtil.getManifest("Super_Game_ID"));
        params.put("role_id", GMHelper.getInfo().getRole_id());
        params.put("server_id", GMHelper.getInfo().getServer_id());
        HttpFactory.getDataAsync(Api.GM_INDEX_NEW, params, new HttpFactory.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Log.e(Constant.tagError, "GM商城信息获取失败:" + e.toString());
            }

            @Override
            public void onResponse(String responseBean) {
                stringData = responseBean;
                Message msg = new Message();
                msg.what = 1003;
                handler.sendMessage(msg);
            }
        });
    }


    /**
     * Inflates the level page into the shared frame and binds levelAdapter to level_list.
     */
    public void initLEVEL() {
        level_layout = (RelativeLayout) LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "gm_fragment_level"), gm_gmstore_fragment, false);
        UIUtils.getInstance(activity).register(level_layout);
        // The page is attached before the lookups below, because they search the whole dialog root
        // rather than the new layout.
        gm_gmstore_fragment.addView(level_layout);
        LEVEL_INIT = true;
        bTextView = (TextView) view.findViewById(MResource.getIdByName(context, "id", "bTxt"));
        levelListview = (ListView) view.findViewById(MResource.getIdByName(context, "id", "levelListview"));
        levelAdapter = new LevelAdapter(this, context, level_list);
        levelListview.setAdapter(levelAdapter);
    }

    private ListView levelListview;

    //请求等级限购数据
    public void addLevelData() {
        // Requests level-limited packs with game, role, server and platform ids. The response is
        // parsed by message 1008.
        if (requestFlag) return;
        Map<String, Object> params = new HashMap<>();
        params.put("game_id", GMHelper.getInfo().getGame_id());
        params.put("role_id", GMHelper.getInfo().getRole_id());
        params.put("server_id", GMHelper.getInfo().getServer_id());
        params.put("platform_id", GMHelper.getInfo().getPlatform_id());
        HttpFactory.getDataAsync(Api.LEVEL_STORE_GOODSNEW, params, new HttpFactory.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Log.e(Constant.tagError, "GM获取等级限购礼包数据失败:" + e.toString());
            }

            @Override
            public void onResponse(String responseBean) {
                Log.e(Constant.tagError, "GM获取等级限购礼包数据成功:" + responseBean);
                levelStoreData = responseBean;
                Message msg = Message.obtain();
                msg.what = 1008;
                handler.sendMessage(msg);

                // A new TimerListener is registered on every successful load; each tick posts 1009
                // so remaining times count down and expired packs are removed.
                GMHelper.geApi().setTimerListener(new TimerListener() {
                    @Override
                    public void updateTime() {
                        Message msg = Message.obtain();
                        msg.what = 1009;
                        handler.sendMessage(msg);
                    }
                });

            }
        });
    }


    /**
     * Inflates the GM page, looks up its views from the dialog root, hides the top-up button when
     * the manifest's gm_show_pay is "1", and binds the title and content adapters to gm_list1 and
     * gm_realData.
     */
    public void initGmUi() {
        gm_layout = (RelativeLayout) LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "gm_fragment_gm"), gm_gmstore_fragment, false);
        UIUtils.getInstance(activity).register(gm_layout);
        gm_gmstore_fragment.addView(gm_layout);
        gm_pay_btn = (ImageView) view.findViewById(MResource.getIdByName(context, "id", "gm_pay_btn"));
        gm_topUpBtn = (ImageView) view.findViewById(MResource.getIdByName(context, "id", "gm_topUpBtn"));
        gm_descTv = (TextView) view.findViewById(MResource.getIdByName(context, "id", "gm_descTv"));
        gm_gmDescTv = (TextView) view.findViewById(MResource.getIdByName(context, "id", "gm_gmDescTv"));
        gm_descNameTv = (TextView) view.findViewById(MResource.getIdByName(context, "id", "gm_descNameTv"));
        gmYczBtn = (TextView) view.findViewById(MResource.getIdByName(context, "id", "gmYczBtn"));
        gm_lv1 = (ListView) view.findViewById(MResource.getIdByName(context, "id", "gm_lv1"));
        gm_lv2 = (GridView) view.findViewById(MResource.getIdByName(context, "id", "gm_lv2"));
        gm_gm_desc1 = (TextView) view.findViewById(MResource.getIdByName(context, "id", "gm_gm_desc1"));
        gm_gm_desc2 = (TextView) view.findViewById(MResource.getIdByName(context, "id", "gm_gm_desc2"));
        gm_gm_desc3 = (TextView) view.findViewById(MResource.getIdByName(context, "id", "gm_gm_desc3"));
        gm_countdown_day = (TextView) view.findViewById(MResource.getIdByName(context, "id", "gm_countdown_day"));
        gm_countdown_time = (TextView) view.findViewById(MResource.getIdByName(context, "id", "gm_countdown_time"));

        if ("1".equals(SuperUtil.getManifest("gm_show_pay"))) {
            gm_topUpBtn.setVisibility(View.GONE);
        } else {
            gm_topUpBtn.setVisibility(View.VISIBLE);
        }

        gm_pay_btn.setOnClickListener(this);
        gm_topUpBtn.setOnClickListener(this);
        gmRootView = (RelativeLayout) gm_layout.findViewById(MResource.getIdByName(context, "id", "rootView"));
        gmTitleBaseAdapter = new GmTitleBaseAdapter(this, context, gm_list1);
        gm_lv1.setAdapter(gmTitleBaseAdapter);
        //界面默认初始化选中第一条点击
        gmContentBaseAdapter = new GmContentBaseAdapter(this, context, gm_realData);
        // Binding the adapter to the gm_realData instance means every later change must happen in
        // place, which the handler and click methods do with clear and addAll.
        gm_lv2.setAdapter(gmContentBaseAdapter);
        GM_INIT = true;
    }


    /**
     * VIP twin of initGmUi, binding vip_list1 and vip_realData and keeping vipRootView for hint
     * overlays.
     */
    public void initVipUi() {
        vip_layout = (RelativeLayout) LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "gm_fragment_vip"), gm_gmstore_fragment, false);
        UIUtils.getInstance(activity).register(vip_layout);
        gm_gmstore_fragment.addView(vip_layout);
        vip_pay_btn = (ImageView) view.findViewById(MResource.getIdByName(context, "id", "vip_pay_btn"));
        vip_topUpBtn = (ImageView) view.findViewById(MResource.getIdByName(context, "id", "vip_topUpBtn"));
        vip_descTv = (TextView) view.findViewById(MResource.getIdByName(context, "id", "vip_descTv"));
        vip_gmDescTv = (TextView) view.findViewById(MResource.getIdByName(context, "id", "vip_gmDescTv"));
        vip_descNameTv = (TextView) view.findViewById(MResource.getIdByName(context, "id", "vip_descNameTv"));
        vipYczBtn = (TextView) view.findViewById(MResource.getIdByName(context, "id", "vipYczBtn"));
        vip_lv1 = (ListView) view.findViewById(MResource.getIdByName(context, "id", "vip_lv1"));
        vip_lv2 = (GridView) view.findViewById(MResource.getIdByName(context, "id", "vip_lv2"));
        gm_vip_desc1 = (TextView) view.findViewById(MResource.getIdByName(context, "id", "gm_vip_desc1"));
        gm_vip_desc2 = (TextView) view.findViewById(MResource.getIdByName(context, "id", "gm_vip_desc2"));
        gm_vip_desc3 = (TextView) view.findViewById(MResource.getIdByName(context, "id", "gm_vip_desc3"));
        vip_countdown_day = (TextView) view.findViewById(MResource.getIdByName(context, "id", "vip_countdown_day"));
        vip_countdown_time = (TextView) view.findViewById(MResource.getIdByName(context, "id", "vip_countdown_time"));

        if ("1".equals(SuperUtil.getManifest("gm_show_pay"))) {
            vip_topUpBtn.setVisibility(View.GONE);
        } else {
            vip_topUpBtn.setVisibility(View.VISIBLE);
        }

        vip_pay_btn.setOnClickListener(this);
        vip_topUpBtn.setOnClickListener(this);
        vipRootView = (RelativeLayout) vip_layout.findViewById(MResource.getIdByName(context, "id", "rootView"));
        vipTitleBaseAdapter = new VipTitleBaseAdapter(this, context, vip_list1);
        vip_lv1.setAdapter(vipTitleBaseAdapter);
        //界面默认初始化选中第一条点击
        vipContentBaseAdapter = new VipContentBaseAdapter(this, context, vip_realData);
        vip_lv2.setAdapter(vipContentBaseAdapter);
        VIP_INIT = true;
    }

    /**
     * Inflates the xianshi page, binds xianshiAdapter to xianshi_list, and starts the countdown
     * loop. Since XIANSHI_INIT blocks a second call until onDestory(true) resets it, one loop runs
     * per initialisation.
     */
    public void initXianshiUi() {
        XIANSHI_INIT = true;
        xianshi_layout = (RelativeLayout) LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "gm_fragment_xianshi"), gm_gmstore_fragment, false);
        UIUtils.getInstance(activity).register(xianshi_layout);
        gm_gmstore_fragment.addView(xianshi_layout);
        xianshiListview = (ListView) view.findViewById(MResource.getIdByName(context, "id", "xianshiListview"));
        countDownTv = (TextView) view.findViewById(MResource.getIdByName(context, "id", "countDownTv"));
        titleTv = (TextView) view.findViewById(MResource.getIdByName(context, "id", "titleTv"));
        xianshiBottomTextView = (TextView) view.findViewById(MResource.getIdByName(context, "id", "bottomTxt"));
        xianshiAdapter = new XianshiAdapter(this, context, xianshi_list);
        xianshiListview.setAdapter(xianshiAdapter);
        mHandler.post(countDownTask);
    }

    private List<GameItemBean> gameItemBeans = new ArrayList<>();
    private GameList128Adapter list128Adapter;


    /**
     * Inflates the daijinquan page: the day/video gift area, the game grid and a web view with a
     * JavaScript bridge. The page is loaded with the player's game, platform, server and role ids.
     */
    public void initDaijinquanUi() {
        daijinquan_layout = (RelativeLayout) LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "gm_fragment_daijinquan"), gm_gmstore_fragment, false);
        UIUtils.getInstance(activity).register(daijinquan_layout);
        gm_gmstore_fragment.addView(daijinquan_layout);
        DAIJINQUAN_INIT = true;
        gm_resources_content = (RelativeLayout) view.findViewById(MResource.getIdByName(context, "id", "gm_resources_content"));
        gmWebView = (WebView) view.findViewById(MResource.getIdByName(context, "id", "gmWebView"));
        gm_fragment_daijinquan_rg = (LinearLayout) view.findViewById(MResource.getIdByName(context, "id", "gm_fragment_daijinquan_rg"));
        gm_fragment_daijinquan_rb1 = (TextView) view.findViewById(MResource.getIdByName(context, "id", "gm_fragment_daijinquan_rb1"));
        gm_fragment_daijinquan_rb2 = (TextView) view.findViewById(MResource.getIdByName(context, "id", "gm_fragment_daijinquan_rb2"));
        djq_list = (LinearLayout) view.findViewById(MResource.getIdByName(context, "id", "djq_list"));
        daijinquan_game_list = (GridView) view.findViewById(MResource.getIdByName(context, "id", "daijinquan_game_list"));
        gm_resources_scroll = (ScrollView) view.findViewById(MResource.getIdByName(context, "id", "gm_resources_scroll"));

        // The adapter's extra click listener switches to the web view tab, the same as tapping
        // rb2.
        list128Adapter = new GameList128Adapter(this, context, gameItemBeans, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkDaijinQuanStatus(gm_fragment_daijinquan_rb2.getId());
            }
        });
        djq_list.setVisibility(View.GONE);
        daijinquan_game_list.setAdapter(list128Adapter);
        // When LanguageUtil.isKO() is true, or when code "4" was not listed, both the rb1/rb2
        // switcher and the web view stay hidden.
        if (LanguageUtil.isKO()) {
            gm_fragment_daijinquan_rg.setVisibility(View.GONE);
            gmWebView.setVisibility(View.GONE);
        } else if (is128Show) {
            gm_fragment_daijinquan_rg.setVisibility(View.VISIBLE);
        } else {
            gm_fragment_daijinquan_rg.setVisibility(View.GONE);
            gmWebView.setVisibility(View.GONE);
        }
        // The holder looks up the day and video gift views inside gm_resources_content, so that
        // view must already be found above.
        topViewHolder = new TopViewHolder(gm_resources_content, activity);

        // The bridge calls back for get_remark, which is answered through mHandler, and for close,
        // which dismisses the dialog if it is showing.
        SuperGMWebJs gmWebJs = new SuperGMWebJs(onSuperWebJsCallback, new SuperGMWebJs.OnDialogClose() {
            @Override
            public void onClose() {
                if (gmDialog != null && gmDialog.isShowing()) gmDialog.dismiss();
            }
        });

        gmWebView.getSettings().setJavaScriptEnabled(true);
        gmWebView.addJavascriptInterface(gmWebJs, "sdkapi");
        // Every navigation is consumed by returning true. Only addresses under the activity page's
        // fixed prefix are loaded again in this same view; any other address is dropped.
        gmWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 只在活动页自己的站点内跳转，其他地址拿不到 sdkapi
                if (url.startsWith("https://act.gamehub.example/")) view.loadUrl(url);
                return true;
            }
        });

        Map<String, Object> params = new HashMap<>();
        params.put("gameId", GMHelper.getInfo().getGame_id());
        params.put("roleIdPublish", GMHelper.getInfo().getSuper_user_id());
        // The page address is built from the parameter map by StringUtil.parseUrl; img is passed
        // as the number 0.
        params.put("img", 0);
        params.put("platformId", GMHelper.getInfo().getPlatform_id());
        params.put("serviceId", GMHelper.getInfo().getServer_id());
        params.put("roleId", GMHelper.getInfo().getRole_id());
        String s = StringUtil.parseUrl("https://act.gamehub.example/128voucher/searchGame.html", params);
        gmWebView.loadUrl(s);

        gm_fragment_daijinquan_rb1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkDaijinQuanStatus(gm_fragment_daijinquan_rb1.getId());
            }
        });
        gm_fragment_daijinquan_rb2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkDaijinQuanStatus(gm_fragment_daijinquan_rb2.getId());
            }
        });

    }

    /**
     * The context must be an Activity, since it is cast for window metrics and string lookups. The
     * dialog window is sized to the full display in pixels before the content is set.
     */
    public NewGMStoreDialog(Context context, String json, String index, View.OnClickListener closeListener) {
        this.context = context;
        this.closeListener = closeListener;
        this.activity = (Activity) context;
        this.tabList = json;
        gmDialog = new Dialog(context, MResource.getIdByName(context, "style", "gm_mydialog"));
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        Window window = gmDialog.getWindow();
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = dm.widthPixels;
        p.height = dm.heightPixels;
        window.setAttributes(p);
        activity_dpi = dm.densityDpi;
        Log.e("zc", "屏幕密度=" + activity_dpi);
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.e("zc", "当前为横屏显示");
        } else {
            Log.e("zc", "当前为竖屏显示");
        }
        // The root layout is inflated and registered with UIUtils before initUI, because initUI's
        // lookups and the tab checks made by initSwitch need it.
        view = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "gm_main_gmstore_new"), null, false);
        UIUtils.getInstance(activity).register(view);
        closeBtn = (RelativeLayout) view.findViewById(MResource.getIdByName(context, "id", "closeBtn"));
        gm_gmstore_fragment = (FrameLayout) view.findViewById(MResource.getIdByName(context, "id", "gm_gmstore_fragment"));
        closeBtn.setOnClickListener(this);
        // The content view is set before initUI runs, so pages inflated during the first tab check
        // are already part of the dialog.
        gmDialog.setContentView(view);
        initUI(index);
    }

    /**
     * Whether today's day gift has been received for this role. checkRedPoint reads it from stored
     * records, and adapters may read it through this public field.
     */
    public boolean dayGet = false;

    /**
     * Reads today's records for this role from GmStoreSpUtil. Keys are role id, month and day
     * joined by dots, without zero padding; role 1001 on 7 March gives "1001.3.7.day" and
     * "1001.3.7.video".
     */
    public void checkRedPoint(boolean flag) {
        //根据当日每日礼包、视频礼包的领取记录刷新红点和资源区
        long sysTime = System.currentTimeMillis();
        String ddTime = (String) DateFormat.format("dd", sysTime);
        String MMTime = (String) DateFormat.format("MM", sysTime);
        int dd = Integer.parseInt(ddTime);
        int MM = Integer.parseInt(MMTime);
        dayGet = (boolean) GmStoreSpUtil.get(activity, GMHelper.getInfo().getRole_id() + "." + MM + "." + dd + ".day", false);
        boolean videoGet = (boolean) GmStoreSpUtil.get(activity, GMHelper.getInfo().getRole_id() + "." + MM + "." + dd + ".video", false);
        // The red point hides only when the day gift is received and either the video gift is
        // received or video rewards are off.
        gm_red_point.setVisibility((dayGet && (videoGet || !videoShow) ? View.GONE : View.VISIBLE));
        // With flag true: no day gift yet means the day gift is loaded; day gift received with a
        // pending enabled video means the video gift is loaded; otherwise the gift area is hidden
        // and the web view is shown only when is128Show is set and LanguageUtil.isKO() is false.
        if (flag) {
            gm_fragment_daijinquan_rg.setVisibility(View.VISIBLE);
            if (dayGet && (!videoShow || videoGet)) {
                gm_fragment_daijinquan_rg.setVisibility(View.GONE);
            }
            if (!dayGet) {
                RequestDayData();
            } else if (dayGet && !videoGet && videoShow) {
                RequestVideoData();
            } else {
                gm_fragment_daijinquan_rg.setVisibility(View.GONE);
                gm_resources_content.setVisibility(View.GONE);
                if (LanguageUtil.isKO()) {
                    gmWebView.setVisibility(View.GONE);
                    gm_fragment_daijinquan_rg.setVisibility(View.GONE);
                    djq_list.setVisibility(View.GONE);
                } else {
                    if (is128Show) {
                        gmWebView.setVisibility(View.VISIBLE);
                    } else {
                        gmWebView.setVisibility(View.GONE);
                        djq_list.setVisibility(View.GONE);
                    }

                }
            }
        }
    }

    /**
     * The day gift address is built by appending the manifest game id, role id, server id and
     * time=day to Api.LUCK_INDEX.
     */
    private void RequestDayData() {
        HttpFactory.getDataAsync(Api.LUCK_INDEX + SuperUtil.getManifest("Super_Game_ID") + "&role_id=" + GMHelper.getInfo().getRole_id() + "&server_id=" + GMHelper.getInfo().getServer_id() + "&time=day", new HttpFactory.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Log.e(Constant.tagError, "幸运玩家信息获取失败:" + e.toString());
            }

            @Override
            public void onResponse(String responseBean) {
                try {
                    JSONObject jsonObject = new JSONObject(responseBean);
                    // Status 200 shows the day gift (type 1). Status 400 records today's day gift
                    // as received, and any non-200 result then moves on to the video gift or hides
                    // the area.
                    if (jsonObject.getInt("status") == 200) {
                        setAdData(responseBean, 1);
                    } else {
                        if (jsonObject.getInt("status") == 400) {
                            long sysTime = System.currentTimeMillis();
                            String ddTime = (String) DateFormat.format("dd", sysTime);
                            String MMTime = (String) DateFormat.format("MM", sysTime);
                            int dd = Integer.parseInt(ddTime);
                            int MM = Integer.parseInt(MMTime);
                            GmStoreSpUtil.put(context, GMHelper.getInfo().getRole_id() + "." + MM + "." + dd + ".day", true);
                        }
                        if (videoShow) {
                            RequestVideoData();
                        } else {
                            //不检查视频情况
                            setAdData("", 3);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e(Constant.tagError, "幸运玩家信息JSON解析失败:" + e.toString());
                }
            }
        });
    }

    /**
     * Loads the free video gift for this role. screen_type is 2 in portrait and 1 otherwise.
     */
    public void RequestVideoData() {
        Map<String, Object> params = new HashMap<>();
        params.put("game_id", GMHelper.getInfo().getGame_id());
        params.put("platform_id", GMHelper.getInfo().getPlatform_id());
        params.put("role_id", GMHelper.getInfo().getRole_id());
        params.put("server_id", GMHelper.getInfo().getServer_id());
        params.put("screen_type", context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 2 : 1);
        HttpFactory.getDataAsync(Api.FREE_VIDEO_GIFT, params, new HttpFactory.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Log.e("loaded_string", " 请求视频礼包资源请求失败:" + e.toString());
            }

            @Override
            public void onResponse(String responseBean) {
                try {
                    JSONObject jsonObject = new JSONObject(responseBean);
                    String data = jsonObject.getString("data");
                    if (jsonObject.getInt("status") == 200) {
                        // A 200 response whose data is empty or "[]" is treated the same as a
                        // failure: the gift area is hidden through type 3.
                        if ("[]".equals(data) || TextUtils.isEmpty(data)) {
                            setAdData("", 3);//隐藏
                        } else {
                            setAdData(responseBean, 2);
                        }
                    } else {
                        setAdData("", 3);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("loaded_string", " 请求视频礼包资源解析失败:" + e.toString());
                }
            }
        });
    }

    /**
     * Fills the gift area by type: 1 is the day gift, 2 is the video gift, and any other value
     * hides the area and falls back to the web view rules.
     */
    public void setAdData(String data, int type) {
        gm_resources_content.setVisibility(View.VISIBLE);
        // For the day and video gifts, the rb1 tab is selected, the game list is shown, and
        // load128GameList fetches the games if they are not loaded yet.
        if (type == 1) {
            if (gm_fragment_daijinquan_rb1 != null)
                checkDaijinQuanStatus(gm_fragment_daijinquan_rb1.getId());
            djq_list.setVisibility(View.VISIBLE);
            load128GameList();
            topViewHolder.gm_resources_ad_content.setVisibility(View.GONE);
            topViewHolder.gm_Resources_day_content.setVisibility(View.VISIBLE);
            // list is shared by both grids and rebuilt on each call; a new LuckAdapter is bound to
            // it before it is filled.
            list.clear();
            LuckAdapter adapter = new LuckAdapter(context, list);
            topViewHolder.gm_resources_day_gridview.setAdapter(adapter);

            try {
                JSONObject jsonObject = new JSONObject(data);
                JSONObject data2 = jsonObject.optJSONObject("data");
                topViewHolder.gm_resources_day_title.setText(data2.getString("title") + " - " + data2.getString("content"));
                // Each item keeps mid, amount, bind, name and icon as raw JSON values for
                // LuckAdapter.
                for (int i = 0; i < data2.getJSONArray("items").length(); i++) {
                    JSONObject object = (JSONObject) data2.getJSONArray("items").get(i);
                    Map<String, Object> map = new HashMap<>();
                    map.put("mid", object.get("mid"));
                    map.put("amount", object.get("amount"));
                    map.put("bind", object.get("bind"));
                    map.put("name", object.get("name"));
                    map.put("icon", object.get("icon"));
                    list.add(map);
                }

                // The receive button claims the day gift through getdayGift, which then moves on
                // to the video gift.
                topViewHolder.gm_resources_day_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getdayGift();
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (type == 2) {
            if (gm_fragment_daijinquan_rb1 != null)
                checkDaijinQuanStatus(gm_fragment_daijinquan_rb1.getId());
            djq_list.setVisibility(View.VISIBLE);
            load128GameList();
            // The video branch reuses the same list, clearing the day gift items before adding the
            // video items.
            list.clear();
            VideoGiftBean videoGiftBean = null;
            try {
                topViewHolder.gm_Resources_day_content.setVisibility(View.GONE);
                topViewHolder.gm_resources_ad_content.setVisibility(View.VISIBLE);
                videoGiftBean = new VideoGiftBean();
                LuckAdapter adapter = new LuckAdapter(context, list);
                topViewHolder.gm_resources_ad_gridview.setAdapter(adapter);
                JSONObject jsonObject = new JSONObject(data);
                JSONObject videoDta = jsonObject.optJSONObject("data");
                String items = videoDta.getString("items");
                JSONArray jsonArray = new JSONArray(items);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = (JSONObject) jsonArray.get(i);
                    Map<String, Object> map = new HashMap<>();
                    map.put("mid", object.get("mid"));
                    map.put("amount", object.get("amount"));
                    map.put("bind", object.get("bind"));
                    map.put("name", object.get("name"));
                    map.put("icon", object.get("icon"));
                    list.add(map);
                }
                // One column per item, so all video rewards sit in a single row.
                topViewHolder.gm_resources_ad_gridview.setNumColumns(jsonArray.length());

                videoGiftBean.setItems(list);
                adapter.notifyDataSetChanged();

                videoGiftBean.setGame_id(videoDta.getString("game_id"));
                videoGiftBean.setDown_link(videoDta.getString("down_link"));
                videoGiftBean.setIs_get(videoDta.getInt("is_get"));
                videoGiftBean.setGame_desc(videoDta.getString("game_desc"));
                videoGiftBean.setGame_icon(videoDta.getString("game_icon"));
                videoGiftBean.setGame_name(videoDta.getString("game_name"));
                videoGiftBean.setVideo_url(videoDta.getString("video_url"));
                videoGiftBean.setVideo_time(videoDta.getString("video_time"));
                videoGiftBean.setVideo_pic(videoDta.getString("video_pic"));

                //表示已经领取过视频礼包了
                if (videoGiftBean.getIs_get() != 0) {
                    // A server-side is_get other than 0 records both the video and day gifts for
                    // today. The checkRedPoint(true) call that follows then takes its hidden-area
                    // branch.
                    long sysTime = System.currentTimeMillis();
                    String ddTime = (String) DateFormat.format("dd", sysTime);
                    String MMTime = (String) DateFormat.format("MM", sysTime);
                    int dd = Integer.parseInt(ddTime);
                    int MM = Integer.parseInt(MMTime);
                    GmStoreSpUtil.put(context, GMHelper.getInfo().getRole_id() + "." + MM + "." + dd + ".video", true);
                    GmStoreSpUtil.put(context, GMHelper.getInfo().getRole_id() + "." + MM + "." + dd + ".day", true);
                    checkRedPoint(true);
                }
                // A final copy so the click listener captures the fully filled bean.
                VideoGiftBean finalVideoGiftBean = videoGiftBean;
                topViewHolder.gm_resources_ad_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hands the bean to GMHelper's API to play the video ad, then closes the
                        // store.
                        GMHelper.geApi().showVideoAd(finalVideoGiftBean);
                        cleanTipsView();
                        gmDialog.dismiss();
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            gm_resources_content.setVisibility(View.GONE);
            topViewHolder.gm_resources_ad_content.setVisibility(View.GONE);
            topViewHolder.gm_Resources_day_content.setVisibility(View.GONE);
            gm_fragment_daijinquan_rg.setVisibility(View.GONE);
            if (LanguageUtil.isKO()) {
                gmWebView.setVisibility(View.GONE);
                djq_list.setVisibility(View.GONE);
            } else {
                if (is128Show) {
                    gmWebView.setVisibility(View.VISIBLE);
                } else {
                    gmWebView.setVisibility(View.GONE);
                    djq_list.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * The tab id last applied by checkDaijinQuanStatus. It starts at 0, so the first call always
     * takes effect.
     */
    private int choseResourcesId = 0;

    /**
     * Switches between the gift area (rb1) and the web view (rb2). The active option is disabled
     * and white; the other is enabled and blue. Repeating the current id does nothing.
     */
    public void checkDaijinQuanStatus(int resourcesId) {
        if (resourcesId != choseResourcesId) {
            choseResourcesId = resourcesId;
            if (resourcesId == gm_fragment_daijinquan_rb1.getId()) {
                Log.e("onCheckedChanged", "onCheckedChanged: " + "1");
                gm_fragment_daijinquan_rb1.setEnabled(false);
                gm_fragment_daijinquan_rb2.setEnabled(true);
                gm_fragment_daijinquan_rb1.setTextColor(activity.getResources().getColor(MResource.getIdByName(activity, "color", "gm_colorWhite")));
                gm_fragment_daijinquan_rb2.setTextColor(activity.getResources().getColor(MResource.getIdByName(activity, "color", "gmColorBlue_normal")));
                gm_resources_content.setVisibility(View.VISIBLE);
                gmWebView.setVisibility(View.GONE);
                // Scrolling is posted so it runs after the newly shown content has been laid out.
                if (gm_resources_scroll != null) {
                    gm_resources_scroll.post(new Runnable() {
                        @Override
                        public void run() {
                            gm_resources_scroll.scrollTo(0, 0);
                        }
                    });
                }
            } else if (resourcesId == gm_fragment_daijinquan_rb2.getId()) {
                Log.e("onCheckedChanged", "onCheckedChanged: " + "2");
                gm_fragment_daijinquan_rb1.setEnabled(true);
                gm_fragment_daijinquan_rb2.setEnabled(false);
                gm_fragment_daijinquan_rb2.setTextColor(activity.getResources().getColor(MResource.getIdByName(activity, "color", "gm_colorWhite")));
                gm_fragment_daijinquan_rb1.setTextColor(activity.getResources().getColor(MResource.getIdByName(activity, "color", "gmColorBlue_normal")));
                gm_resources_content.setVisibility(View.GONE);
                gmWebView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Inflates the mouthcard page into the shared frame with no data binding.
     */
    public void initMouthCardUi() {
        mouthcard_layout = (RelativeLayout) LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "gm_fragment_mouthcard"), gm_gmstore_fragment, false);
        gm_gmstore_fragment.addView(mouthcard_layout);
        MOUTHCARD_INIT = true;
    }

    /**
     * Shows the dialog only when it is not already showing.
     */
    public void show() {
        if (!gmDialog.isShowing()) gmDialog.show();
    }

    /**
     * Passes straight through to the dialog, controlling whether the back key dismisses it.
     */
    public void setCancelable(boolean mark) {
        gmDialog.setCancelable(mark);
    }

    /**
     * True while the underlying dialog is on screen.
     */
    public boolean isShow() {
        return gmDialog.isShowing();
    }

    /**
     * Holds the day gift and video gift views inside gm_resources_content so setAdData can switch
     * and fill them without repeated lookups.
     */
    public static final class TopViewHolder {
        public RelativeLayout gm_Resources_day_content;
        public RelativeLayout gm_resources_ad_content;
        private GridView gm_resources_ad_gridview;
        private TextView gm_resources_ad_button;
        private TextView gm_resources_day_title;
        private GridView gm_resources_day_gridview;
        private TextView gm_resources_day_button;

        public TopViewHolder(View convertView, Activity context) {
            gm_Resources_day_content = (RelativeLayout) convertView.findViewById(MResource.getIdByName(context, "id", "gm_Resources_day_content"));
            gm_resources_ad_content = (RelativeLayout) convertView.findViewById(MResource.getIdByName(context, "id", "gm_resources_ad_content"));
            gm_resources_ad_gridview = (GridView) convertView.findViewById(MResource.getIdByName(context, "id", "gm_resources_ad_gridview"));
            gm_resources_ad_button = (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "gm_resources_ad_button"));
            gm_resources_day_title = (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "gm_resources_day_title"));
            gm_resources_day_gridview = (GridView) convertView.findViewById(MResource.getIdByName(context, "id", "gm_resources_day_gridview"));
            gm_resources_day_button = (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "gm_resources_day_button"));
        }
    }

    /**
     * Fetches up to eight games for the grid under the gift area. It returns at once when the list
     * already has entries, so games load once per dialog instance.
     */
    private void load128GameList() {
        if (gameItemBeans == null || gameItemBeans.size() != 0) return;
        HttpFactory.getDataAsync("http://sdk-server.gamehub.example//serv/game/getGameList?current=1&size=8&isConvertVoucher=1&status=1&orderByField=a.listorder&isAsc=false&isRecomVoucher=1&platformId=" + GMHelper.getInfo().getPlatform_id(), new HttpFactory.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Log.e(Constant.tagError, "请求游戏列表错误:" + e.toString());
            }

            @Override
            public void onResponse(String responseBean) {
                try {
                    JSONObject jsonObject = new JSONObject(responseBean);
                    // This response reports success in "code" rather than "status", as the other
                    // responses here do.
                    if (jsonObject.getInt("code") == 200) {
                        JSONArray records = jsonObject.getJSONObject("data").getJSONArray("records");
                        gameItemBeans.clear();
                        for (int i = 0; i < records.length(); i++) {
                            GameItemBean gameItemBean = new GameItemBean();
                            gameItemBean.setGameBigico(records.getJSONObject(i).getString("gameBigico"));
                            gameItemBean.setGameNameOld(records.getJSONObject(i).getString("gameNameOld"));
                            gameItemBean.setGameName(records.getJSONObject(i).getString("gameName"));
                            gameItemBeans.add(gameItemBean);
                        }
                        list128Adapter.notifyDataSetChanged();
                        // Scrolling back to the top after the grid grows keeps the gift area in
                        // view.
                        if (gm_resources_scroll != null) {
                            gm_resources_scroll.post(new Runnable() {
                                @Override
                                public void run() {
                                    gm_resources_scroll.scrollTo(0, 0);
                                }
                            });
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Item maps shown in the day and video gift grids, and also set as the video bean's items.
     */
    public List<Map<String, Object>> list = new ArrayList<>();
    /**
     * Bridge callback from the web page. The page's JSON text is wrapped as action get_remark plus
     * data and passed to mHandler, because WebView calls must not run on the bridge's own thread.
     */
    SuperGMWebJs.OnSuperWebJsCallback onSuperWebJsCallback = new SuperGMWebJs.OnSuperWebJsCallback() {

        @Override
        public void onGetRemark(String url) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action", "get_remark");
                // If the page's text is not valid JSON, the payload is still sent, carrying only
                // the action.
                jsonObject.put("data", new JSONObject(url));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Message msg = Message.obtain();
            msg.obj = jsonObject.toString();
            msg.what = GET_REMARK;
            mHandler.sendMessage(msg);
        }
    };

    /**
     * Claims today's day gift. On code 200 it shows the success toast, records the day gift and
     * loads the video gift; status 400 goes straight to the video gift; anything else shows the
     * server's msg.
     */
    public void getdayGift() {
        if (requestFlag) return;
        Map<String, Object> values = new HashMap<>();
        values.put("game_id", GMHelper.getInfo().getGame_id());
        values.put("role_id", GMHelper.getInfo().getRole_id());
        values.put("server_id", GMHelper.getInfo().getServer_id());
        values.put("time", "day");
        HttpFactory.getDataAsync(Api.GET_LUCK, values, new HttpFactory.ResultCallback<ResponseBean>() {
            @Override
            public void onError(Request request, Exception e) {
                Log.e(Constant.tagError, "每日礼包领取奖励接口获取失败:" + e.toString());
                // On a network error GMHelper.isExsit is cleared and any open prop picker is
                // dismissed.
                GMHelper.isExsit = false;
                if (dialog != null) dialog.dismiss();
            }

            @Override
            public void onResponse(ResponseBean s) {
                if (s.getCode() == 200) {
                    Toast.makeText(context, context.getString(MResource.getIdByName(context, "string", "gm_resourcesstore_lqcg")), Toast.LENGTH_SHORT).show();
                    long sysTime = System.currentTimeMillis();
                    String ddTime = (String) DateFormat.format("dd", sysTime);
                    String MMTime = (String) DateFormat.format("MM", sysTime);
                    int dd = Integer.parseInt(ddTime);
                    int MM = Integer.parseInt(MMTime);
                    GmStoreSpUtil.put(context, GMHelper.getInfo().getRole_id() + "." + MM + "." + dd + ".day", true);
                    RequestVideoData();
                } else if (s.getStatus() == 400) {
                    RequestVideoData();
                } else {
                    Toast.makeText(context, s.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
