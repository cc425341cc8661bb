/*
 * Grid adapter for the rewards shown by LevelTipsDialog (a level-limited pack). Each entry is a map with
 * the keys mid, amount, bind, name and icon, as parsed from the server's "items" array; a cell shows
 * the icon, the name and "x" + amount. The list is held by reference, so callers refill it in place
 * and call notifyDataSetChanged.
 */
package com.caldavel.gmsupersdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldavel.base.ImageFactory;
import com.caldavel.gmsupersdk.util.MResource;

import java.util.List;
import java.util.Map;

/**
 * 等级限购礼包提示弹窗的奖励列表适配器
 */
public class LevelTipsAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String, Object>> list;

    public LevelTipsAdapter(Context context, List<Map<String, Object>> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "gm_item_luck"), parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(MResource.getIdByName(context, "id", "gm_item_luck_icon"));
            holder.name = (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "gm_item_luck_name"));
            holder.num = (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "gm_item_luck_num"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Map<String, Object> map = list.get(position);
        ImageFactory.loadImageView(context, String.valueOf(map.get("icon")), holder.icon);
        holder.name.setText(String.valueOf(map.get("name")));
        holder.num.setText("x" + map.get("amount"));
        return convertView;
    }

    public final class ViewHolder {
        public ImageView icon;
        public TextView name;
        public TextView num;
    }
}
