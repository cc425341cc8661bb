/*
 * Runs a full-screen dialog with three radio tabs: a store grid of up to four resource items
 * (wxzyg), a welfare wheel (flzp) and a super wheel (cjzp). parseResourcesItemData fills the four
 * ItemViewController instances. Their buttons call storeItemListener, which sends a claim or
 * purchase request and, on status 200, calls back into the same item controller to flip a flag and
 * redraw its buttons. The two wheel controllers reach the network through
 * welfareDataRequestListener, and the replies are handed back to their parseData, updateNums and
 * updateProgress methods. The claim and draw methods share isNowRequestResources so that only one
 * of them runs at a time. The dialog and both wheel controllers write into the same title and
 * description TextViews, so each tab switch re-applies its own texts.
 */
package com.caldavel.gmsupersdk.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caldavel.base.HttpFactory;
import com.caldavel.base.ImageFactory;
import com.caldavel.gmsupersdk.base.GMHelper;
import com.caldavel.gmsupersdk.bean.ResourcesItemBean;
import com.caldavel.gmsupersdk.bean.WelfareItemBean;
import com.caldavel.gmsupersdk.constant.Api;
import com.caldavel.gmsupersdk.listener.ResourcesStoreDialogItemListener;
import com.caldavel.gmsupersdk.listener.WelfareDataRequestListener;
import com.caldavel.gmsupersdk.util.Constant;
import com.caldavel.gmsupersdk.util.FastClickUtil;
import com.caldavel.gmsupersdk.util.MResource;
import com.caldavel.gmsupersdk.util.PayUtils;
import com.caldavel.gmsupersdk.util.SuperUtil;
import com.caldavel.gmsupersdk.util.adaptation.UIUtils;
import com.caldavel.gmsupersdk.view.LotteryView;
import com.caldavel.gmsupersdk.view.ResourcesProgressBar;
import com.caldavel.gmsupersdk.view.RewardTipsOneView;
import com.caldavel.gmsupersdk.view.RewardTipsView;
import okhttp3.Request;
import com.supersdk.common.listen.PayListen;
import com.supersdk.superutil.MD5;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener with an empty onClick; every real click is handled by the
 * anonymous listeners set up in init and in the nested controllers.
 */
@SuppressLint("ViewConstructor")
public class ResourcesStoreDialog implements View.OnClickListener {

    /**
     * Public so ItemViewController can reach it through storeView and add newly claimed keys to
     * the wheel's counter.
     */
    public SuperWelfareController superWelfareController;
    public WelfareController welfareController;
    /**
     * Root view inflated from the gm_resources_pavilion layout; init looks up every tab, button
     * and text view inside it before the Dialog is created.
     */
    public final View contentView;
    public final Dialog gmDialog;
    private Activity activity;

    private RelativeLayout resourcesView;
    private RelativeLayout flzpLotteryView;
    private RelativeLayout superLotteryView;
    private ImageView closeView;
    private ImageView openBg;
    private int screenWidth;
    private int screenHeight;
    /**
     * Called with a null View when the close icon is tapped, just before the dialog hides itself,
     * so the caller must not rely on the view argument.
     */
    private View.OnClickListener closeListener;
    private WindowManager wm;
    private WindowManager.LayoutParams wmParams;

    private int wxzygButtonId;
    private int flzpButtonId;
    private int cjzpButtonId;
    private TextView activityTitle;
    private TextView activityDesc;
    private TextView gm_resources_notice;
    /**
     * Beans parsed by parseResourcesItemData; the index in this list matches the index in
     * itemViewControllers, so item i is drawn by controller i.
     */
    private List<ResourcesItemBean> resourcesItemData = new ArrayList<>();
    /**
     * Shared by every claim and draw request: the three store claim callbacks and
     * requsetGetWelfare set it before sending and clear it in both onError and onResponse.
     * requestWelfareTurntable and requestGetSuperPorp only check it and return early while it is
     * set, which makes those calls no-ops during a claim.
     */
    private boolean isNowRequestResources = false;

    /**
     * Replaced by a new instance each time a draw animation's listener fires, so they only ever
     * refer to the most recent result popup.
     */
    private RewardTipsOneView tiponeView;
    private RewardTipsView tipView;

    /**
     * init runs before gmDialog is assigned; that works because the close listener created there
     * only reaches gmDialog later, on a click, after construction has finished.
     */
    public ResourcesStoreDialog(Activity activity, View.OnClickListener closeListener) {

        this.activity = activity;
        this.closeListener = closeListener;
        contentView = LayoutInflater.from(activity).inflate(MResource.getIdByName(activity, "layout", "gm_resources_pavilion"), null, false);
        init(contentView);

        gmDialog = new Dialog(activity, MResource.getIdByName(activity, "style", "gm_mydialog"));

        // Sizes the dialog window to the display's full pixel width and height as reported by the
        // activity's default display, so the layout covers the whole screen rather than wrapping
        // its content.
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        Window window = gmDialog.getWindow();
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = dm.widthPixels;
        p.height = dm.heightPixels;
        window.setAttributes(p);

        gmDialog.setContentView(contentView);

    }


    /**
     * Handles the four actions of a store item. Each claim sends game, role, server and item ids,
     * and on status 200 calls the matching success method on the same ItemViewController, which
     * flips a flag and redraws the buttons. Any other status shows the server's msg in a Toast.
     */
    private ResourcesStoreDialogItemListener storeItemListener = new ResourcesStoreDialogItemListener() {
        @Override
        public void receiveCoin(String id, final ItemViewController itemViewController) {

            // Drops the tap while any other claim or draw is in flight, so two quick taps on
            // different items cannot both send a request.
            if (isNowRequestResources) {
                return;
            }

            Map<String, Object> params = new HashMap<>();
            params.put("game_id", SuperUtil.getManifest("Super_Game_ID"));
            params.put("role_id", GMHelper.getInfo().getRole_id());
            params.put("server_id", GMHelper.getInfo().getServer_id());
            params.put("good_id", itemViewController.getData().getId());

            // Set before the async call is issued, so a second tap that arrives while the request
            // is queued is already blocked.
            isNowRequestResources = true;
            HttpFactory.getDataAsync(Api.GET_COIN, params, new HttpFactory.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    // Cleared on failure as well; otherwise every later claim would return early
                    // until the dialog was rebuilt.
                    isNowRequestResources = false;
                    Log.e(Constant.tagError, "无限资源阁领取金币获取失败:" + e.toString());
                }

                @Override
                public void onResponse(String s) {
                    // Cleared before parsing, so a malformed body that throws JSONException still
                    // releases the guard.
                    isNowRequestResources = false;
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        // Only status 200 counts as success; the item's flag is changed locally
                        // without re-reading the list, so the UI trusts this reply.
                        if (jsonObject.getInt("status") == 200) {
                            itemViewController.receiveCoinSuccess();
                        } else {
                            Toast.makeText(activity, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("resourcesStore", "无限资源阁商城商品列表数据json解析错误:" + s);
                    }
                }
            });
        }

