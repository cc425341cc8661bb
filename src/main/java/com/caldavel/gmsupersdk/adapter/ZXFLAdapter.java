/*
 * Grid of the online-welfare page: one cell per reward (ZXFLBean list entry) with its title, its
 * gifts as "name*amount" lines and a claim button. The button state follows the entry's is_open and
 * is_get flags through the controller's RefreshButton; a tap hands the entry to
 * ZXFLController.get, which claims it and reloads the page.
 */
package com.caldavel.gmsupersdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldavel.gmsupersdk.Controller.ZXFLController;
import com.caldavel.gmsupersdk.bean.ne.GiftBean;
import com.caldavel.gmsupersdk.bean.ne.ZXFLBean;
import com.caldavel.gmsupersdk.constant.Config;
import com.caldavel.gmsupersdk.dialog.GMStoreDialog;
import com.caldavel.gmsupersdk.util.MResource;
import com.caldavel.gmsupersdk.util.adaptation.UIUtils;
import com.caldavel.gmsupersdk.view.StrokeTextView;

import java.util.List;

public class ZXFLAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference; the controller's list is what this grid shows after notifyDataSetChanged.
     */
    private List<ZXFLBean.MenuInfoBean.ListBean> list;
    /**
     * Supplies the button animation, the button state styling and the claim action; the adapter
     * itself never talks to the server.
     */
    private ZXFLController controller;

    public ZXFLAdapter(GMStoreDialog dialog, Context context, List<ZXFLBean.MenuInfoBean.ListBean> list, ZXFLController controller) {
        this.context = context;
        this.list = list;
        this.controller = controller;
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
            // Typefaces and AddButtonAnim are applied once per inflated cell; a recycled cell
            // keeps them, and only its text, button state and listener change on each bind.
            convertView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "gm_item_zxfl"), null);
            UIUtils.getInstance(context).register(convertView);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "gm_item_zxfl_title"));
            holder.items = (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "gm_item_zxfl_items"));
            holder.button = (StrokeTextView) convertView.findViewById(MResource.getIdByName(context, "id", "gm_item_zxfl_button"));
            holder.title.setTypeface(Config.getInstance().getFont4(context));
            holder.button.setTypeface(Config.getInstance().getFont4(context));
            holder.button.setStrokeTypeFace(Config.getInstance().getFont4(context));
            controller.AddButtonAnim(holder.button);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Final so the click listener below claims this entry even after the method returns.
        final ZXFLBean.MenuInfoBean.ListBean bean = list.get(position);
        holder.title.setText(bean.getTitle());
        // With two gifts named A (amount 10) and B (amount 2), the text is "A*10\nB*2".
        holder.items.setText(itemsText(bean.getItems()));
        // Open and claimed: disabled "claimed"; open and unclaimed: enabled "claim"; not open:
        // disabled "claim".
        if (bean.getIs_open() == 1) {
            // Only the value 1 counts for each flag; any other is_open value means not open, and
            // any other is_get value means not claimed. For example is_open 1 and is_get 0 gives
            // the enabled gm_luck_lq button.
            if (bean.getIs_get() == 1) {
                controller.RefreshButton(holder.button, false, "gm_gmstoredialog_ylq");
            } else {
                controller.RefreshButton(holder.button, true, "gm_luck_lq");
            }
        } else {
            controller.RefreshButton(holder.button, false, "gm_luck_lq");
        }
        // Replaced on each bind so a recycled button claims the entry now at its position.
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.get(bean);
            }
        });
        return convertView;
    }

    /**
     * One "name*amount" line per gift.
     */
    private String itemsText(List<GiftBean> items) {
        // A newline goes only before the second and later gifts, so there is no trailing line
        // break. An empty list yields "", leaving the text view blank.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            if (i > 0) builder.append("\n");
            builder.append(items.get(i).getName()).append("*").append(items.get(i).getAmount());
        }
        return builder.toString();
    }

    /**
     * Holds the three views found once per inflated cell.
     */
    public static final class ViewHolder {
        public TextView title;
        public TextView items;
        public StrokeTextView button;
    }
}
