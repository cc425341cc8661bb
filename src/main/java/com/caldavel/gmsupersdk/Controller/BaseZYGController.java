/*
 * Base of the pages of NewResourcesStoreDialog. It inflates the page layout into the given
 * RelativeLayout (hidden until the first data arrives), fetches the page data for its menu type
 * from MENU_NEW_INDEX and parses the response's "data" object into T, then calls refreshData.
 * A handler on the main looper dispatches every message to onMessage; the base's own message
 * MSG_TICK calls countDownTime once a second, and subclasses add their messages (ZYGController
 * sends 1010/1011 from countDownTime). It also drives the day-gift box and the button helpers.
 */
package com.caldavel.gmsupersdk.Controller;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caldavel.base.BaseObj;
import com.caldavel.base.HttpFactory;
import com.caldavel.base.JsonFactory;
import com.caldavel.gmsupersdk.base.GMHelper;
import com.caldavel.gmsupersdk.constant.Api;
import com.caldavel.gmsupersdk.constant.NewApi;
import com.caldavel.gmsupersdk.dialog.NewResourcesStoreDialog;
import com.caldavel.gmsupersdk.listener.GetPropListener;
import com.caldavel.gmsupersdk.util.Constant;
import com.caldavel.gmsupersdk.util.MResource;
import com.caldavel.gmsupersdk.util.PayUtils;
import com.caldavel.gmsupersdk.util.adaptation.UIUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public abstract class BaseZYGController<T> {

    private static final String TAG = "BaseZYGController";

    /**
     * The base's once-a-second tick; it must not clash with the subclasses' messages (1010/1011).
     */
    private static final int MSG_TICK = 1000;

    public View view;
    public Context context;
    public NewResourcesStoreDialog gmStoreDialog;
    public Handler handler;
    /**
     * The page data, null until the first response with status 200 arrives.
     */
    public T data;

    private ImageView dayButton;
    private int type;
    private String title;
    private Class<T> clazz;
    /**
     * The running pulse of each button (AddButtonAnim).
     */
    private final Map<TextView, Animator> pulses = new HashMap<>();

    public BaseZYGController(ImageView box, Activity context, NewResourcesStoreDialog storeView, RelativeLayout view, String layoutName, int type, String title, Class<T> clazz) {
        this.dayButton = box;
        this.context = context;
        this.gmStoreDialog = storeView;
        this.type = type;
        this.title = title;
        this.clazz = clazz;
        this.view = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", layoutName), view, false);
        // Scaled to the screen like the dialog around it (GMHelper registers the dialog's contentView).
        UIUtils.getInstance(context).register(this.view);
        this.view.setVisibility(View.GONE);
        view.addView(this.view);

        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                onMessage(msg);
            }
        };
        // Disabled until the page data says the day gift can be claimed.
        refreshDay(false);
        dayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDayGift();
            }
        });
        requestData();
        handler.sendEmptyMessageDelayed(MSG_TICK, 1000);
    }

    /**
     * Fetches this page's data (game, role, server and the page type) and shows it through
     * refreshData. HttpFactory delivers the callback on the main thread.
     */
    private void requestData() {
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
                        refreshData();
                        gmStoreDialog.reqRedPointData();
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
     * Dispatch of every message sent to handler. The tick calls countDownTime and schedules the
     * next tick; subclasses handle their own messages after calling super.
     */
    public void onMessage(@NonNull Message msg) {
        if (msg.what == MSG_TICK) {
            countDownTime();
            handler.sendEmptyMessageDelayed(MSG_TICK, 1000);
        }
    }

    /**
     * Called once a second on the main thread; subclasses count their timers down here.
     */
    public void countDownTime() {
    }

    /**
     * Stops the tick, the button pulses and pending messages; the page is no longer used afterwards.
     */
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        for (Animator pulse : pulses.values()) {
            pulse.cancel();
        }
    }

    /**
     * canGet (day_gift_get == 0): the box is enabled and a tap claims the day gift; otherwise it
     * shows the claimed state and taps are ignored.
     */
    public void refreshDay(boolean canGet) {
        dayButton.setEnabled(canGet);
    }

    private void getDayGift() {
        PayUtils.getProp(context, NewApi.ZYG_GET, "day", "day", type, new GetPropListener() {
            @Override
            public void getPropSuccess(String msg) {
                BaseObj obj = JsonFactory.getInstance().jsonToObject(msg, BaseObj.class);
                if (obj.isSuccess()) {
                    refreshDay(false);
                    Toast.makeText(context, MResource.getIdByName(context, "string", "gm_resourcesstore_lqcg"), Toast.LENGTH_SHORT).show();
                    gmStoreDialog.reqRedPointData();
                } else {
                    Toast.makeText(context, obj.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void getPropFail(String smg) {
                Log.e(TAG, "每日礼包领取失败:" + smg);
            }
        });
    }

    /**
     * A small repeating pulse on a button. It animates the view's scale (a property animation), so a
     * button that the page hides (GONE) is not drawn while it pulses.
     */
    public void AddButtonAnim(TextView button) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(button,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.06f), PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.06f));
        animator.setDuration(600);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
        pulses.put(button, animator);
    }

    /**
     * Enables or disables a button; a non-empty stringName sets its text from that string
     * resource. A disabled button stops pulsing, an enabled one pulses again.
     */
    public void RefreshButton(TextView button, boolean enabled, String stringName) {
        button.setEnabled(enabled);
        if (!TextUtils.isEmpty(stringName)) {
            button.setText(MResource.getIdByName(context, "string", stringName));
        }
        if (!enabled) {
            Animator pulse = pulses.remove(button);
            if (pulse != null) {
                pulse.cancel();
                button.setScaleX(1f);
                button.setScaleY(1f);
            }
        } else if (!pulses.containsKey(button)) {
            AddButtonAnim(button);
        }
    }

    protected abstract void refreshData();
}
