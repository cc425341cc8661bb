/*
 * Builds a vertical stack of "name×amount" rows from a reward JSON. show then puts a title row on
 * top, adds the whole layout as a centred window through the activity's WindowManager, and posts a
 * task that removes it after SHOW_TIME. The window takes neither focus nor touches, so the game
 * under it keeps receiving input.
 */
package com.caldavel.gmsupersdk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.PixelFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldavel.gmsupersdk.util.MResource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抽奖获得的奖励提示：在游戏Activity上方(也在商城对话框上方)加一个小窗口，列出获得的奖品，约2秒后自动消失。
 */
@SuppressLint("ViewConstructor")
public class RewardTipsView extends LinearLayout {

    /** 提示显示的时长(毫秒) */
    private static final long SHOW_TIME = 2000;

    protected final Activity activity;
    private final WindowManager.LayoutParams params;

    public RewardTipsView(Activity activity) {
        super(activity);
        this.activity = activity;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xCC000000);
        int padding = dp(16);
        setPadding(padding * 2, padding, padding * 2, padding);

        params = new WindowManager.LayoutParams();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.format = PixelFormat.TRANSLUCENT;
        // Touches pass through to what lies underneath, and the tip never takes focus or the
        // keyboard.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        setLayoutParams(params);
    }

    /**
     * 抽奖结果：data.items 中每个奖品(name, amount)一行
     */
    public void parseData(JSONObject data) throws JSONException {
        JSONArray items = data.getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            addReward(items.getJSONObject(i));
        }
        show();
    }

    /** 一行奖品：名称×数量 */
    protected void addReward(JSONObject item) throws JSONException {
        // getString and getInt throw when name or amount is missing, so a bad item stops the parse
        // before show is reached.
        addView(newText(item.getString("name") + "×" + item.getInt("amount"), 16, 0xFFFFFFFF));
    }

    private TextView newText(String text, int sp, int color) {
        TextView tv = new TextView(activity);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    /** 在奖品上方加标题，加到窗口上，SHOW_TIME后移除 */
    protected void show() {
        // Index 0 places the title above the rows that parseData already added.
        addView(newText(activity.getString(MResource.getIdByName(activity, "string", "gm_reward_tips_title")), 18, 0xFFFFD54F), 0);
        final WindowManager wm = activity.getWindowManager();
        wm.addView(this, params);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // removeView throws for a view the WindowManager does not hold, so it is called
                // only while the tip is still attached.
                if (isAttachedToWindow()) wm.removeView(RewardTipsView.this);
            }
        }, SHOW_TIME);
    }

    private int dp(int value) {
        // Converts dp to px, rounding to the nearest pixel: 16dp at density 2.6 is 41.6, plus 0.5
        // gives 42.1, truncated to 42.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
