/*
 * Drives the online-welfare page of the store dialog: the constructor binds the inherited layout's
 * views, sets their fonts and attaches a ZXFLAdapter over the shared mData list. The refreshData
 * override copies the inherited data bean into the texts, rebuilds the header row through
 * refreshTab and swaps the grid's items in place. The adapter calls back into get to claim a
 * reward. A successful claim re-requests the data, which runs the refresh path again.
 */
package com.caldavel.gmsupersdk.Controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldavel.gmsupersdk.adapter.ZXFLAdapter;
import com.caldavel.gmsupersdk.bean.ne.ZXFLBean;
import com.caldavel.gmsupersdk.constant.Config;
import com.caldavel.gmsupersdk.constant.NewApi;
import com.caldavel.gmsupersdk.dialog.GMStoreDialog;
import com.caldavel.gmsupersdk.listener.GetPropListener;
import com.caldavel.gmsupersdk.util.MResource;
import com.caldavel.gmsupersdk.util.PayUtils;
import com.caldavel.gmsupersdk.util.adaptation.UIUtils;
import com.caldavel.gmsupersdk.view.StrokeWhiteTextView;

import java.util.ArrayList;
import java.util.List;

public class ZXFLController extends BaseController<ZXFLBean>{

    private TextView desc1;
    private TextView desc2;
    private TextView price;
    private TextView time;
    private TextView tt;
    private TextView tt1;
    private GridView gridView;
    /**
     * The adapter holds this same list instance, so refreshData must clear and refill it rather
     * than assign a new list, followed by notifyDataSetChanged.
     */
    List<ZXFLBean.MenuInfoBean.ListBean> mData = new ArrayList<>();
    private ZXFLAdapter adapter;
    private LinearLayout topLl;
    private List<ZXFLBean.MenuInfoBean.HorizontalTitleBean> horizontal_title;
    private TextView title;
    private StrokeWhiteTextView topDesc;

    public ZXFLController(Context ctx, GMStoreDialog storeView, ViewGroup viewGroup, ImageView dayButton) {
        // The 8 passed here is the same type code that get sends with each claim request.
        super(ctx, dayButton, storeView, viewGroup, "gm_store_zxfl", 8, "在线福利", ZXFLBean.class);

        topDesc = (StrokeWhiteTextView)view.findViewById(MResource.getIdByName(ctx, "id", "zxfl_top_desc"));

        title = (TextView)view.findViewById(MResource.getIdByName(ctx, "id", "zxfl_title"));
        desc1 = (TextView)view.findViewById(MResource.getIdByName(ctx, "id", "zxfl_desc1"));
        desc2 = (TextView)view.findViewById(MResource.getIdByName(ctx, "id", "zxfl_desc2"));
        price = (TextView)view.findViewById(MResource.getIdByName(ctx, "id", "zxfl_price1"));
        time = (TextView)view.findViewById(MResource.getIdByName(ctx, "id", "zxfl_price"));
        tt = (TextView)view.findViewById(MResource.getIdByName(ctx, "id", "tt2"));
        tt1 = (TextView)view.findViewById(MResource.getIdByName(ctx, "id", "tt"));
        topLl = (LinearLayout)view.findViewById(MResource.getIdByName(ctx, "id", "zxfl_top_ll"));
        gridView = (GridView)view.findViewById(MResource.getIdByName(ctx, "id", "zxfl_grid"));
        adapter = new ZXFLAdapter(storeView, ctx, mData, this);


        topDesc.setTypeface(Config.getInstance().getFont1(ctx));
        topDesc.setStrokeTypeFace(Config.getInstance().getFont1(ctx));
        tt.setTypeface(Config.getInstance().getFont1(ctx));
        tt1.setTypeface(Config.getInstance().getFont1(ctx));
        price.setTypeface(Config.getInstance().getFont1(ctx));
        time.setTypeface(Config.getInstance().getFont1(ctx));
        title.setTypeface(Config.getInstance().getFont4(ctx));

        gridView.setAdapter(adapter);
    }


    @Override
    protected void refreshData(){
        // Cleared before the texts are set, so a bean with an empty list leaves the grid empty.
        mData.clear();
        topDesc.setText(data.getRule_1());
        title.setText(data.getTitle());
        desc1.setText(data.getRule_2());
        horizontal_title = data.getMenu_info().getHorizontal_title();
        refreshTab();
        mData.addAll(data.getMenu_info().getList());
        adapter.notifyDataSetChanged();
        // online time arrives in seconds, shown in minutes
        time.setText(Integer.parseInt(data.getMenu_info().getOnline_times())/60 +  MResource.getStringById(context, "gm_fz"));
        price.setText(data.getMenu_info().getTotal_money() + MResource.getStringById(context, "gm_y"));
        // The day button is initialised with true only when day_gift_get is 0.
        initDayButton(data.getDay_gift_get() == 0);
    }


    /**
     * Rebuilds the header strip from horizontal_title; nothing changes when it is null.
     */
    private void refreshTab() {
        if (horizontal_title != null){
            // Clearing first keeps repeated refreshes from stacking duplicate header rows.
            topLl.removeAllViews();

            // One leading cell is always added before the per-title cells.
            View topOne = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "gm_item_zxfl_text_one"), null);
            UIUtils.getInstance().register(topOne);
            TextView textView2 = topOne.findViewById(MResource.getIdByName(context, "id", "text"));
            textView2.setTypeface(Config.getInstance().getFont4(context));
            topLl.addView(topOne);
            for (int i = 0; i < horizontal_title.size(); i++){
                ZXFLBean.MenuInfoBean.HorizontalTitleBean titleBean = horizontal_title.get(i);
                View topText = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "gm_item_zxfl_text"), null);
                UIUtils.getInstance().register(topText);
                TextView textView = topText.findViewById(MResource.getIdByName(context, "id", "gm_item_zxfl_text"));
                TextView line = topText.findViewById(MResource.getIdByName(context, "id", "line"));
                // The divider is hidden on the last cell only, so with three titles only the first
                // two show a line.
                if (i == horizontal_title.size()-1){
                    line.setVisibility(View.GONE);
                }
                textView.setTypeface(Config.getInstance().getFont4(context));
                // A total_money of "0" shows the title text; any other value, e.g. "30", shows
                // "30" followed by the gm_y string. A non-numeric value throws.
                if (Integer.parseInt(titleBean.getTotal_money()) == 0){
                    textView.setText(titleBean.getTitle());
                }else {
                    textView.setText(titleBean.getTotal_money() + MResource.getStringById(context, "gm_y"));
                }
                topLl.addView(topText);
            }
        }
    }

    /**
     * Does nothing for a null entry; the item's tid is sent in both id positions with type 8.
     */
    public void get(ZXFLBean.MenuInfoBean.ListBean list) {
        if (list!=null){
            PayUtils.getProp(context,
                    NewApi.ZXFL_GET, list.getTid(), list.getTid(), 8, new GetPropListener() {
                @Override
                public void getPropSuccess(String msg) {
                    // A success reloads the page data and the dialog's red-point state; a failure
                    // is ignored.
                    RequestData(false);
                    gmStoreDialog.reqRedPointData();
                }

                @Override
                public void getPropFail(String smg) {
                }
            });
        }
    }
}
