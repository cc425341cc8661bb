/*
 * Shows the store's category titles as selectable rows, built from a list of Object maps with
 * "title" and "isSelect" entries. Each bind colours the row as selected or not. A tap sends the
 * row position to NewGMStoreDialog.clickFirstListItem. It follows the same recycle-and-restyle
 * pattern as the goods adapter, with only a title and no badge.
 */
package com.caldavel.gmsupersdk.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldavel.gmsupersdk.dialog.NewGMStoreDialog;
import com.caldavel.gmsupersdk.util.MResource;
import com.caldavel.gmsupersdk.util.adaptation.UIUtils;

import java.util.List;
import java.util.Map;

/**
 * gm商店标题列表适配器
 */
public class GmTitleBaseAdapter extends BaseAdapter{
    private Context context;
    private List<Map<String, Object>> list;
    private NewGMStoreDialog gmStoreFragment;
    private LayoutInflater inflater;
    public GmTitleBaseAdapter(NewGMStoreDialog dialog, Context context, final List<Map<String, Object>> list){
        this.list = list;
        this.context = context;
        this.gmStoreFragment = dialog;
        // The inflater is created once here and reused for every new row.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }
    /**
     * TargetApi marks the API 23 getColor overload below as intended for lint. The runtime SDK
     * check still routes older devices to the single-argument call.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        ViewHolder holder = null;
        if(convertView==null){
            // With a null root, the row's layout params are not resolved against the list. Each
            // new row is registered with UIUtils once.
            convertView = inflater.inflate(MResource.getIdByName(context, "layout", "item_gm_title"),null);
            UIUtils.getInstance(context).register(convertView);
            holder = new ViewHolder();
            holder.titleTv = (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "titleTv"));
            holder.rootView = (RelativeLayout) convertView.findViewById(MResource.getIdByName(context, "id", "rootView"));
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // The stored value is an Object, so toString supplies its text. A missing "title" key
        // throws NullPointerException.
        holder.titleTv.setText(list.get(position).get("title").toString());
        // equals is called on the stored Object with the literal "yes", so only the String "yes"
        // selects the row. Other text or types leave the row unselected, and a missing key throws.
        if(list.get(position).get("isSelect").equals("yes")){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                holder.titleTv.setTextColor(context.getResources().getColor(MResource.getIdByName(context, "color", "gm_colorWhite"),null));
            }else{
                holder.titleTv.setTextColor(context.getResources().getColor(MResource.getIdByName(context, "color", "gm_colorWhite")));
            }
            // Both branches set both the text colour and the background, so a recycled row never
            // keeps the previous item's look.
            holder.rootView.setBackgroundResource(MResource.getIdByName(context, "drawable", "gm_shape_blue"));
        }else{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                holder.titleTv.setTextColor(context.getResources().getColor(MResource.getIdByName(context, "color", "gmColorBlue_normal"),null));
            }else{
                holder.titleTv.setTextColor(context.getResources().getColor(MResource.getIdByName(context, "color", "gmColorBlue_normal")));
            }
            holder.rootView.setBackgroundResource(MResource.getIdByName(context, "drawable", "gm_shape_eeeeee"));
        }
        // A new listener on each bind captures the current position, so recycled rows report the
        // right index.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gmStoreFragment.clickFirstListItem(position);
            }
        });
        return convertView;
    }
    public final class ViewHolder{
        public TextView titleTv;
        public RelativeLayout rootView;
    }
}
