/*
 * Shows the reward popup for one item. parseData takes only the first entry of items, while
 * parseData2 treats the whole object as the item. Both add that item's row and then call show,
 * which adds the title and puts the window up.
 */
package com.caldavel.gmsupersdk.view;

import android.annotation.SuppressLint;
import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单个奖励的提示(抽一次、领取超级道具)，显示方式同RewardTipsView
 */
@SuppressLint("ViewConstructor")
public class RewardTipsOneView extends RewardTipsView {

    public RewardTipsOneView(Activity activity) {
        super(activity);
    }

    /**
     * 抽一次的结果：显示 data.items 的第一个奖品
     */
    @Override
    public void parseData(JSONObject data) throws JSONException {
        addReward(data.getJSONArray("items").getJSONObject(0));
        show();
    }

    /**
     * 领取超级道具的结果：data 本身就是道具(name, amount)
     */
    public void parseData2(JSONObject data) throws JSONException {
        addReward(data);
        show();
    }
}
