/*
 * VIP twin of GmTitleBaseAdapter: shows the VIP store's category titles from a list of Object maps
 * with "title" and "isSelect" entries, colours the row whose isSelect is "yes" as selected, and
 * sends a tapped row's position to NewGMStoreDialog.clickFirstListItem2.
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
 * vip商城标题列表适配器
 */
public class VipTitleBaseAdapter extends BaseAdapter {
    private Context context;
    /**
     * Values are Objects: the title is shown through toString, and isSelect is compared with
     * equals("yes"), so a value that is not that String never selects.
     */
    private List<Map<String, Object>> list;
    private NewGMStoreDialog gmStoreFragment;
    /**
     * The inflater is built once here rather than on every getView.
     */
    private LayoutInflater inflater;

    public VipTitleBaseAdapter(NewGMStoreDialog dialog, Context context, final List<Map<String, Object>> list) {
        this.list = list;
        this.context = context;
        this.gmStoreFragment = dialog;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Both getItem and getItemId return constants, so the dialog identifies a row only by the
     * position sent to clickFirstListItem2.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * TargetApi only silences lint for the API 23 getColor call; the runtime SDK_INT check still
     * uses the one-argument form below API 23.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Only a fresh row is inflated and registered with UIUtils; a recycled row reuses the
            // holder kept in its tag.
            convertView = inflater.inflate(MResource.getIdByName(context, "layout", "item_gm_title"), null);
            UIUtils.getInstance(context).register(convertView);
            holder = new ViewHolder();
            holder.titleTv = (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "titleTv"));
            holder.rootView = (RelativeLayout) convertView.findViewById(MResource.getIdByName(context, "id", "rootView"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.titleTv.setText(list.get(position).get("title").toString());
        // A selected row gets white text on the blue shape; any other row gets blue text on the
        // grey shape. Both branches set colour and background, so recycled rows are fully
        // restyled.
        if (list.get(position).get("isSelect").equals("yes")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                holder.titleTv.setTextColor(context.getResources().getColor(MResource.getIdByName(context, "color", "gm_colorWhite"), null));
            } else {
                holder.titleTv.setTextColor(context.getResources().getColor(MResource.getIdByName(context, "color", "gm_colorWhite")));
            }
            holder.rootView.setBackgroundResource(MResource.getIdByName(context, "drawable", "gm_shape_blue"));
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                holder.titleTv.setTextColor(context.getResources().getColor(MResource.getIdByName(context, "color", "gmColorBlue_normal"), null));
            } else {
                holder.titleTv.setTextColor(context.getResources().getColor(MResource.getIdByName(context, "color", "gmColorBlue_normal")));
            }
            holder.rootView.setBackgroundResource(MResource.getIdByName(context, "drawable", "gm_shape_eeeeee"));
        }
        // Replaced on every bind so a recycled row sends the position it shows now.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gmStoreFragment.clickFirstListItem2(position);
            }
        });
        return convertView;
    }

    public final class ViewHolder {
        public TextView titleTv;
        public RelativeLayout rootView;
    }
}
