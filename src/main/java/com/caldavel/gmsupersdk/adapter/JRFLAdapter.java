/*
 * Lists reward tiers, each row showing a vertical title, the required total amount, a nested grid
 * of the tier's items and a claim button. Button state comes from each tier's is_open and is_get
 * flags through JRFLController.RefreshButton. A tap calls get, which asks PayUtils.getProp to
 * claim the tier. On success the tier bean is marked claimed so later binds keep that state, and
 * the controller refreshes the red point.
 */
package com.caldavel.gmsupersdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.caldavel.base.BaseObj;
import com.caldavel.base.JsonFactory;
import com.caldavel.gmsupersdk.Controller.JRFLController;
import com.caldavel.gmsupersdk.bean.ne.JRFLBean;
import com.caldavel.gmsupersdk.constant.Config;
import com.caldavel.gmsupersdk.constant.NewApi;
import com.caldavel.gmsupersdk.dialog.GMStoreDialog;
import com.caldavel.gmsupersdk.listener.GetPropListener;
import com.caldavel.gmsupersdk.util.LanguageUtil;
import com.caldavel.gmsupersdk.util.MResource;
import com.caldavel.gmsupersdk.util.PayUtils;
import com.caldavel.gmsupersdk.util.adaptation.UIUtils;
import com.caldavel.gmsupersdk.view.StrokeTextView;

import java.util.List;

public class JRFLAdapter extends BaseAdapter {
    private Context context;
    private List<JRFLBean.MenuInfoBean.ListBean.PropListBean> list;
    private GMStoreDialog dialog;
    private JRFLController jrflController;

    private View tempView = null;

    /**
     * This id is sent with every claim. It stays empty until setGoodId is called, so it must be
     * set before a button can be tapped.
     */
    private String goodId = "";

    public JRFLAdapter(GMStoreDialog dialog, Context context, final List<JRFLBean.MenuInfoBean.ListBean.PropListBean> list, JRFLController jrflController) {
        this.list = list;
        this.context = context;
        this.dialog = dialog;
        this.jrflController = jrflController;
    }

    public void setGoodId(String goodId) {
        this.goodId = goodId;
    }

    public static final class ViewHolder {
        public TextView title;
        public ImageView icon;
        public TextView price;
        public List<View> Porp;
        public GridView gridView;
        public StrokeTextView button;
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
            convertView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "gm_item_jrfl"), null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "gm_item_jrfl_title"));
            holder.icon = (ImageView) convertView.findViewById(MResource.getIdByName(context, "id", "gm_item_jrfl_icon"));
            holder.price = (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "gm_item_jrfl_price"));
            holder.gridView = (GridView) convertView.findViewById(MResource.getIdByName(context, "id", "gm_item_jrfl_grid"));
            holder.button = (StrokeTextView) convertView.findViewById(MResource.getIdByName(context, "id", "gm_item_jrfl_button"));
            // Fonts and the button animation are applied only when a row is first inflated,
            // because recycled rows keep them.
            holder.title.setTypeface(Config.getInstance().getFont4(context));
            holder.price.setTypeface(Config.getInstance().getFont4(context));
            holder.button.setStrokeTypeFace(Config.getInstance().getFont4(context));
            holder.button.setTypeface(Config.getInstance().getFont4(context));
            jrflController.AddButtonAnim(holder.button);
            convertView.setTag(holder);
            // Each new row is registered with UIUtils once, after its holder is stored in the tag.
            UIUtils.getInstance().register(convertView);
        } else
            holder = (ViewHolder) convertView.getTag();

        final JRFLBean.MenuInfoBean.ListBean.PropListBean propListBean = list.get(position);

        // The title is shown one character per line through getTextHtoV.
        holder.title.setText(getTextHtoV(propListBean.getTitle()));
        // For Korean, the label is built from string resources placed around total_money. Every
        // other language uses the fixed Chinese prefix and suffix in the other branch.
        if (LanguageUtil.isKO()) {
            holder.price.setText(context.getResources().getString(MResource.getIdByName(context, "string", "gm_ljcz2")) + propListBean.getTotal_money() + context.getResources().getString(MResource.getIdByName(context, "string", "gm_y")));
        } else {
            holder.price.setText("累计充值" + propListBean.getTotal_money() + "元");
        }

        // A new grid adapter is built on every bind, so a recycled row's nested grid always shows
        // this tier's items.
        JRFLGridAdapter jrflGridAdapter = new JRFLGridAdapter(dialog, context, propListBean.getItems());
        holder.gridView.setAdapter(jrflGridAdapter);
        jrflGridAdapter.notifyDataSetChanged();

        // Three cases apply. Open and claimed passes false with "gm_gmstoredialog_ylq". Open and
        // unclaimed passes true with "gm_luck_lq". Not open passes false with "gm_luck_lq". Only
        // the open-and-unclaimed tier gets true.
        if (propListBean.getIs_open() == 1) {
            if (propListBean.getIs_get() == 1) {
                jrflController.RefreshButton(holder.button, false, "gm_gmstoredialog_ylq");
            } else {
                jrflController.RefreshButton(holder.button, true, "gm_luck_lq");
            }
        } else {
            jrflController.RefreshButton(holder.button, false, "gm_luck_lq");
        }
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                get(propListBean);
            }
        });
        return convertView;
    }

    /**
     * A null bean does nothing. Otherwise the JRFL_GET endpoint, goodId, the tier id and the fixed
     * value 10 go to PayUtils.getProp. A failure, or a claim the server refuses, leaves the bean and
     * the button unchanged.
     */
    public void get(final JRFLBean.MenuInfoBean.ListBean.PropListBean listBean) {
        if (listBean != null) {
            PayUtils.getProp(context, NewApi.JRFL_GET, goodId, listBean.getId(), 10, new GetPropListener() {
                @Override
                public void getPropSuccess(String msg) {
                    // Marking the shared bean claimed sends later binds of this row into the
                    // open-and-claimed branch; the rebind shows it on whichever row now holds
                    // the tier, as the tapped button may have been recycled for another one.
                    BaseObj obj = JsonFactory.getInstance().jsonToObject(msg, BaseObj.class);
                    if (obj.isSuccess()) {
                        listBean.setIs_get(1);
                        notifyDataSetChanged();
                        jrflController.refreshRedpoint();
                    } else {
                        Toast.makeText(context, obj.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void getPropFail(String smg) {
                }
            });
        }
    }

    /**
     * 水平文字变成垂直
     */
    public String getTextHtoV(String strText) {
        // A newline goes between characters but not after the last one, so "ABC" becomes
        // "A\nB\nC". An empty string gives an empty result, and a null input throws at
        // toCharArray.
        String strResult = "";
        String br = "\n";
        char[] chars = strText.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            strResult += chars[i];
            if (i < (chars.length - 1)) {
                strResult += br;
            }
        }
        return strResult;
    }
}
