/*
 * Shows the level-gift tip dialog's rewards with LuckAdapter's grid cells, unchanged; the
 * constructor only passes the context and map list up.
 */
package com.caldavel.gmsupersdk.adapter;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * 等级限购礼包提示弹窗的奖励列表适配器：与礼包奖励同样的格子（mid, amount, bind, name, icon）
 */
public class LevelTipsAdapter extends LuckAdapter {

    public LevelTipsAdapter(Context context, List<Map<String, Object>> list) {
        super(context, list);
    }
}
