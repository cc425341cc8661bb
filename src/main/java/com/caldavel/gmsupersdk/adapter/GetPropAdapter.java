/*
 * Lists SelectPropBean props in rows of the "gm_item_getprop" layout, each showing a thumbnail, an
 * amount and a name. A tap on a row's button hands that row's bean back to the owning
 * NewSelectPropDialog through selectMark. The dialog decides what the selection does; the adapter
 * only reports which bean was tapped.
 */
package com.caldavel.gmsupersdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldavel.base.ImageFactory;
import com.caldavel.gmsupersdk.bean.SelectPropBean;
import com.caldavel.gmsupersdk.dialog.NewSelectPropDialog;
import com.caldavel.gmsupersdk.util.MResource;

import java.util.List;

/**
 * 获取游戏道具适配器
 */
public class GetPropAdapter extends BaseAdapter {
    private Context context;
    private List<SelectPropBean> list;
    private NewSelectPropDialog dialog;

    /**
     * The list is stored by reference. getView reads it on every bind and again inside the click
     * handler.
     */
    public GetPropAdapter(NewSelectPropDialog dialog, Context context, final List<SelectPropBean> list) {
        this.list = list;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "gm_item_getprop"), parent, false);
            holder = new ViewHolder();
            holder.propImg = (ImageView) convertView.findViewById(MResource.getIdByName(context, "id", "propImg"));
            holder.propNumTv = (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "propNumTv"));
            holder.propName = (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "propName"));
            holder.propBtn = (RelativeLayout) convertView.findViewById(MResource.getIdByName(context, "id", "propBtn"));
            convertView.setTag(holder);
        } else {
            holder =  (ViewHolder) convertView.getTag();
        }
        // ImageFactory receives 0.5f as the thumbnail factor, so every prop icon loads at the same
        // scale.
        ImageFactory.loadImageViewThumbnail(context, list.get(position).getIcon(), 0.5f, holder.propImg);
        holder.propNumTv.setText(list.get(position).getAmount());
        holder.propName.setText(list.get(position).getName());
        // A fresh listener is set on every bind, replacing the one left on a recycled row, so a
        // click always refers to the position currently shown. The bean is looked up only at click
        // time, so the list must still hold that position when the tap happens.
        holder.propBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.selectMark(list.get(position));
            }
        });
        return convertView;
    }

    /**
     * This is an inner (non-static) class, so each holder keeps a reference to its adapter.
     */
    public final class ViewHolder {
        public ImageView propImg;
        public TextView propNumTv;
        public TextView propName;
        public RelativeLayout propBtn;
    }
}
