/*
 * Drives the cumulative-recharge page of the store dialog: a title, a rule text, a row of tabs (one
 * per group in menu_info.list, labelled with the group's title) and one LCHLAdapter that lists the
 * chosen group's tiers. The chosen tab survives a reload. get claims a tier; on success the tier is
 * marked claimed locally and the red points are refreshed.
 */
package com.caldavel.gmsupersdk.Controller;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.caldavel.base.BaseObj;
import com.caldavel.base.JsonFactory;
import com.caldavel.gmsupersdk.adapter.LCHLAdapter;
import com.caldavel.gmsupersdk.bean.ne.LCHLBean;
import com.caldavel.gmsupersdk.constant.Config;
import com.caldavel.gmsupersdk.constant.NewApi;
import com.caldavel.gmsupersdk.dialog.GMStoreDialog;
import com.caldavel.gmsupersdk.listener.GetPropListener;
import com.caldavel.gmsupersdk.util.MResource;
import com.caldavel.gmsupersdk.util.PayUtils;

import java.util.ArrayList;
import java.util.List;

public class LCHLController extends BaseController<LCHLBean> {

    private static final String TAG = "LCHLController";
    /**
     * Menu type of this page, sent with the data request and with every claim.
     */
    private static final int TYPE = 9;

    private TextView title;
    private TextView desc;
    private LinearLayout tabLl;
    private LCHLAdapter adapter;
    private List<TextView> tabs = new ArrayList<>();
    private int choseIndex = 0;

    public LCHLController(Context ctx, GMStoreDialog storeView, ViewGroup viewGroup, ImageView dayButton) {
        super(ctx, dayButton, storeView, viewGroup, "gm_store_lchl", TYPE, "累充豪礼", LCHLBean.class);
        title = (TextView) view.findViewById(MResource.getIdByName(ctx, "id", "lchl_title"));
        desc = (TextView) view.findViewById(MResource.getIdByName(ctx, "id", "lchl_desc"));
        tabLl = (LinearLayout) view.findViewById(MResource.getIdByName(ctx, "id", "lchl_tab_ll"));
        ListView listView = (ListView) view.findViewById(MResource.getIdByName(ctx, "id", "lchl_list"));
        title.setTypeface(Config.getInstance().getFont4(ctx));
        adapter = new LCHLAdapter(storeView, ctx, null, this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void refreshData() {
        title.setText(data.getTitle());
        desc.setText(data.getRule_1());
        List<LCHLBean.MenuInfoBean.ListBeanX> groups = data.getMenu_info().getList();
        tabLl.removeAllViews();
        tabs.clear();
        for (int i = 0; i < groups.size(); i++) {
            final int index = i;
            TextView tab = new TextView(context);
            tab.setText(groups.get(i).getTitle());
            tab.setPadding(20, 10, 20, 10);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choseTab(index);
                }
            });
            tabLl.addView(tab);
            tabs.add(tab);
        }
        if (choseIndex >= groups.size()) {
            choseIndex = 0;
        }
        if (groups.size() > 0) {
            choseTab(choseIndex);
        }
        initDayButton(data.getDay_gift_get() == 0);
    }

    /**
     * Shows group index in the list and marks its tab.
     */
    private void choseTab(int index) {
        choseIndex = index;
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setTextColor(context.getResources().getColor(MResource.getIdByName(context, "color", i == index ? "gmColorBlue_normal" : "gm_color909090")));
        }
        adapter.setData(data.getMenu_info().getList().get(index));
        adapter.notifyDataSetChanged();
    }

    /**
     * Claims a tier with the page id as goodId and the tier id. position is the tier's row in the
     * chosen group; the whole list is redrawn after a successful claim.
     */
    public void get(final LCHLBean.MenuInfoBean.ListBeanX.ListBean listBean, int position) {
        if (listBean != null) {
            PayUtils.getProp(context, NewApi.JRFL_GET, data.getId(), listBean.getId(), TYPE, new GetPropListener() {
                @Override
                public void getPropSuccess(String msg) {
                    BaseObj obj = JsonFactory.getInstance().jsonToObject(msg, BaseObj.class);
                    if (obj.isSuccess()) {
                        listBean.setIs_get(1);
                        adapter.notifyDataSetChanged();
                        refreshRedpoint();
                    } else {
                        Toast.makeText(context, obj.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void getPropFail(String smg) {
                    Log.e(TAG, "累充豪礼领取失败:" + smg);
                }
            });
        }
    }
}