        // Same guard-and-request pattern as receiveCoin, against the welfare endpoint; on success
        // the item's welfare count is added to the welfare wheel's key counter by
        // receiveWelfareSuccess.
        @Override
        public void receiveLottery(String id, final ItemViewController itemViewController) {
            if (isNowRequestResources) {
                return;
            }
            Map<String, Object> params = new HashMap<>();
            params.put("game_id", SuperUtil.getManifest("Super_Game_ID"));
            params.put("role_id", GMHelper.getInfo().getRole_id());
            params.put("server_id", GMHelper.getInfo().getServer_id());
            params.put("good_id", itemViewController.getData().getId());
            isNowRequestResources = true;
            HttpFactory.getDataAsync(Api.GET_WELFARE, params, new HttpFactory.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    isNowRequestResources = false;
                    Log.e(Constant.tagError, "无限资源阁领取福利转盘获取失败:" + e.toString());
                }

                @Override
                public void onResponse(String s) {
                    isNowRequestResources = false;
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        if (jsonObject.getInt("status") == 200) {
                            itemViewController.receiveWelfareSuccess();
                        } else {
                            Toast.makeText(activity, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("resourcesStore", "无限资源阁商城福利转盘数据:" + s);
                    }
                }
            });
        }

        // Same pattern for the super wheel; receiveSuperWelfareSuccess then adds
        // super_welfare_nums to that wheel's key counter.
        @Override
        public void receiveSuperLottery(String id, final ItemViewController itemViewController) {
            if (isNowRequestResources) {
                return;
            }
            Map<String, Object> params = new HashMap<>();
            params.put("game_id", SuperUtil.getManifest("Super_Game_ID"));
            params.put("role_id", GMHelper.getInfo().getRole_id());
            params.put("server_id", GMHelper.getInfo().getServer_id());
            params.put("good_id", itemViewController.getData().getId());
            isNowRequestResources = true;
            HttpFactory.getDataAsync(Api.GET_SUPER_WELFARE, params, new HttpFactory.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    isNowRequestResources = false;
                    Log.e(Constant.tagError, "无限资源阁领取超级转盘失败:" + e.toString());
                }

                @Override
                public void onResponse(String s) {
                    isNowRequestResources = false;
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        if (jsonObject.getInt("status") == 200) {
                            itemViewController.receiveSuperWelfareSuccess();
                        } else {
                            Toast.makeText(activity, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("resourcesStore", "无限资源阁商城超级转盘数据:" + s);
                    }
                }
            });

        }

        // Purchase path. Unlike the claims it does not consult isNowRequestResources; repeated
        // taps are only filtered by FastClickUtil in the item's button listener.
        @Override
        public void buyResources(String id, final ItemViewController itemViewController) {

            GMHelper.infor = null;

            final ResourcesItemBean data = itemViewController.getData();

            Map<String, Object> params = new HashMap<>();

            params.put("super_user_id", GMHelper.getInfo().getSuper_user_id());
            params.put("game_id", GMHelper.getInfo().getGame_id());
            params.put("service_id", GMHelper.getInfo().getServer_id());
            params.put("service_name", GMHelper.getInfo().getServer_name());
            params.put("role_id", GMHelper.getInfo().getRole_id());
            params.put("role_name", GMHelper.getInfo().getRole_name());
            params.put("good_id", data.getId());
            // The current time in milliseconds, as a decimal string, goes into both the params and
            // the signed text, so each order request carries a different signature.
            String random = System.currentTimeMillis() + "";
            params.put("random", random);
            // MD5 over super_user_id + game_id + server_id + role_id + good_id + random + the key
            // text, concatenated with no separators in exactly this order. The service_name and
            // role_name params are sent but not signed.
            String sign = MD5.String2MD5Method1(GMHelper.getInfo().getSuper_user_id() + GMHelper.getInfo().getGame_id() + GMHelper.getInfo().getServer_id() + GMHelper.getInfo().getRole_id() + data.getId() + random + "YOUR_SIGN_KEY");
            params.put("sign", sign);

            // PayUtils.reqOrder receives the signed params, the buy endpoint, the item id, its
            // game coin and money strings, and a PayListen that reports the outcome.
            PayUtils.reqOrder(activity,
                    params,
                    Api.RESOURCES_GOODS_BUY,
                    data.getId(),
                    data.getGame_coin(),
                    data.getMoney(),
                    new PayListen() {
                        // On success only is_buy is set locally, which swaps the buy button for
                        // the three claim buttons.
                        @Override
                        public void pay_success(String s) {
                            itemViewController.PaySuccess();
                        }

                        // Both failure callbacks are empty, so after a failed or cancelled payment
                        // the item keeps showing its buy button.
                        @Override
                        public void pay_defeat(String s) {

                        }

                        @Override
                        public void defeat(String s) {

                        }
                    });
        }
    };
    /**
     * Bridge from the two wheel controllers back to this dialog; type 0 always means the welfare
     * wheel and any other value the super wheel.
     */
    private WelfareDataRequestListener welfareDataRequestListener = new WelfareDataRequestListener() {
        @Override
        public void RequestWelfareData(int type) {
            requestWelfareTurntable(type);
        }

        @Override
        public void RequestWelfareReward(int type, int nums) {
            // When FastClickUtil.isClick() returns true the draw request is only logged and
            // dropped; the wheel's own isShowAnim check runs before this one.
            if (FastClickUtil.isClick()) {
                Log.e("zc", "点击过快");
            } else {
                requsetGetWelfare(type, nums);
            }
        }

        @Override
        public void RequestGetSuperPorp() {
            requestGetSuperPorp();
        }
    };


    /**
     * Loads a wheel's prizes and key count. It does not set isNowRequestResources, so several
     * loads can overlap, but it returns silently while a claim or draw is running.
     */
    private void requestWelfareTurntable(final int type) {
        if (isNowRequestResources) {
            return;
        }
        // Without both a role id and a server id nothing is requested, and the wheel stays empty
        // until a later tab switch retries.
        if (TextUtils.isEmpty(GMHelper.getInfo().getRole_id()) || TextUtils.isEmpty(GMHelper.getInfo().getServer_id())) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("game_id", SuperUtil.getManifest("Super_Game_ID"));
        params.put("role_id", GMHelper.getInfo().getRole_id());
        params.put("server_id", GMHelper.getInfo().getServer_id());

        // type 0 selects WELFARE_TURNTABLE; any other value selects SUPER_WELFARE_TURNTABLE.
        HttpFactory.getDataAsync(type == 0 ? Api.WELFARE_TURNTABLE : Api.SUPER_WELFARE_TURNTABLE, params, new HttpFactory.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Log.e(Constant.tagError, "福利转盘请求失败:" + e.toString());
            }

            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getInt("status") == 200) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // Replies are routed to the controller matching the type; a null
                        // controller means the reply is discarded.
                        if (type == 0) {
                            if (welfareController != null) {
                                welfareController.parseData(data);
                                // Sent only after welfareController.parseData has run, so
                                // superBean already holds a bean when updateWinningList builds its
                                // text. The same params map, with game, role and server ids, is
                                // reused.
                                requestWinningList(params);
                            }
                        } else {
                            if (superWelfareController != null) {
                                superWelfareController.parseData(data);
                            }
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e(Constant.tagError, "请求福利转盘JSON解析失败:" + e.toString());
                }
            }
        });
    }

    /**
     * Failures are ignored and a non-200 status leaves the welfare wheel's message text unchanged.
     */
    private void requestWinningList(Map<String, Object> map) {
        HttpFactory.getDataAsync(Api.WINNING_LIST, map, new HttpFactory.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getInt("status") == 200) {
                        // The inner catch also covers exceptions thrown by updateWinningList while
                        // it reads each entry's role_name and get_time.
                        try {
                            JSONArray data = jsonObject.getJSONArray("data");
                            welfareController.updateWinningList(data);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /*领取转盘奖励*/
    private void requsetGetWelfare(final int type, final int nums) {
        // Draws nums times on wheel type. On success it updates the key count (and, for the super
        // wheel, the progress bar), then plays the wheel animation; when it completes, a
        // one-reward popup is shown for a single draw and a list popup for several.
        if (isNowRequestResources) {
            return;
        }
        if (TextUtils.isEmpty(GMHelper.getInfo().getRole_id()) || TextUtils.isEmpty(GMHelper.getInfo().getServer_id())) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("game_id", SuperUtil.getManifest("Super_Game_ID"));
        params.put("role_id", GMHelper.getInfo().getRole_id());
        params.put("server_id", GMHelper.getInfo().getServer_id());
        params.put("nums", nums);

        // Guard set here and cleared in both callbacks, so the store's claim buttons are blocked
        // for the duration of a draw.
        isNowRequestResources = true;
        HttpFactory.getDataAsync(type == 0 ? Api.GET_WELFARE_TURNTABLE : Api.GET_SUPER_WELFARE_TURNTABLE, params, new HttpFactory.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Log.e(Constant.tagError, "请求抽奖展示数据请求失败:" + e.toString());
                isNowRequestResources = false;
            }

            @Override
            public void onResponse(String s) {
                isNowRequestResources = false;
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getInt("status") == 200) {
                        final JSONObject data = jsonObject.getJSONObject("data");
                        if (type == 0) {
                            // The server's remaining key count replaces the local myKeyNums
                            // instead of subtracting nums, so the displayed count always follows
                            // the reply.
                            welfareController.updateNums(data.getInt("user_welfare_nums"));
                            // nums is 1 for the single-draw button and 5 for tenButton; the two
                            // branches pass different animation arguments to showAnimator and
                            // different tips views.
                            if (nums == 1) {
                                // The reply's data object is captured as final so the listener can
                                // parse it after the animation, well after onResponse has
                                // returned.
                                welfareController.lotteryView.showAnimator(32, 2000, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        tiponeView = new RewardTipsOneView(activity);
                                        UIUtils.getInstance(activity).register(tiponeView);
                                        try {
                                            tiponeView.parseData(data);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            } else {
                                welfareController.lotteryView.showAnimator(64, 3000, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        tipView = new RewardTipsView(activity);
                                        UIUtils.getInstance(activity).register(tipView);
                                        try {
                                            tipView.parseData(data);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        } else {
                            // use_superwelfare_nums drives the progress bar toward the super prize
                            // and user_superwelfare_nums is the remaining key count; progress is
                            // updated first, so updateProgress sees the current superbean.
                            superWelfareController.updateProgress(data.getInt("use_superwelfare_nums"));
                            superWelfareController.updateNums(data.getInt("user_superwelfare_nums"));
                            if (nums == 1) {
                                superWelfareController.lotteryView.showAnimator(32, 2000, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        tiponeView = new RewardTipsOneView(activity);
                                        UIUtils.getInstance(activity).register(tiponeView);
                                        try {
                                            tiponeView.parseData(data);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            } else {
                                superWelfareController.lotteryView.showAnimator(64, 3000, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        tipView = new RewardTipsView(activity);
                                        UIUtils.getInstance(activity).register(tipView);
                                        try {
                                            tipView.parseData(data);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        }

                    } else {
                        // A non-200 reply shows msg, the key count is left unchanged and no
                        // animation plays.
                        Toast.makeText(activity, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e(Constant.tagError, "请求抽奖展示数据JSON解析失败:" + e.toString());
                }
            }
        });

    }

    /*领取超级物品*/
    private void requestGetSuperPorp() {
        // Claims the super prize when the progress bar's listener fires. It reads
        // isNowRequestResources but does not set it.
        if (isNowRequestResources) {
            return;
        }
        if (TextUtils.isEmpty(GMHelper.getInfo().getRole_id()) || TextUtils.isEmpty(GMHelper.getInfo().getServer_id())) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("game_id", SuperUtil.getManifest("Super_Game_ID"));
        params.put("role_id", GMHelper.getInfo().getRole_id());
        params.put("server_id", GMHelper.getInfo().getServer_id());
        HttpFactory.getDataAsync(Api.GET_SUPER_PROP, params, new HttpFactory.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Log.e(Constant.tagError, "请求超级物品:" + e.toString());
            }

            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getInt("status") == 200) {
                        // Reloads the super wheel (type 1) so the prize list, key count and
                        // progress reflect the claim, then shows the prize popup with parseData2.
                        requestWelfareTurntable(1);
                        RewardTipsOneView tiponeView = new RewardTipsOneView(activity);
                        tiponeView.parseData2(jsonObject.getJSONObject("data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e(Constant.tagError, "请求超级物品json解析错误:" + e.toString());
                }
            }
        });
    }

    /**
     * Compares the calling thread with the main Looper's thread.
     */
    private boolean isMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    /**
     * The store tab's own title and description, written back into the shared text views by
     * RefreshActivityTips; parseResourcesItemData fills the description from rule_content.
     */
    private String activityTitles = "";
    private String activityDescription = "";

    /**
     * Needed because both wheel controllers overwrite activityTitle and activityDesc with their
     * own active_title and active_rule.
     */
    private void RefreshActivityTips() {
        activityTitle.setText(activityTitles);
        activityDesc.setText(activityDescription);
    }

    /**
     * Resolves every view id by name through MResource, then builds the four item controllers and
     * both wheel controllers. The wheel controllers must exist before any tab switch, since
     * SwitchContent uses them directly.
     */
    private void init(View contentView) {
        RadioGroup radioGroup = (RadioGroup) contentView.findViewById(MResource.getIdByName(activity, "id", "gm_resources_Rg"));
        wxzygButtonId = MResource.getIdByName(activity, "id", "gm_resources_rb_wxzyg");
        flzpButtonId = MResource.getIdByName(activity, "id", "gm_resources_rb_flzp");
        cjzpButtonId = MResource.getIdByName(activity, "id", "gm_resources_rb_cjzp");
        activityTitle = (TextView) contentView.findViewById(MResource.getIdByName(activity, "id", "gm_resources_rule_top_title"));
        activityDesc = (TextView) contentView.findViewById(MResource.getIdByName(activity, "id", "gm_resources_rule_top_description"));
        resourcesView = (RelativeLayout) contentView.findViewById(MResource.getIdByName(activity, "id", "gm_resources_wxzyg_content"));
        flzpLotteryView = (RelativeLayout) contentView.findViewById(MResource.getIdByName(activity, "id", "gm_resources_flzp_content"));
        superLotteryView = (RelativeLayout) contentView.findViewById(MResource.getIdByName(activity, "id", "gm_resources_cjzp_content"));
        closeView = (ImageView) contentView.findViewById(MResource.getIdByName(activity, "id", "gm_resources_close"));
        openBg = (ImageView) contentView.findViewById(MResource.getIdByName(activity, "id", "gm_resources_isopen"));

        gm_resources_notice = (TextView) contentView.findViewById(MResource.getIdByName(activity, "id", "gm_resources_notice"));

        // The not-open image stays hidden until ShowNoOpen is called for an empty store list.
        openBg.setVisibility(View.GONE);

        // The checked button's id is compared in SwitchContent with the three resolved ids; an id
        // matching none of them changes nothing.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                SwitchContent(i);
            }
        });


        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Notifies the owner first, then dismisses the dialog and clears both wheels
                // through Destory.
                closeListener.onClick(null);
                Destory();
            }
        });
        // Initialisation order matters here: the item controllers need resourcesView, and the
        // wheel controllers need their content views and the shared title and description views
        // found above.
        initResourcesStoreView();
        initSuperwelfareController(superLotteryView);
        initWelfareController(flzpLotteryView);
        RefreshActivityTips();
    }

    /**
     * Shows one content area and hides the other two, then re-applies that tab's texts to the
     * shared title and description views.
     */
    public void SwitchContent(int id) {
        if (id == wxzygButtonId) {
            resourcesView.setVisibility(View.VISIBLE);
            flzpLotteryView.setVisibility(View.GONE);
            superLotteryView.setVisibility(View.GONE);
            RefreshActivityTips();
        } else if (id == flzpButtonId) {
            resourcesView.setVisibility(View.GONE);
            flzpLotteryView.setVisibility(View.VISIBLE);
            superLotteryView.setVisibility(View.GONE);
            if (welfareController != null) {
                // An empty prize list means the wheel was never loaded or was cleared by hide, so
                // the data is requested again; otherwise the cached prizes are reused.
                if (welfareController.getPorpList().size() <= 0) {
                    welfareDataRequestListener.RequestWelfareData(0);
                }
                welfareController.refreshActivityTips();
            }

        } else if (id == cjzpButtonId) {
            resourcesView.setVisibility(View.GONE);
            flzpLotteryView.setVisibility(View.GONE);
            superLotteryView.setVisibility(View.VISIBLE);
            // Same lazy load for the super wheel, requested with type 1.
            if (superWelfareController.getPorpList().size() <= 0) {
                welfareDataRequestListener.RequestWelfareData(1);
            }
            superWelfareController.refreshActivityTips();
        }
    }


    /**
     * Checked first so calling show on a dialog that is already visible has no effect.
     */
    public void show() {
        if (!gmDialog.isShowing()) {
            gmDialog.show();
        }

    }

    /**
     * Besides dismissing, clears both wheels' prize lists, so the next visit to each wheel tab
     * fetches fresh data.
     */
    public void hide() {
        gmDialog.dismiss();
        superWelfareController.onDestory();
        welfareController.onDestory();
    }

    private void Destory() {
        hide();
    }

    /**
     * Shows the not-open image, choosing gm_resources_open_1 in portrait and gm_resources_open_0
     * in landscape.
     */
    public void ShowNoOpen() {
        openBg.setVisibility(View.VISIBLE);
        boolean isPortrait = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        MResource.loadBitmapResourcesFormGlide(activity, openBg, MResource.getIdByName(activity, "drawable", isPortrait ? "gm_resources_open_1" : "gm_resources_open_0"));
    }

    /**
     * Expects an object holding list, rule_content and an optional notice. Each list entry fills
     * one bean; string fields are trimmed, while is_buy, is_welfare, is_coin and is_superwelfare
     * are read as ints where 0 means not yet bought or claimed. A missing key throws JSONException
     * to the caller.
     */
    public void parseResourcesItemData(String json) throws JSONException {
        this.resourcesItemData.clear();
        // An empty string or "[]" means the store is closed: the data list is cleared, the
        // not-open image is shown, and the item views keep whatever they showed before.
        if (TextUtils.isEmpty(json) || "[]".equals(json)) {
            ShowNoOpen();
            return;
        }
        JSONObject object = new JSONObject(json);
        String notice = "";
        // The test is a plain substring search on the raw text, so notice is read whenever that
        // word appears anywhere in the JSON; otherwise the notice view is set to an empty string.
        if (json.contains("notice")) {
            notice = object.getString("notice");
        }
        gm_resources_notice.setText(notice);
        JSONArray jsonArrayStr = object.getJSONArray("list");
        openBg.setVisibility(View.GONE);

        // Becomes the store tab's description and is shown at once, even if a wheel tab is the one
        // currently visible.
        activityDescription = object.getString("rule_content");
        RefreshActivityTips();
        for (int i = 0; i < jsonArrayStr.length(); i++) {

            JSONObject jsonObject = jsonArrayStr.getJSONObject(i);
            ResourcesItemBean tempBean = new ResourcesItemBean();
            tempBean.setId(jsonObject.getString("id").trim());
            tempBean.setTitle(jsonObject.getString("title").trim());
            tempBean.setContent(jsonObject.getString("content").trim());
            tempBean.setGame_coin(jsonObject.getString("game_coin").trim());
            tempBean.setMoney(jsonObject.getString("money").trim());
            tempBean.setProp_img(jsonObject.getString("prop_img").trim());
            tempBean.setSuper_welfare_nums(jsonObject.getString("super_welfare_nums").trim());
            tempBean.setIs_buy(jsonObject.getInt("is_buy"));
            tempBean.setIs_welfare(jsonObject.getInt("is_welfare"));
            tempBean.setIs_coin(jsonObject.getInt("is_coin"));
            tempBean.setIs_superwelfare(jsonObject.getInt("is_superwelfare"));
            tempBean.setWelfare_nums(jsonObject.getString("welfare_nums").trim());
            this.resourcesItemData.add(tempBean);
        }

        // Precondition: the list holds at most four entries, since only four controllers exist and
        // get(4) would throw. With fewer entries, the unused controllers stay INVISIBLE as their
        // constructor left them.
        for (int i = 0; i < resourcesItemData.size(); i++) {
            itemViewControllers.get(i).initData(resourcesItemData.get(i));
        }
    }

    /**
     * Both wheel controllers receive the same shared title and description views and the same
     * request listener.
     */
    public void initWelfareController(View contentView) {
        welfareController = new WelfareController(activity, contentView, activityTitle, activityDesc, welfareDataRequestListener);
    }

    public void initSuperwelfareController(View contentView) {

        superWelfareController = new SuperWelfareController(activity, contentView, activityTitle, activityDesc, welfareDataRequestListener);
    }

    /**
     * Filled once by initResourcesStoreView; index 0 drives the item1 views, up to index 3 for
     * item4.
     */
    private List<ItemViewController> itemViewControllers = new ArrayList<>();

    /**
     * Looks up the item views gm_resources_wxzyg_item1 to gm_resources_wxzyg_item4 inside
     * resourcesView; the loop counter is also the suffix each controller uses to find its child
     * views.
     */
    private void initResourcesStoreView() {
        for (int i = 1; i <= 4; i++) {
            ItemViewController tempCotorller = new ItemViewController(activity, resourcesView.findViewById(MResource.getIdByName(activity, "id", "gm_resources_wxzyg_item" + i)), i, this, storeItemListener);
            itemViewControllers.add(tempCotorller);
        }
    }

    /**
     * Alters the activity's own window as a side effect: from Lollipop on, the status bar becomes
     * transparent and content is laid out behind it; on KitKat the translucent-status flag is
     * added instead.
     */
    private WindowManager.LayoutParams createWindowLayoutParams() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                activity.getWindow()
                .addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // Returns full-size, bottom-centred, translucent application-window params that are told
        // about touches outside the window and leave the soft keyboard state unchanged.
        WindowManager.LayoutParams p = new WindowManager.LayoutParams();
        p.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.MATCH_PARENT;
        p.format = PixelFormat.TRANSLUCENT;
        p.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        p.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        p.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED;
        return p;
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * Binds one store item to its views. The constructor hides the item; initData shows it and
     * fills the text, icon and background; refreshButton picks which buttons appear from the
     * bean's flags. The success methods change one flag on the shared bean and redraw, so the bean
     * is the only state the buttons read.
     */
    @SuppressLint("SetTextI18n")
    public static class ItemViewController {

        private int type;
        private Activity activity;
        private View contentView;
        private ResourcesStoreDialog storeView;
        private TextView title;
        private ImageView icon;
        private TextView descTitle;
        private TextView desc;
        private Button button1;
        private Button button2;
        private Button button3;
        private Button buyButton;

        /**
         * Set by initData and changed in place by the success methods; every button listener reads
         * the id from it at click time.
         */
        private ResourcesItemBean data;

        public ResourcesItemBean getData() {
            return data;
        }

        private ResourcesStoreDialogItemListener storeItemListener;

        /**
         * The type argument is only used here as the numeric suffix of the child view ids, e.g.
         * type 2 finds gm_resources_wxzyg_item2_title.
         */
        public ItemViewController(Activity activity, View contentView, int type, ResourcesStoreDialog storeView, ResourcesStoreDialogItemListener storeItemListener) {
            this.activity = activity;
            this.contentView = contentView;
            this.storeItemListener = storeItemListener;
            this.storeView = storeView;

            title = (TextView) contentView.findViewById(MResource.getIdByName(activity, "id", "gm_resources_wxzyg_item" + type + "_title"));
            icon = (ImageView) contentView.findViewById(MResource.getIdByName(activity, "id", "gm_resources_wxzyg_item" + type + "_icon"));
            descTitle = (TextView) contentView.findViewById(MResource.getIdByName(activity, "id", "gm_resources_wxzyg_item" + type + "_desctitle"));
            desc = (TextView) contentView.findViewById(MResource.getIdByName(activity, "id", "gm_resources_wxzyg_item" + type + "_desc"));
            button1 = (Button) contentView.findViewById(MResource.getIdByName(activity, "id", "gm_resources_wxzyg_item" + type + "_button1"));
            button2 = (Button) contentView.findViewById(MResource.getIdByName(activity, "id", "gm_resources_wxzyg_item" + type + "_button2"));
            button3 = (Button) contentView.findViewById(MResource.getIdByName(activity, "id", "gm_resources_wxzyg_item" + type + "_button3"));
            buyButton = (Button) contentView.findViewById(MResource.getIdByName(activity, "id", "gm_resources_wxzyg_item" + type + "_buybutton"));

            // INVISIBLE rather than GONE, so an unfilled item still keeps its space in the grid.
            this.contentView.setVisibility(View.INVISIBLE);
        }

        /**
         * The view is made visible even when data is null, but text and buttons are filled only
         * for a non-null bean.
         */
        public void initData(ResourcesItemBean data) {
            this.data = data;
            contentView.setVisibility(View.VISIBLE);
            if (this.data != null) {
                // The title view shows the game coin value, and descTitle shows the bean's title.
                title.setText(data.getGame_coin());
                ImageFactory.loadImageView(activity, data.getProp_img(), icon);
                descTitle.setText(data.getTitle());
                desc.setText(data.getContent());
                refreshButton();
            }
            // Posted so it runs after layout, when the view has a measured size to decode the
            // background bitmap to.
            contentView.post(new Runnable() {
                @Override
                public void run() {
                    boolean isPortrait = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
                    // A zero width means the view has not been laid out yet, and the background is
                    // skipped rather than decoded to a zero-size bitmap.
                    if (contentView.getWidth() != 0) {
                        // Portrait uses gm_resources_wxzyg_item_bg and landscape
                        // gm_resources_itembg, both scaled to the view's current width and height.
                        Bitmap itembg = MResource.getAssetsBitmapResourceDecodeFromResources(activity, MResource.getIdByName(activity, "drawable", isPortrait ? "gm_resources_wxzyg_item_bg" : "gm_resources_itembg"), contentView.getWidth(), contentView.getHeight());
                        if (itembg != null) {
                            BitmapDrawable bd = new BitmapDrawable(itembg);
                            contentView.setBackgroundDrawable(bd);
                        }
                    }
                }
            });
        }

        /**
         * Rebuilds the item's buttons from data; it reads data's fields without a null check, so
         * it must only run after initData received a bean.
         */
        private void refreshButton() {

            // All four buttons are hidden first, so only the set chosen below is visible after
            // every refresh.
            button1.setVisibility(View.GONE);
            button2.setVisibility(View.GONE);
            button3.setVisibility(View.GONE);
            buyButton.setVisibility(View.GONE);
            // is_buy 0 shows only the price button; any other value shows the three claim buttons.
            if (data.getIs_buy() == 0) {      //未购买
                buyButton.setVisibility(View.VISIBLE);
                // The button text is the money value followed by the gm_resourcesstore_ygm string.
                buyButton.setText(data.getMoney() + activity.getString(MResource.getIdByName(activity, "string", "gm_resourcesstore_ygm")));
                buyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (FastClickUtil.isClick()) {
                            Log.e("zc", "点击过快");
                        } else {
                            if (storeItemListener != null) {
                                storeItemListener.buyResources(data.getId(), ItemViewController.this);
                            }
                        }

                    }
                });
            } else {
                button1.setVisibility(View.VISIBLE);
                button2.setVisibility(View.VISIBLE);
                button3.setVisibility(View.VISIBLE);
                // Each claim button is enabled only while its flag is 0. Example: is_coin 1,
                // is_welfare 0 and is_superwelfare 1 leave button2 alone clickable.
                button1.setEnabled(data.getIs_coin() == 0);
                button2.setEnabled(data.getIs_welfare() == 0);
                button3.setEnabled(data.getIs_superwelfare() == 0);

                String receive = activity.getString(MResource.getIdByName(activity, "string", "gm_luck_lq"));

                // For the KO platform the count comes before the claim word, e.g. the coin value,
                // a space, then the gm_luck_lq text; every other platform puts the claim word
                // first.
                if (Api.platformType == Api.PlatformType.KO) {
                    button1.setText(data.getGame_coin() + " " + receive);
                    button2.setText(activity.getString(MResource.getIdByName(activity, "string", "gm_resourcesstore_flzp")) + data.getWelfare_nums() + activity.getString(MResource.getIdByName(activity, "string", "gm_resourcesstore_lq")));
                    button3.setText(activity.getString(MResource.getIdByName(activity, "string", "gm_resourcesstore_cjzp")) + data.getSuper_welfare_nums() + activity.getString(MResource.getIdByName(activity, "string", "gm_resourcesstore_lq")));
                } else {
                    button1.setText(receive + data.getGame_coin());
                    button2.setText(receive + activity.getString(MResource.getIdByName(activity, "string", "gm_resourcesstore_flzp")) + data.getWelfare_nums());
                    button3.setText(receive + activity.getString(MResource.getIdByName(activity, "string", "gm_resourcesstore_cjzp")) + data.getSuper_welfare_nums());
                }

                // Listeners are replaced on every refresh and read data only when clicked, so they
                // always act on the current bean.
                button1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (FastClickUtil.isClick()) {
                            Log.e("zc", "点击过快");
                        } else {
                            if (storeItemListener != null) {
                                storeItemListener.receiveCoin(data.getId(), ItemViewController.this);
                            }
                        }
                    }
                });
                // Unlike button1, this listener and button3's call storeItemListener without a
                // null check.
                button2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (FastClickUtil.isClick()) {
                            Log.e("zc", "点击过快");
                        } else {
                            storeItemListener.receiveLottery(data.getId(), ItemViewController.this);
                        }

                    }
                });
                button3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (FastClickUtil.isClick()) {
                            Log.e("zc", "点击过快");
                        } else {
                            storeItemListener.receiveSuperLottery(data.getId(), ItemViewController.this);
                        }
                    }
                });
            }
        }


        /**
         * Called from the payment listener; it only changes the local flag and the item is not
         * re-read from the server.
         */
        public void PaySuccess() {
            data.setIs_buy(1);
            refreshButton();
        }

        public void receiveCoinSuccess() {
            data.setIs_coin(1);
            refreshButton();
        }

        /**
         * Also credits the welfare wheel's key counter locally, so the new keys appear without
         * reloading the wheel.
         */
        public void receiveWelfareSuccess() {
            data.setIs_welfare(1);
            refreshButton();
            if (storeView.welfareController != null) {
                // Example: myKeyNums 2 and welfare_nums "3" give 5. A welfare_nums value that is
                // not a number throws NumberFormatException after the flag and buttons were
                // already updated.
                storeView.welfareController.myKeyNums += Integer.parseInt(data.getWelfare_nums());
                storeView.welfareController.updateNums();
            }
        }

        public void receiveSuperWelfareSuccess() {
            data.setIs_superwelfare(1);
            refreshButton();
            if (storeView.superWelfareController != null) {
                // Same local credit for the super wheel, using super_welfare_nums.
                storeView.superWelfareController.myKeyNums += Integer.parseInt(data.getSuper_welfare_nums());
                storeView.superWelfareController.updateNums();
            }
        }
    }


    /**
     * Drives the welfare wheel. parseData fills porpList with the ordinary prizes and superBean
     * with the special one and hands both to lotteryView. The one-draw and tenButton buttons
     * request 1 and 5 draws through the listener. Touching a prize on the wheel shows a small
     * popup with its name and amount.
     */
    @SuppressLint("SetTextI18n")
    public static class WelfareController {
        /**
         * Ordinary prizes in server order; a LotteryView type index is used directly as an index
         * into this list.
         */
        private List<WelfareItemBean> porpList = new ArrayList<>();
        /**
         * Created empty at the start of each parseData and replaced by the last item whose
         * is_super is not "0"; onDestory sets it back to null.
         */
        WelfareItemBean superBean;
        public LotteryView lotteryView;
        private TextView desc;
        private TextView keyNums;

        /**
         * Public so ItemViewController can add claimed keys; updateNums() then shows the new
         * value.
         */
        public int myKeyNums;

        private Button oneButton;
        private Button tenButton;
        private PopupWindow mPopupWindow;
        private TextView popupTips;
        private int mHeight;
        private int mWidth;
        TextView title;
        TextView descTv;
        private String active_title;
        private String active_rule;

        public List<WelfareItemBean> getPorpList() {
            return porpList;
        }

        public void refreshActivityTips() {
            title.setText(active_title);
            descTv.setText(active_rule);
        }

        public WelfareController(Activity activity, View contentView, TextView title, TextView descTv, WelfareDataRequestListener welfareDataRequestListener) {
            lotteryView = (LotteryView) contentView.findViewById(MResource.getIdByName(activity, "id", "gm_resources_flzp_lottery"));
            desc = (TextView) contentView.findViewById(MResource.getIdByName(activity, "id", "gm_resources_flzp_rewardmessage_otherporp"));
            keyNums = (TextView) contentView.findViewById(MResource.getIdByName(activity, "id", "gm_resources_flzp_keynum"));

            oneButton = (Button) contentView.findViewById(MResource.getIdByName(activity, "id", "gm_resources_flzp_onebutton"));
            tenButton = (Button) contentView.findViewById(MResource.getIdByName(activity, "id", "gm_resources_flzp_tenbutton"));

            this.title = title;
            this.descTv = descTv;
            oneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks are ignored while lotteryView.isShowAnim is true, so no draw can be
                    // requested during an animation.
                    if (!lotteryView.isShowAnim) welfareDataRequestListener.RequestWelfareReward(0, 1);
                }
            });
            tenButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Despite its name, tenButton requests five draws.
                    if (!lotteryView.isShowAnim) welfareDataRequestListener.RequestWelfareReward(0, 5);
                }
            });

            lotteryView.setTypeClickListener(new LotteryView.OnSpecialTypeClickListener() {
                @Override
                public void onSpecialTypeClick(int type, MotionEvent event, int measureSize) {
                    // The popup is built and measured once, on the first touch, and then reused;
                    // mHeight and mWidth keep the measured size for positioning.
                    if (mPopupWindow == null) {
                        // 加载弹出框的布局
                        View pop_layout = LayoutInflater.from(activity).inflate(MResource.getIdByName(activity, "layout", "gm_resourcesdialog_popupwindow_tips"), null);
                        popupTips = (TextView) pop_layout.findViewById(MResource.getIdByName(activity, "id", "gm_resourcesdialog_text"));

                        mPopupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // 设置PopupWindow的视图内容
                        mPopupWindow.setContentView(pop_layout);
                        mPopupWindow.setFocusable(false);
                        mPopupWindow.setOutsideTouchable(false);
                        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
                        mPopupWindow.update();
                        // Measuring with UNSPECIFIED specs gives the popup's natural size before
                        // it is ever shown.
                        int w = View.MeasureSpec.makeMeasureSpec(0,
                                View.MeasureSpec.UNSPECIFIED);
                        int h = View.MeasureSpec.makeMeasureSpec(0,
                                View.MeasureSpec.UNSPECIFIED);
                        pop_layout.measure(w, h);
                        mHeight = pop_layout.getMeasuredHeight();

                        mWidth = pop_layout.getMeasuredWidth();
                    }
                    // A popup already on screen is dismissed first, so showAsDropDown below can
                    // place it at the new touch point.
                    if (mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    }
                    int X = (int) event.getX();
                    int Y = (int) event.getY();
                    WelfareItemBean welfareItemBean;
                    // type -1 means the special prize; any other value indexes porpList. If the
                    // bean is null the popup keeps its previous text.
                    if (type == -1) {
                        welfareItemBean = superBean;
                    } else {
                        welfareItemBean = porpList.get(type);
                    }
                    if (welfareItemBean != null) {
                        popupTips.setText(welfareItemBean.getName() + "*" + welfareItemBean.getAmount());
                    }
                    // The offset is relative to lotteryView and shifted up and left by twice the
                    // popup height. Example: X 300, Y 200, mHeight 40 gives x 220 and y 120 in
                    // landscape; in portrait measureSize is also subtracted from y.
                    if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        mPopupWindow.showAsDropDown(lotteryView, X - 2 * mHeight, Y - 2 * mHeight - measureSize);
                    } else {
                        mPopupWindow.showAsDropDown(lotteryView, X - 2 * mHeight, Y - 2 * mHeight);
                    }

                }

                @Override
                public void onSpecialTypeClickCancel() {
                    if (mPopupWindow != null && mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    }
                }
            });
        }

        /**
         * Replaces both the displayed and the stored count with the server's value.
         */
        public void updateNums(int nums) {
            keyNums.setText("" + nums);
            myKeyNums = nums;
        }

        /**
         * Shows myKeyNums after it was changed directly from outside, as in receiveWelfareSuccess.
         */
        public void updateNums() {
            keyNums.setText("" + myKeyNums);
        }

        /**
         * Builds one line per entry from role_name, superBean's name and get_time, joined by
         * newlines with none after the last. Example: two entries give "line1\nline2".
         */
        public void updateWinningList(JSONArray winnList) throws JSONException {
            // When superBean is null (before the first parse or after onDestory) the list is
            // ignored and the text view keeps its old contents.
            if (superBean != null) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < winnList.length(); i++) {
                    JSONObject object = winnList.getJSONObject(i);
                    sb.append("玩家 ").append(object.getString("role_name")).append(" 获得").append(superBean.getName()).append(object.getString("get_time"));
                    if (i < winnList.length() - 1) {
                        sb.append("\n");
                    }
                }
                desc.setText(sb.toString());
            }
        }

        /**
         * Reads active_title, active_rule, items and user_welfare_nums; a missing key throws
         * JSONException partway through, leaving porpList cleared and only partly refilled.
         */
        public void parseData(JSONObject data) throws JSONException {
            porpList.clear();
            active_title = data.getString("active_title");
            active_rule = data.getString("active_rule");
            title.setText(active_title);
            descTv.setText(active_rule);

            // A fresh empty bean, not null, so updateWinningList still writes text when the reply
            // contains no special item.
            superBean = new WelfareItemBean();
            JSONArray items = data.getJSONArray("items");
            for (int i = 0; i < items.length(); i++) {
                WelfareItemBean bean = new WelfareItemBean();
                JSONObject o = items.getJSONObject(i);
                bean.setMid(o.get("mid"));
                bean.setBind(o.getInt("bind"));
                bean.setAmount(o.getInt("amount"));
                bean.setName(o.getString("name"));
                bean.setIcon(o.getString("icon"));
                bean.setIs_super(o.getString("is_super"));
                // Only the exact string "0" marks an ordinary prize; with several special items
                // the last one wins.
                if ("0".equals(bean.getIs_super())) porpList.add(bean);
                else superBean = bean;
            }
            myKeyNums = data.getInt("user_welfare_nums");
            keyNums.setText(data.getInt("user_welfare_nums") + "");
            // The wheel is redrawn from the freshly filled list and special bean on every parse.
            lotteryView.ShowPorp(porpList, superBean);
            refreshActivityTips();
        }

        /**
         * Clearing porpList is what makes SwitchContent reload this wheel on its next visit.
         */
        public void onDestory() {
            superBean = null;
            porpList.clear();
        }
    }

    /**
     * Drives the super wheel. parseData fills porpList with every item, builds text lines from
     * extra_items, and takes the progress prize from select_extra_items. updateProgress turns the
     * used-draw count into a percentage of that prize's nums. The progress bar's listener claims
     * the prize through RequestGetSuperPorp.
     */
    @SuppressLint("SetTextI18n")
    public static class SuperWelfareController {
        /**
         * Every prize from items, in server order; the wheel's type index points into it.
         */
        private List<WelfareItemBean> porpList = new ArrayList<>();
        /**
         * Filled with the milestone rewards from extra_items; within this class it is only
         * written.
         */
        private List<WelfareItemBean> extraList = new ArrayList<>();
        /**
         * The progress prize; null until a reply carries a non-empty select_extra_items, and set
         * back to null by onDestory.
         */
        private WelfareItemBean superbean;
        private View ContentView;
        WelfareDataRequestListener welfareDataRequestListener;
        public LotteryView lotteryView;
        private TextView desc;
        private TextView keyNums;

        /**
         * Public so ItemViewController can add claimed super keys before calling updateNums().
         */
        public int myKeyNums;

        private Button oneButton;
        private Button tenButton;
        private ResourcesProgressBar progressBar;
        private TextView gm_resources_cjzp_superporp_name;
        private TextView gm_resources_cjzp_superporp_count;

        private PopupWindow mPopupWindow;
        private TextView popupTips;
        private int mHeight;
        private int mWidth;
        private TextView title;
        private TextView descTv;

        private String active_title;
        private String active_rule;


        /**
         * Last used-draw count, kept so the stored value follows the latest reply even while
         * superbean is null.
         */
        private int use_superwelfare_nums;

        public void refreshActivityTips() {
            title.setText(active_title);
            descTv.setText(active_rule);
        }

        public SuperWelfareController(Activity activity, View contentView, TextView title, TextView descTv, WelfareDataRequestListener welfareDataRequestListener) {
            this.ContentView = contentView;
            this.welfareDataRequestListener = welfareDataRequestListener;
            lotteryView = (LotteryView) contentView.findViewById(MResource.getIdByName(activity, "id", "gm_resources_cjzp_lottery"));
            desc = (TextView) contentView.findViewById(MResource.getIdByName(activity, "id", "gm_resources_cjzp_rewardmessage_otherporp"));
            keyNums = (TextView) contentView.findViewById(MResource.getIdByName(activity, "id", "gm_resources_cjzp_keynum"));

            oneButton = (Button) contentView.findViewById(MResource.getIdByName(activity, "id", "gm_resources_cjzp_onebutton"));
            tenButton = (Button) contentView.findViewById(MResource.getIdByName(activity, "id", "gm_resources_cjzp_tenbutton"));
            progressBar = (ResourcesProgressBar) contentView.findViewById(MResource.getIdByName(activity, "id", "gm_resources_cjzp_progressbar"));
            gm_resources_cjzp_superporp_name = (TextView) contentView.findViewById(MResource.getIdByName(activity, "id", "gm_resources_cjzp_superporp_name"));
            gm_resources_cjzp_superporp_count = (TextView) contentView.findViewById(MResource.getIdByName(activity, "id", "gm_resources_cjzp_superporp_count"));

            this.title = title;
            this.descTv = descTv;

            oneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!lotteryView.isShowAnim) welfareDataRequestListener.RequestWelfareReward(1, 1);
                }
            });
            tenButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!lotteryView.isShowAnim) welfareDataRequestListener.RequestWelfareReward(1, 5);
                }

            });
            // The progress bar's listener is the only trigger for claiming the super prize.
            progressBar.setmListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    welfareDataRequestListener.RequestGetSuperPorp();
                }
            });
            // Same popup logic as the welfare wheel, but type -1 resolves to superbean, which may
            // be null before the first reply carrying a prize.
            lotteryView.setTypeClickListener(new LotteryView.OnSpecialTypeClickListener() {
                @Override
                public void onSpecialTypeClick(int type, MotionEvent event, int measureSize) {
                    if (mPopupWindow == null) {
                        // 加载弹出框的布局
                        View pop_layout = LayoutInflater.from(activity).inflate(MResource.getIdByName(activity, "layout", "gm_resourcesdialog_popupwindow_tips"), null);
                        popupTips = (TextView) pop_layout.findViewById(MResource.getIdByName(activity, "id", "gm_resourcesdialog_text"));
                        mPopupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // 设置PopupWindow的视图内容
                        mPopupWindow.setContentView(pop_layout);
                        mPopupWindow.setFocusable(false);
                        mPopupWindow.setOutsideTouchable(false);
                        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
                        mPopupWindow.update();
                        int w = View.MeasureSpec.makeMeasureSpec(0,
                                View.MeasureSpec.UNSPECIFIED);
                        int h = View.MeasureSpec.makeMeasureSpec(0,
                                View.MeasureSpec.UNSPECIFIED);
                        pop_layout.measure(w, h);
                        mHeight = pop_layout.getMeasuredHeight();

                        mWidth = pop_layout.getMeasuredWidth();
                    }
                    if (mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    }
                    int X = (int) event.getX();
                    int Y = (int) event.getY();
                    WelfareItemBean welfareItemBean;
                    if (type == -1) {
                        welfareItemBean = superbean;
                    } else {
                        welfareItemBean = porpList.get(type);
                    }
                    if (welfareItemBean != null) {
                        popupTips.setText(welfareItemBean.getName() + "*" + welfareItemBean.getAmount());
                    }
                    if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        mPopupWindow.showAsDropDown(lotteryView, X - 2 * mHeight, Y - 2 * mHeight - measureSize);
                    } else {
                        mPopupWindow.showAsDropDown(lotteryView, X - 2 * mHeight, Y - 2 * mHeight);
                    }
                }

                @Override
                public void onSpecialTypeClickCancel() {
                    if (mPopupWindow != null && mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    }
                }
            });
        }


        public List<WelfareItemBean> getPorpList() {
            return porpList;
        }

        /**
         * Reads active_title, active_rule, items, extra_items, user_superwelfare_nums,
         * select_extra_items and use_superwelfare_nums; a missing key throws JSONException partway
         * through the update.
         */
        public void parseData(JSONObject data) throws JSONException {
            porpList.clear();
            extraList.clear();
            active_title = data.getString("active_title");
            active_rule = data.getString("active_rule");
            JSONArray items = data.getJSONArray("items");
            for (int i = 0; i < items.length(); i++) {
                WelfareItemBean bean = new WelfareItemBean();
                JSONObject o = items.getJSONObject(i);
                bean.setMid(o.get("mid"));
                bean.setBind(o.getInt("bind"));
                bean.setAmount(o.getInt("amount"));
                bean.setName(o.getString("name"));
                bean.setIcon(o.getString("icon"));
                // Unlike the welfare wheel, no item is set aside here; every entry goes to
                // porpList.
                porpList.add(bean);

            }
            JSONArray extra_items = data.getJSONArray("extra_items");
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < extra_items.length(); i++) {
                WelfareItemBean bean = new WelfareItemBean();
                JSONObject o = extra_items.getJSONObject(i);
                if (o == null) return;
                bean.setMid(o.get("mid"));
                bean.setBind(o.getInt("bind"));
                bean.setAmount(o.getInt("amount"));
                bean.setName(o.getString("name"));
                bean.setIcon(o.getString("icon"));
                bean.setNums(o.getString("nums"));
                extraList.add(bean);
                // Each milestone adds one line built from its nums, name and amount, separated by
                // newlines with none after the last.
                sb.append("抽奖").append(bean.getNums()).append("次 必得").append(bean.getName()).append("x").append(bean.getAmount());
                if (i != extra_items.length() - 1) {
                    sb.append("\n");
                }

            }
            // The stored and displayed key counts both come from the reply, overwriting any
            // locally added keys.
            myKeyNums = data.getInt("user_superwelfare_nums");
            keyNums.setText(data.getInt("user_superwelfare_nums") + "");
            desc.setText(sb.toString());
            refreshActivityTips();
            // select_extra_items is first read as text: an empty value or "[]" means no progress
            // prize, and then superbean keeps whatever value it had before.
            String select_extra_items1 = data.getString("select_extra_items");
            if (!TextUtils.isEmpty(select_extra_items1) && !"[]".equals(select_extra_items1)) {
                JSONObject select_extra_items = data.getJSONObject("select_extra_items");
                superbean = new WelfareItemBean();
                superbean.setMid(select_extra_items.get("mid"));
                superbean.setBind(select_extra_items.getInt("bind"));
                superbean.setAmount(select_extra_items.getInt("amount"));
                superbean.setName(select_extra_items.getString("name"));
                superbean.setIcon(select_extra_items.getString("icon"));
                superbean.setNums(select_extra_items.getString("nums"));
                // The name and count labels are only written when a prize is present, so otherwise
                // they keep their earlier text.
                gm_resources_cjzp_superporp_name.setText("超级道具:" + superbean.getName() + "*" + superbean.getAmount());
                gm_resources_cjzp_superporp_count.setText("抽奖" + superbean.getNums() + "次可获得");

            }
            // superbean is passed as is, so after onDestory or with no prize both calls receive
            // null.
            lotteryView.ShowPorp(porpList, superbean);
            progressBar.setIconBitmap(superbean);
            // Applied last, after superbean has been settled above, so the percentage uses the
            // current prize's nums.
            int useNums = data.getInt("use_superwelfare_nums");
            updateProgress(useNums);
        }


        /**
         * Overwrites the local count with the server's value, as after a draw.
         */
        public void updateNums(int nums) {
            keyNums.setText("" + nums);
            this.myKeyNums = nums;
        }

        public void updateNums() {
            keyNums.setText("" + myKeyNums);
        }

        /**
         * The percentage is computed only when a progress prize is known. Example: 3 draws used
         * and nums "10" give (3 / 10f) * 100 = 30. The float cast prevents integer division from
         * producing 0; a non-numeric nums throws NumberFormatException.
         */
        public void updateProgress(int nums) {
            this.use_superwelfare_nums = nums;
            if (superbean != null) {
                progressBar.setProgress((int) ((use_superwelfare_nums / ((float) Integer.parseInt(superbean.getNums()))) * 100));
            }
        }

        /**
         * Leaves the labels, counts and progress as they are; only the lists and prize are
         * cleared, so SwitchContent reloads this wheel on its next visit.
         */
        public void onDestory() {
            superbean = null;
            porpList.clear();
        }
    }


}
