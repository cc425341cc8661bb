/*
 * Lists GiftBean rewards one per row, each showing the gift's name, icon, amount and description.
 * Row views are inflated once, registered with UIUtils and cached in a ViewHolder through the view
 * tag. Every bind overwrites all four fields from the bean at that position.
 */
package com.caldavel.gmsupersdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldavel.base.ImageFactory;
import com.caldavel.gmsupersdk.bean.ne.GiftBean;
import com.caldavel.gmsupersdk.constant.Config;
import com.caldavel.gmsupersdk.dialog.GMStoreDialog;
import com.caldavel.gmsupersdk.util.MResource;
import com.caldavel.gmsupersdk.util.adaptation.UIUtils;

import java.util.List;

public class QRTQItemAdapter extends BaseAdapter {

    private Context context;
    private GMStoreDialog dialog;
    private Activity activity;

    private View tempView = null;
    /**
     * Must be non-null, because getCount returns its size without a check.
     */
    private List<GiftBean> list;

    /**
     * The context is cast to Activity, and that Activity is also the context used for icon
     * loading.
     */
    public QRTQItemAdapter(GMStoreDialog dialog, Context context, List<GiftBean> list) {
        this.list = list;
        this.context = context;
        activity = (Activity) context;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "gm_item_qrtq"), null);
            UIUtils.getInstance(context).register(convertView);
            holder = new ViewHolder();
            holder.title = convertView.findViewById(MResource.getIdByName(context, "id", "gm_store_qrtq_item_title"));
            holder.icon = convertView.findViewById(MResource.getIdByName(context, "id", "gm_store_qrtq_item_icon"));
            holder.nums = convertView.findViewById(MResource.getIdByName(context, "id", "gm_store_qrtq_item_num"));
            holder.desc = convertView.findViewById(MResource.getIdByName(context, "id", "gm_store_qrtq_item_desc"));

            // The font is set only when the row is created; a rebind changes the text, not the
            // typeface.
            holder.title.setTypeface(Config.getInstance().getFont4(context));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // All four views are written on every bind, so a recycled row shows nothing left over from
        // its previous gift. The amount becomes text by string concatenation, so 3 becomes "3".
        GiftBean giftBean = list.get(position);
        holder.title.setText(giftBean.getName());
        ImageFactory.loadImageView(activity, giftBean.getIcon(), holder.icon);
        holder.nums.setText(giftBean.getAmount() + "");
        holder.desc.setText(giftBean.getDesc());

        return convertView;
    }

    public static final class ViewHolder {
        public ImageView icon;
        public TextView title;
        public TextView nums;
        public TextView desc;
    }
}
