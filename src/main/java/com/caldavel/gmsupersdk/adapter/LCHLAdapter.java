/*
 * Binds a list of LCHLBean entries into rows. Each entry is a tier with a money total and a set of
 * gifts, and each row holds a title, a strip of gift views and a claim button. Every bind rebuilds
 * the gift strip through CreatePropItem, which creates one PropViewHolder per GiftBean; each
 * holder attaches its own view to the row container and opens the dialog's popup when tapped.
 * LCHLController.RefreshButton sets the button's look and enabled state from the entry's is_open
 * and is_get flags. A tap on the button passes the entry and its position to LCHLController.get.
 * The entry list comes from the ListBeanX given to the constructor or to setData.
 */
package com.caldavel.gmsupersdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldavel.base.ImageFactory;
import com.caldavel.gmsupersdk.Controller.LCHLController;
import com.caldavel.gmsupersdk.bean.ne.GiftBean;
import com.caldavel.gmsupersdk.bean.ne.LCHLBean;
import com.caldavel.gmsupersdk.constant.Config;
import com.caldavel.gmsupersdk.dialog.GMStoreDialog;
import com.caldavel.gmsupersdk.util.MResource;
import com.caldavel.gmsupersdk.util.adaptation.UIUtils;
import com.caldavel.gmsupersdk.view.StrokeTextView;

import java.util.List;

public class LCHLAdapter extends BaseAdapter {
    private Context context;
    private GMStoreDialog dialog;
    private Activity activity;
    private View tempView = null;
    /**
     * Row source, taken from data.getList(). It stays null when the constructor gets null data,
     * and getCount then reports 0.
     */
    private List<LCHLBean.MenuInfoBean.ListBeanX.ListBean> list;
    LCHLBean.MenuInfoBean.ListBeanX data;
    LCHLController lchlController;

    /**
     * The context is cast to Activity, so any other Context type makes the constructor throw
     * ClassCastException.
     */
    public LCHLAdapter(GMStoreDialog dialog, Context context, LCHLBean.MenuInfoBean.ListBeanX data, LCHLController lchlController) {
        this.data = data;
        this.lchlController = lchlController;
        if (data != null)
            this.list = data.getList();
        this.context = context;
        activity = (Activity) context;
        this.dialog = dialog;
    }

