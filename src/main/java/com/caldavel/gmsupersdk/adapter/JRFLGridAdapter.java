/*
 * The gift grid inside a JRFLAdapter row: one cell per GiftBean with its icon and amount. A tap on a
 * cell shows the gift's name, amount and description in the store dialog's popup.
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
import com.caldavel.gmsupersdk.bean.ne.GiftBean;
import com.caldavel.gmsupersdk.dialog.GMStoreDialog;
import com.caldavel.gmsupersdk.util.MResource;
import com.caldavel.gmsupersdk.util.adaptation.UIUtils;

import java.util.List;

/**
 * Keeps the caller's gift list by reference, so getCount and getView read whatever that list holds
 * at the time; whoever changes the list must call notifyDataSetChanged.
 */
public class JRFLGridAdapter extends BaseAdapter {
    private Context context;
    private GMStoreDialog dialog;
    private List<GiftBean> list;

    public JRFLGridAdapter(GMStoreDialog dialog, Context context, List<GiftBean> list) {
        this.dialog = dialog;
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
            // Only a fresh cell is inflated (with no parent) and registered with UIUtils; a
            // recycled cell skips both and reuses the holder stored in its tag.
            convertView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "gm_item_jrfl_grid"), null);
            UIUtils.getInstance(context).register(convertView);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(MResource.getIdByName(context, "id", "gm_item_jrfl_grid_icon"));
            holder.num = (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "gm_item_jrfl_grid_num"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final GiftBean giftBean = list.get(position);
        ImageFactory.loadImageView(context, giftBean.getIcon(), holder.icon);
        // Appending "" turns the amount into text whatever its numeric type, so setText gets a
        // CharSequence and not an int that Android would read as a resource id.
        holder.num.setText(giftBean.getAmount() + "");
        // The listener is set again on each bind because a recycled cell must show the popup for
        // the gift now at this position, captured as the final giftBean.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.showPopupwindow(v, giftBean.getName(), giftBean.getAmount() + "", giftBean.getDesc());
            }
        });
        return convertView;
    }

    /**
     * Caches the two child views so findViewById runs once per inflated cell, not once per bind.
     */
    public static final class ViewHolder {
        public ImageView icon;
        public TextView num;
    }
}
