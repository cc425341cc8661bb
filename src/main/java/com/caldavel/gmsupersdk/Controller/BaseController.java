/*
 * Base of the pages of GMStoreDialog (super-discount store). It inflates the page layout into the
 * given ViewGroup, fetches the page data for its menu type from MENU_NEW_INDEX and parses the
 * response's "data" object into T, then calls refreshData and refreshes the dialog's red points.
 * It also drives the page's day-gift button and the claim-button helpers used by the adapters.
 */
package com.caldavel.gmsupersdk.Controller;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.caldavel.base.BaseObj;
import com.caldavel.base.HttpFactory;
import com.caldavel.base.JsonFactory;
import com.caldavel.gmsupersdk.base.GMHelper;
import com.caldavel.gmsupersdk.constant.Api;
import com.caldavel.gmsupersdk.constant.NewApi;
import com.caldavel.gmsupersdk.dialog.GMStoreDialog;
import com.caldavel.gmsupersdk.listener.GetPropListener;
import com.caldavel.gmsupersdk.util.Constant;
import com.caldavel.gmsupersdk.util.MResource;
import com.caldavel.gmsupersdk.util.PayUtils;
import com.caldavel.gmsupersdk.util.adaptation.UIUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public abstract class BaseController<T> {

    private static final String TAG = "BaseController";

    public Context context;
    /**
     * The page layout, added to the ViewGroup given to the constructor.
     */
    public View view;
    /**
     * The page data, null until the first response with status 200 arrives.
     */
    public T data;
    public GMStoreDialog gmStoreDialog;

    private ImageView dayButton;
    private int type;
    private String title;
    private Class<T> clazz;
    /**
     * True while the page's day gift can be claimed (set by initDayButton).
     */
    private boolean dayGiftOpen = false;

    public BaseController(Context ctx, ImageView dayButton, GMStoreDialog storeView, ViewGroup viewGroup, String layoutName, int type, String title, Class<T> clazz) {
        this.context = ctx;
        this.dayButton = dayButton;
        this.gmStoreDialog = storeView;
        this.type = type;
        this.title = title;
        this.clazz = clazz;
        view = LayoutInflater.from(ctx).inflate(MResource.getIdByName(ctx, "layout", layoutName), viewGroup, false);
        UIUtils.getInstance(ctx).register(view);
        viewGroup.addView(view);

        // Disabled until the page data says the day gift can be claimed.
        initDayButton(false);
        dayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDayGift();
            }
        });
        RequestData(true);
    }

    /**
     * Fetches this page's data (game, role, server and the page type) and shows it through
     * refreshData; HttpFactory delivers the callback on the main thread. isFirst: the page's first
     * load, during which the page stays invisible until its data is shown; a reload (false) keeps
     * the current content on screen meanwhile.
     */
    public void RequestData(boolean isFirst) {
        if (isFirst) {
            view.setVisibility(View.INVISIBLE);
        }
        Map<String, Object> params = new HashMap<>();
        params.put("game_id", GMHelper.getInfo().getGame_id());
        params.put("role_id", GMHelper.getInfo().getRole_id());
        params.put("server_id", GMHelper.getInfo().getServer_id());
        params.put("type", type);
        HttpFactory.getDataAsync(Api.MENU_NEW_INDEX, params, new HttpFactory.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Log.e(Constant.tagError, title + "数据获取失败:" + e.toString());
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getInt("status") == 200) {
                        data = JsonFactory.getInstance().jsonToObject(object.getJSONObject("data").toString(), clazz);
                        view.setVisibility(View.VISIBLE);
                        refreshData();
                        refreshRedpoint();
                    } else {
                        Log.e(TAG, title + "数据获取失败:" + response);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e(Constant.tagError, title + "数据json解析失败:" + e.toString());
                }
            }
        });
    }

    /**
     * canGet (day_gift_get == 0): the day button is enabled and a tap claims the day gift;
     * otherwise it shows the claimed (disabled) state and taps are ignored.
     */
    public void initDayButton(boolean canGet) {
        dayGiftOpen = canGet;
        dayButton.setEnabled(canGet);
    }

    private void getDayGift() {
        PayUtils.getProp(context, getClaimUrl(), "day", "day", type, new GetPropListener() {
            @Override
            public void getPropSuccess(String msg) {
                BaseObj obj = JsonFactory.getInstance().jsonToObject(msg, BaseObj.class);
                if (obj.isSuccess()) {
                    initDayButton(false);
                    Toast.makeText(context, MResource.getIdByName(context, "string", "gm_resourcesstore_lqcg"), Toast.LENGTH_SHORT).show();
                    refreshRedpoint();
                } else {
                    Toast.makeText(context, obj.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void getPropFail(String smg) {
                Log.e(TAG, title + "每日礼包领取失败:" + smg);
            }
        });
    }

    /**
     * The page's claim endpoint: online welfare (type 8) has its own, the other pages claim
     * through the today's-welfare one.
     */
    private String getClaimUrl() {
        return type == 8 ? NewApi.ZXFL_GET : NewApi.JRFL_GET;
    }

    /**
     * True when the day gift can be claimed or a row of the page data is open and not claimed
     * (is_open 1, is_get 0, at any depth of the data).
     */
    public boolean hasRedPoint() {
        return dayGiftOpen || (data != null && hasOpenRow(new Gson().toJsonTree(data)));
    }

    private boolean hasOpenRow(JsonElement element) {
        if (element.isJsonArray()) {
            for (JsonElement child : element.getAsJsonArray()) {
                if (hasOpenRow(child)) return true;
            }
        } else if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            if (object.has("is_open") && object.has("is_get")
                    && object.get("is_open").getAsInt() == 1 && object.get("is_get").getAsInt() == 0) {
                return true;
            }
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                if (hasOpenRow(entry.getValue())) return true;
            }
        }
        return false;
    }

    public void refreshRedpoint() {
        gmStoreDialog.reqRedPointData();
    }

    /**
     * A small repeating pulse on a claimable button.
     */
    public void AddButtonAnim(TextView button) {
        ScaleAnimation animation = new ScaleAnimation(1f, 1.06f, 1f, 1.06f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(600);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        button.startAnimation(animation);
    }

    /**
     * Enables or disables a button; a non-empty stringName sets its text from that string
     * resource. A disabled button stops pulsing, an enabled one pulses again.
     */
    public void RefreshButton(TextView button, boolean enabled, String stringName) {
        button.setEnabled(enabled);
        if (!TextUtils.isEmpty(stringName)) {
            button.setText(MResource.getStringById(context, stringName));
        }
        if (!enabled) {
            button.clearAnimation();
        } else if (button.getAnimation() == null) {
            AddButtonAnim(button);
        }
    }

    protected abstract void refreshData();
}