    /**
     * Swaps both the tier and its entry list. data must be non-null here, and nothing in this
     * method redraws the list.
     */
    public void setData(LCHLBean.MenuInfoBean.ListBeanX data) {
        this.data = data;
        list = data.getList();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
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
            // Inflated with no parent and registered with UIUtils only when a row is first
            // created; recycled rows skip both steps.
            convertView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "gm_item_lchl"), null);
            UIUtils.getInstance(context).register(convertView);
            holder = new ViewHolder();
            holder.title = convertView.findViewById(MResource.getIdByName(context, "id", "lchl_item_title"));
            holder.llLeft = convertView.findViewById(MResource.getIdByName(context, "id", "lchl_item_ll1"));
            holder.button = convertView.findViewById(MResource.getIdByName(context, "id", "lchl_pay_button"));
            holder.title.setTypeface(Config.getInstance().getFont4(context));

            holder.button.setTypeface(Config.getInstance().getFont4(context));

            holder.button.setStrokeTypeFace(Config.getInstance().getFont4(context));

            convertView.setTag(holder);
            // The animation is attached only when the row view is created, so each button gets it
            // once however often the row is rebound.
            lchlController.AddButtonAnim(holder.button);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Without a tier the row is returned as it is, so a recycled view keeps what it last
        // showed.
        if (data != null) {
            final LCHLBean.MenuInfoBean.ListBeanX.ListBean listBean = list.get(position);
            // The title is the tier title, the money total and the gm_y string joined by spaces.
            // For example, title A and total 30 give "A 30 " followed by that string.
            holder.title.setText(data.getTitle() + " " + listBean.getTotal_money()
                    + " " + context.getResources().getString(MResource.getIdByName(context, "string", "gm_y")));

            holder.button.setText(MResource.getIdByName(context, "string", "gm_resourcesstore_lq"));
            CreatePropItem(holder, listBean);//生成礼物列表

            // Three states. Open and claimed gives a disabled button labelled
            // gm_gmstoredialog_ylq. Open and unclaimed gives an enabled button labelled
            // gm_resourcesstore_lq. Not open gives a disabled button with that same claim label.
            if (listBean.getIs_open() == 1)//可以领取
            {
                //是否已经领取了
                if (listBean.getIs_get() == 1)//已经领取了
                {
                    lchlController.RefreshButton(holder.button, false, "gm_gmstoredialog_ylq");
                } else {
                    lchlController.RefreshButton(holder.button, true, "gm_resourcesstore_lq");
                }
            } else//灰色不可点击
            {
                lchlController.RefreshButton(holder.button, false, "gm_resourcesstore_lq");
            }

            // A new listener is set on every bind, so a recycled button always claims the entry at
            // its current position.
            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lchlController.get(listBean, position);//领取
                }
            });//点击事件
        }


        return convertView;
    }

    /**
     * Clears the strip first, because a recycled row still holds the gift views of its previous
     * entry. Each PropViewHolder then adds its own inflated view to llLeft, so the loop keeps no
     * reference to it.
     */
    private void CreatePropItem(ViewHolder viewHolder, LCHLBean.MenuInfoBean.ListBeanX.ListBean listBean) {
        List<GiftBean> gifts = listBean.getItems();
        viewHolder.llLeft.removeAllViews();
        for (int i = 0; i < gifts.size(); i++) {
            new PropViewHolder(LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "gm_store_xslb_porp"), null)
                    , context, viewHolder.llLeft, gifts.get(i), dialog);
        }
    }

    public void getOrderId(int postion, final TextView textView) {

    }

    private String formatString(String text, String numText, String textDesc) {
        return "<h6><font size=\"3\" color=\"black\">" + text + "*" + numText + "</font></h6>";
    }


    public static final class ViewHolder {
        public StrokeTextView button;
        public TextView title;
        public LinearLayout llLeft;
    }

    /**
     * Wraps one gift view. Construction does all the work: it attaches, lays out, fills and wires
     * the view.
     */
    public static final class PropViewHolder {
        public ImageView icon;
        public TextView bg;
        public TextView num;
        public TextView name;
        public GiftBean giftBean;
        public GMStoreDialog gmStoreDialog;

        public PropViewHolder(View contentView, Context context, LinearLayout linearLayout_contain, GiftBean giftBean, GMStoreDialog gmStoreDialog) {
            UIUtils.getInstance().register(contentView);
            this.gmStoreDialog = gmStoreDialog;

            // The view is added before its layout params are read. A view inflated with a null
            // parent has none, and addView gives it the container's defaults. Those defaults are
            // then copied with a start margin of 20 pixels.
            linearLayout_contain.addView(contentView);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(contentView.getLayoutParams());
            params.setMarginStart(20);
            contentView.setLayoutParams(params);
            bg = contentView.findViewById(MResource.getIdByName(context, "id", "xslb_item_porp_bg"));
            icon = contentView.findViewById(MResource.getIdByName(context, "id", "xslb_item_porp_icon"));
            num = contentView.findViewById(MResource.getIdByName(context, "id", "xslb_item_porp_num"));
            name = contentView.findViewById(MResource.getIdByName(context, "id", "xslb_item_porp_name"));

            refreshData(giftBean);

            // The listener captures the constructor's giftBean, not the field. A later refreshData
            // with another gift therefore leaves the popup showing this gift's name, amount and
            // description.
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (giftBean != null)
                        gmStoreDialog.showPopupwindow(v, giftBean.getName(), giftBean.getAmount() + "", giftBean.getDesc());
                }
            });
        }

        /**
         * A null gift blanks the icon, name and amount, hides the amount and enables bg. A real
         * gift disables bg, loads its icon and shows its amount and name.
         */
        public void refreshData(GiftBean giftBean) {
            this.giftBean = giftBean;
            if (giftBean == null) {
                bg.setEnabled(true);
                icon.setImageDrawable(null);
                num.setText("");
                name.setText("");
                num.setVisibility(View.GONE);
            } else {
                bg.setEnabled(false);
                ImageFactory.loadImageView(icon.getContext(), giftBean.getIcon(), icon);
                num.setText(giftBean.getAmount() + "");
                name.setText(giftBean.getName());
                num.setVisibility(View.VISIBLE);
            }
        }
    }
}
