/*
 * Drives the today's-welfare page (type 10) of the store dialog: a title, a rule text and a list of
 * reward tiers shown by JRFLAdapter. The tiers are the prop_list of the page's first good
 * (menu_info.list[0]); that good's id is the goodId the adapter sends with every claim.
 */
package com.caldavel.gmsupersdk.Controller;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.caldavel.gmsupersdk.adapter.JRFLAdapter;
import com.caldavel.gmsupersdk.bean.ne.JRFLBean;
import com.caldavel.gmsupersdk.constant.Config;
import com.caldavel.gmsupersdk.dialog.GMStoreDialog;
import com.caldavel.gmsupersdk.util.MResource;

import java.util.ArrayList;
import java.util.List;

public class JRFLController extends BaseController<JRFLBean> {

    private TextView title;
    private TextView desc;
    /**
     * Shared with the adapter, so refreshData refills it in place.
     */
    private List<JRFLBean.MenuInfoBean.ListBean.PropListBean> mData = new ArrayList<>();
    private JRFLAdapter adapter;

    public JRFLController(Context ctx, GMStoreDialog storeView, ViewGroup viewGroup, ImageView dayButton) {
        super(ctx, dayButton, storeView, viewGroup, "gm_store_jrfl", 10, "今日福利", JRFLBean.class);
        title = (TextView) view.findViewById(MResource.getIdByName(ctx, "id", "jrfl_title"));
        desc = (TextView) view.findViewById(MResource.getIdByName(ctx, "id", "jrfl_desc"));
        ListView listView = (ListView) view.findViewById(MResource.getIdByName(ctx, "id", "jrfl_list"));
        title.setTypeface(Config.getInstance().getFont4(ctx));
        adapter = new JRFLAdapter(storeView, ctx, mData, this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void refreshData() {
        mData.clear();
        title.setText(data.getTitle());
        desc.setText(data.getRule_1());
        List<JRFLBean.MenuInfoBean.ListBean> goods = data.getMenu_info().getList();
        if (goods.size() > 0) {
            // The good's id must reach the adapter before any of its tiers can be claimed.
            adapter.setGoodId(goods.get(0).getId());
            mData.addAll(goods.get(0).getProp_list());
        }
        adapter.notifyDataSetChanged();
        initDayButton(data.getDay_gift_get() == 0);
    }
}
