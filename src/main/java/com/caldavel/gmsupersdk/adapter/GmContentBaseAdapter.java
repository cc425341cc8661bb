/*
 * Renders the store's goods as rows from a list of string maps, reading the keys gift_name,
 * gift_num, gift_icon, isSelect and isPurchased. Each bind styles the row as selected or
 * unselected and shows or hides a purchased badge. A tap reports the row position to
 * NewGMStoreDialog.clickSecondListItem. Selection is read from the maps rather than kept here, so
 * moving the highlight means changing the maps' values and refreshing the adapter.
 */
package com.caldavel.gmsupersdk.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldavel.base.ImageFactory;
import com.caldavel.gmsupersdk.dialog.NewGMStoreDialog;
import com.caldavel.gmsupersdk.util.MResource;
import com.caldavel.gmsupersdk.util.adaptation.UIUtils;

import java.util.List;
import java.util.Map;

/**
 * gm商店商品列表适配器
 */
public class GmContentBaseAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String, String>> list;
    private NewGMStoreDialog gmStoreFragment;
    /**
     * The dialog reference is kept only to forward clicks. The list is held by reference, not
     * copied.
     */
    public GmContentBaseAdapter(NewGMStoreDialog dialog, Context context, final List<Map<String, String>> list){
        this.list = list;
        this.context = context;
        this.gmStoreFragment = dialog;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }
    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        ViewHolder holder = null;
        if(convertView==null){
            // With a null root, the layout's root params are not resolved against a parent. The
            // new row is registered with UIUtils only once, when it is first created.
            convertView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "item_gm_content"),null);
            UIUtils.getInstance(context).register(convertView);
            holder = new ViewHolder();
            holder.goodsImg = (ImageView) convertView.findViewById(MResource.getIdByName(context, "id", "goodsImg"));
            holder.goodsName = (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "goodsName"));
            holder.goodsNum = (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "goodsNum"));
            holder.rootView = (RelativeLayout)convertView.findViewById(MResource.getIdByName(context, "id", "rootView"));
            holder.purchasedImg = (ImageView)convertView.findViewById(MResource.getIdByName(context, "id", "purchasedImg"));
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // Each key must be present: a missing gift_name, gift_num or gift_icon makes toString
        // throw a NullPointerException.
        holder.goodsName.setText(list.get(position).get("gift_name").toString());
        holder.goodsNum.setText(list.get(position).get("gift_num").toString());
        ImageFactory.loadImageViewThumbnail(context, list.get(position).get("gift_icon").toString(), 0.5f, holder.goodsImg);
        // Only the exact string "yes" counts as selected; any other value gives the unselected
        // style, and a missing key throws. Selected rows get the gm_shape_blue background with a
        // white name and a blue count. Unselected rows get the gm_shape_eeeeee background with the
        // two text colours swapped.
        if(list.get(position).get("isSelect").equals("yes")){
            holder.rootView.setBackgroundResource(MResource.getIdByName(context, "drawable", "gm_shape_blue"));
            holder.goodsNum.setBackgroundResource(MResource.getIdByName(context, "drawable", "shape_edit_yes"));
            // Resources.getColor(int, Theme) exists only from API 23, so older devices use the
            // single-argument form. Both paths pick the same colours.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                holder.goodsNum.setTextColor(context.getResources().getColor(MResource.getIdByName(context, "color", "gmColorBlue_normal"),null));
                holder.goodsName.setTextColor(context.getResources().getColor(MResource.getIdByName(context, "color", "gm_colorWhite"),null));
            }else{
                holder.goodsNum.setTextColor(context.getResources().getColor(MResource.getIdByName(context, "color", "gmColorBlue_normal")));
                holder.goodsName.setTextColor(context.getResources().getColor(MResource.getIdByName(context, "color", "gm_colorWhite")));
            }
        }else{
            // Both branches set every styled property, so a recycled row never keeps the colours
            // of the item it showed before.
            holder.rootView.setBackgroundResource(MResource.getIdByName(context, "drawable", "gm_shape_eeeeee"));
            holder.goodsNum.setBackgroundResource(MResource.getIdByName(context, "drawable", "shape_edit"));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                holder.goodsNum.setTextColor(context.getResources().getColor(MResource.getIdByName(context, "color", "gm_colorWhite"),null));
                holder.goodsName.setTextColor(context.getResources().getColor(MResource.getIdByName(context, "color", "gmColorBlue_normal"),null));
            }else{
                holder.goodsNum.setTextColor(context.getResources().getColor(MResource.getIdByName(context, "color", "gm_colorWhite")));
                holder.goodsName.setTextColor(context.getResources().getColor(MResource.getIdByName(context, "color", "gmColorBlue_normal")));
            }
        }
        // Only "1" shows the purchased badge. Any other value hides it with GONE, which also
        // removes its space from the layout.
        if(list.get(position).get("isPurchased").equals("1")){
            holder.purchasedImg.setVisibility(View.VISIBLE);
        }else{
            holder.purchasedImg.setVisibility(View.GONE);
        }
        // The position is captured per bind, so a recycled row always reports the item it
        // currently shows.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gmStoreFragment.clickSecondListItem(position);
            }
        });
        return convertView;
    }
    public final class ViewHolder{
        public ImageView goodsImg;
        public TextView goodsName;
        public TextView goodsNum;
        public RelativeLayout rootView;
        public ImageView purchasedImg;
    }
}
