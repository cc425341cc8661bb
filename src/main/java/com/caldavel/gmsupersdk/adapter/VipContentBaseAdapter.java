/*
 * VIP twin of GmContentBaseAdapter: renders the VIP store's goods from a list of string maps
 * (gift_name, gift_num, gift_icon, isSelect, isPurchased), styles the row whose isSelect is "yes" as
 * selected, shows the purchased badge when isPurchased is "1", and reports a tapped row's position
 * to NewGMStoreDialog.clickSecondListItem2.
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
 * vip商城商品列表适配器
 */
public class VipContentBaseAdapter extends BaseAdapter {
    private Context context;
    /**
     * Each map must hold gift_name, gift_num, gift_icon, isSelect and isPurchased; getView calls
     * toString or equals on each value, so a missing key there makes that call fail on null.
     */
    private List<Map<String, String>> list;
    /**
     * Receives only the tapped position. The adapter keeps no selection of its own: a row's look
     * comes entirely from its map's isSelect value at bind time.
     */
    private NewGMStoreDialog gmStoreFragment;

    public VipContentBaseAdapter(NewGMStoreDialog dialog, Context context, final List<Map<String, String>> list) {
        this.list = list;
        this.context = context;
        this.gmStoreFragment = dialog;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * getItem returns null and getItemId returns 0 for every position, so list code that needs the
     * good must use the position passed to clickSecondListItem2.
     */
    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    /**
     * The lint suppression covers the two-argument getColor, which is called only behind the
     * SDK_INT check below.
     */
    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated with no parent and registered with UIUtils only when no view is recycled; a
            // recycled view keeps its registration and holder.
            convertView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "item_gm_content"), null);
            UIUtils.getInstance(context).register(convertView);
            holder = new ViewHolder();
            holder.goodsImg = (ImageView) convertView.findViewById(MResource.getIdByName(context, "id", "goodsImg"));
            holder.goodsName = (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "goodsName"));
            holder.goodsNum = (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "goodsNum"));
            holder.rootView = (RelativeLayout) convertView.findViewById(MResource.getIdByName(context, "id", "rootView"));
            holder.purchasedImg = (ImageView) convertView.findViewById(MResource.getIdByName(context, "id", "purchasedImg"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.goodsName.setText(list.get(position).get("gift_name").toString());
        holder.goodsNum.setText(list.get(position).get("gift_num").toString());
        ImageFactory.loadImageViewThumbnail(context, list.get(position).get("gift_icon").toString(), 0.5f, holder.goodsImg);
        // Only the exact string "yes" selects. Any other value takes the unselected style, for
        // example "no" or "". Both branches set the root background, the count background and both
        // text colours, so a recycled row never keeps the previous row's style. Selected rows use
        // a blue root, blue count text and white name; unselected rows use a grey root, white
        // count text and blue name.
        if (list.get(position).get("isSelect").equals("yes")) {
            holder.rootView.setBackgroundResource(MResource.getIdByName(context, "drawable", "gm_shape_blue"));
            holder.goodsNum.setBackgroundResource(MResource.getIdByName(context, "drawable", "shape_edit_yes"));
            // getColor(int, Theme) exists from API 23; passing a null theme returns the plain
            // colour. Older devices fall back to the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                holder.goodsNum.setTextColor(context.getResources().getColor(MResource.getIdByName(context, "color", "gmColorBlue_normal"), null));
                holder.goodsName.setTextColor(context.getResources().getColor(MResource.getIdByName(context, "color", "gm_colorWhite"), null));
            } else {
                holder.goodsNum.setTextColor(context.getResources().getColor(MResource.getIdByName(context, "color", "gmColorBlue_normal")));
                holder.goodsName.setTextColor(context.getResources().getColor(MResource.getIdByName(context, "color", "gm_colorWhite")));
            }
        } else {
            holder.rootView.setBackgroundResource(MResource.getIdByName(context, "drawable", "gm_shape_eeeeee"));
            holder.goodsNum.setBackgroundResource(MResource.getIdByName(context, "drawable", "shape_edit"));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                holder.goodsNum.setTextColor(context.getResources().getColor(MResource.getIdByName(context, "color", "gm_colorWhite"), null));
                holder.goodsName.setTextColor(context.getResources().getColor(MResource.getIdByName(context, "color", "gmColorBlue_normal"), null));
            } else {
                holder.goodsNum.setTextColor(context.getResources().getColor(MResource.getIdByName(context, "color", "gm_colorWhite")));
                holder.goodsName.setTextColor(context.getResources().getColor(MResource.getIdByName(context, "color", "gmColorBlue_normal")));
            }
        }
        // The badge needs exactly "1"; it is set visible or gone on every bind so a recycled row
        // drops a badge it showed before.
        if (list.get(position).get("isPurchased").equals("1")) {
            holder.purchasedImg.setVisibility(View.VISIBLE);
        } else {
            holder.purchasedImg.setVisibility(View.GONE);
        }
        // The listener goes on rootView and is replaced on each bind so a recycled row reports its
        // current position, captured as the final parameter.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gmStoreFragment.clickSecondListItem2(position);
            }
        });
        return convertView;
    }

    public final class ViewHolder {
        public ImageView goodsImg;
        public TextView goodsName;
        public TextView goodsNum;
        public RelativeLayout rootView;
        public ImageView purchasedImg;
    }
}
