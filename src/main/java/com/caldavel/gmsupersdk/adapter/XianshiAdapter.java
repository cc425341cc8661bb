/*
 * Binds a list of time-limited gift packages to list rows, each row showing one fixed prop, up to
 * three optional prop slots and a buy button. When a package's is_all_fixed is "2", the slots are
 * filled from its optional gifts in order; otherwise tapping a slot opens the store dialog's
 * picker with the options not yet taken, and the pick is recorded through setSelectProp. Row state
 * lives in the beans of the shared list: slot ids, popup texts, per-option select flags and the
 * bought flag. A buy tap first checks that every visible slot holds an id other than "0", then
 * getOrderId builds a signed request for PayUtils, and success marks the row as claimed. The field
 * tempView carries the tapped slot from the click handler to setSelectProp, which anchors its
 * popup there.
 */
package com.caldavel.gmsupersdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caldavel.base.ImageFactory;
import com.caldavel.gmsupersdk.base.GMHelper;
import com.caldavel.gmsupersdk.bean.SelectPropBean;
import com.caldavel.gmsupersdk.bean.XianshiBean;
import com.caldavel.gmsupersdk.constant.Api;
import com.caldavel.gmsupersdk.dialog.NewGMStoreDialog;
import com.caldavel.gmsupersdk.listener.XianshiPropListent;
import com.caldavel.gmsupersdk.util.FastClickUtil;
import com.caldavel.gmsupersdk.util.MResource;
import com.caldavel.gmsupersdk.util.PayUtils;
import com.caldavel.gmsupersdk.util.adaptation.UIUtils;
import com.supersdk.common.listen.PayListen;
import com.supersdk.superutil.MD5;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 限时特惠适配器
 */
public class XianshiAdapter extends BaseAdapter {

    /**
     * Row beans. The adapter writes slot ids, popup texts, option select flags and the bought flag
     * back into these objects, so a row's state survives view recycling only through this list.
     */
    private List<XianshiBean> list;
    private Context context;
    private Activity activity;
    /**
     * Store dialog used for two things: the option picker (setProp) and the small text popup
     * (showPopupwindow).
     */
    private NewGMStoreDialog dialog;

    public XianshiAdapter(NewGMStoreDialog dialog, Context context, List<XianshiBean> list) {
        this.list = list;
        this.context = context;
        // The cast throws ClassCastException at construction if the given context is not an
        // Activity. The activity is used for string lookups, toasts and the payment request.
        this.activity = (Activity) context;
        this.dialog = dialog;
    }

    @Override
    public int getCount() {
        // One row per bean. Rows read the list by position directly, not through getItem or
        // getItemId.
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

    /**
     * Last optional-slot image tapped in choose mode. It is shared by every row, so setSelectProp
     * anchors its popup at whichever slot was tapped most recently.
     */
    private View tempView = null;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // New rows are inflated with no parent, and their child views are looked up once and
        // cached in a ViewHolder stored as the view tag.
        if (convertView == null) {
            convertView = LayoutInflater
                    .from(context)
                    .inflate(
                            MResource.getIdByName(context, "layout", "gm_item_xianshi"),
                            null);
            UIUtils.getInstance(context).register(convertView);
            holder = new ViewHolder();
            holder.titleTv = convertView.findViewById(MResource.getIdByName(context, "id", "titleTv"));
            holder.subTitleTv = convertView.findViewById(MResource.getIdByName(context, "id", "subTitleTv"));
            holder.addTv = convertView.findViewById(MResource.getIdByName(context, "id", "addTv"));
            holder.propName = convertView.findViewById(MResource.getIdByName(context, "id", "propName"));
            holder.rechargeBtn = convertView.findViewById(MResource.getIdByName(context, "id", "rechargeBtn"));
            holder.fixedPropNum = convertView.findViewById(MResource.getIdByName(context, "id", "fixedPropNum"));
            //自选道具1
            holder.propNum_1 = convertView.findViewById(MResource.getIdByName(context, "id", "propNum_1"));
            //自选道具2
            holder.propNum_2 = convertView.findViewById(MResource.getIdByName(context, "id", "propNum_2"));
            //自选道具3
            holder.propNum_3 = convertView.findViewById(MResource.getIdByName(context, "id", "propNum_3"));
            holder.propName_1 = convertView.findViewById(MResource.getIdByName(context, "id", "propName_1"));
            holder.propName_2 = convertView.findViewById(MResource.getIdByName(context, "id", "propName_2"));
            holder.propName_3 = convertView.findViewById(MResource.getIdByName(context, "id", "propName_3"));
            holder.fixedImg = convertView.findViewById(MResource.getIdByName(context, "id", "fixedImg"));
            holder.getPropImg_1 = convertView.findViewById(MResource.getIdByName(context, "id", "getPropImg_1"));
            holder.getPropImg_2 = convertView.findViewById(MResource.getIdByName(context, "id", "getPropImg_2"));
            holder.getPropImg_3 = convertView.findViewById(MResource.getIdByName(context, "id", "getPropImg_3"));
            holder.propLayout1 = convertView.findViewById(MResource.getIdByName(context, "id", "propLayout1"));
            holder.propLayout2 = convertView.findViewById(MResource.getIdByName(context, "id", "propLayout2"));
            holder.propLayout3 = convertView.findViewById(MResource.getIdByName(context, "id", "propLayout3"));
            convertView.setTag(holder);
        } else {
            // A recycled view may still show another package, so every widget below is set or
            // reset on each bind.
            holder = (ViewHolder) convertView.getTag();
        }

        //标题
        holder.titleTv.setText(list.get(position).getGift_name());
        //固定道具
        final SelectPropBean fixedObj = list.get(position).getFixed_gift().get(0);
        ImageFactory.loadImageViewThumbnail(context, fixedObj.getIcon(), 0.5f, holder.fixedImg);
        holder.fixedPropNum.setText(fixedObj.getAmount());
        holder.propName.setVisibility(View.VISIBLE);
        holder.propName.setText(fixedObj.getName());

        //自选道具（置空）
        list.get(position).clearSelect();

        //领取按钮
        if (list.get(position).getIs_buy() == 0) {
            holder.rechargeBtn.setText(activity.getString(MResource.getIdByName(activity, "string", "str_quzhifu")));
            holder.rechargeBtn.setBackgroundResource(MResource.getIdByName(context, "drawable", "shape_main"));
            holder.rechargeBtn.setEnabled(true);
        } else {
            holder.rechargeBtn.setText(activity.getString(MResource.getIdByName(activity, "string", "str_yilingqu")));
            holder.rechargeBtn.setBackgroundResource(MResource.getIdByName(context, "drawable", "shape_main_no"));
            holder.rechargeBtn.setEnabled(false);
        }


        // All three slots start hidden, with the placeholder prop icon and empty name and amount.
        // The switch below then reveals only as many slots as optional_num asks for.
        holder.getPropImg_1.setVisibility(View.GONE);
        holder.propLayout1.setVisibility(View.GONE);
        holder.getPropImg_2.setVisibility(View.GONE);
        holder.propLayout2.setVisibility(View.GONE);
        holder.getPropImg_3.setVisibility(View.GONE);
        holder.propLayout3.setVisibility(View.GONE);


        ImageFactory.loadImageViewThumbnail(activity, MResource.getIdByName(context, "drawable", "gm_ic_prop"), 0.5f, holder.getPropImg_1);
        ImageFactory.loadImageViewThumbnail(activity, MResource.getIdByName(context, "drawable", "gm_ic_prop"), 0.5f, holder.getPropImg_2);
        ImageFactory.loadImageViewThumbnail(activity, MResource.getIdByName(context, "drawable", "gm_ic_prop"), 0.5f, holder.getPropImg_3);

        holder.propName_1.setText("");
        holder.propName_1.setVisibility(View.GONE);
        holder.propNum_1.setText("");

        holder.propName_2.setText("");
        holder.propName_2.setVisibility(View.GONE);
        holder.propNum_2.setText("");

        holder.propName_3.setText("");
        holder.propName_3.setVisibility(View.GONE);
        holder.propNum_3.setText("");


        // optional_num is a string. For example, "2" reveals slots 1 and 2 and leaves slot 3
        // hidden. A value outside "0" to "3" leaves every slot hidden, and a null value throws
        // NullPointerException in the string switch.
        switch (list.get(position).getOptional_num()) {
            case "0":
                //没有自选道具
                break;
            case "1":
                holder.getPropImg_1.setVisibility(View.VISIBLE);
                holder.propLayout1.setVisibility(View.VISIBLE);
                break;
            case "2":
                holder.getPropImg_1.setVisibility(View.VISIBLE);
                holder.propLayout1.setVisibility(View.VISIBLE);
                holder.getPropImg_2.setVisibility(View.VISIBLE);
                holder.propLayout2.setVisibility(View.VISIBLE);
                break;
            case "3":
                holder.getPropImg_1.setVisibility(View.VISIBLE);
                holder.propLayout1.setVisibility(View.VISIBLE);
                holder.getPropImg_2.setVisibility(View.VISIBLE);
                holder.propLayout2.setVisibility(View.VISIBLE);
                holder.getPropImg_3.setVisibility(View.VISIBLE);
                holder.propLayout3.setVisibility(View.VISIBLE);
                break;
        }


        //全部固定（值为2）时隐藏自选提示，并直接填入可选道具
        if (list.get(position).getIs_all_fixed().equals("2")) {
            holder.subTitleTv.setVisibility(View.GONE);
            holder.addTv.setVisibility(View.GONE);
            final List<SelectPropBean> array = list.get(position).getOptional_gift();
            // Each slot is filled only when the option list is long enough, for example two
            // options fill slots 1 and 2 only. Slot visibility is still set by optional_num alone.
            if (array.size() > 0) {
                SelectPropBean object_1 = array.get(0);
                ImageFactory.loadImageViewThumbnail(context, object_1.getIcon(), 0.5f, holder.getPropImg_1);
                holder.propNum_1.setText(object_1.getAmount());
                holder.propName_1.setVisibility(View.VISIBLE);
                holder.propName_1.setText(object_1.getName());
                list.get(position).setOptional_select_mid_1(object_1.getId());
                list.get(position).setOptional_select_mid_1_desc(formatString(object_1.getName(), object_1.getAmount(), object_1.getDesc()));
            }
            if (array.size() > 1) {
                SelectPropBean object_2 = array.get(1);
                ImageFactory.loadImageViewThumbnail(context, object_2.getIcon(), 0.5f, holder.getPropImg_2);
                holder.propNum_2.setText(object_2.getAmount());
                holder.propName_2.setVisibility(View.VISIBLE);
                holder.propName_2.setText(object_2.getName());
                list.get(position).setOptional_select_mid_2(object_2.getId());
                list.get(position).setOptional_select_mid_2_desc(formatString(object_2.getName(), object_2.getAmount(), object_2.getDesc()));
            }
            if (array.size() > 2) {
                SelectPropBean object_3 = array.get(2);
                ImageFactory.loadImageViewThumbnail(context, object_3.getIcon(), 0.5f, holder.getPropImg_3);
                holder.propName_3.setVisibility(View.VISIBLE);
                holder.propName_3.setText(object_3.getName());
                holder.propNum_3.setText(object_3.getAmount());
                list.get(position).setOptional_select_mid_3(object_3.getId());
                list.get(position).setOptional_select_mid_3_desc(formatString(object_3.getName(), object_3.getAmount(), object_3.getDesc()));
            }
            // In auto-fill mode a tap only shows the stored popup text for the slot, and does
            // nothing while that text is empty.
            holder.getPropImg_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(list.get(position).getOptional_select_mid_1_desc()))
                        dialog.showPopupwindow(v, list.get(position).getOptional_select_mid_1_desc());
                }
            });
            holder.getPropImg_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(list.get(position).getOptional_select_mid_2_desc()))
                        dialog.showPopupwindow(v, list.get(position).getOptional_select_mid_2_desc());
                }
            });
            holder.getPropImg_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(list.get(position).getOptional_select_mid_3_desc()))
                        dialog.showPopupwindow(v, list.get(position).getOptional_select_mid_3_desc());
                }
            });
        } else {
            // Choose mode. The hints are shown, and each slot tap opens the picker filtered to the
            // options still free.
            holder.subTitleTv.setVisibility(View.VISIBLE);
            holder.addTv.setVisibility(View.VISIBLE);
            holder.getPropImg_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Only options whose select flag is off are offered. An option already placed
                    // in any slot, including this one, is left out until setSelectProp releases
                    // it.
                    final List<SelectPropBean> optional_gift_array = list.get(position).getOptional_gift();
                    final List<SelectPropBean> array = new ArrayList<>();
                    for (int i = 0; i < optional_gift_array.size(); i++) {
                        SelectPropBean object = optional_gift_array.get(i);
                        if (!object.isSelect()) {
                            //未选中
                            array.add(object);
                        }
                    }
                    // Set before the picker opens so that setSelectProp, run from the pick
                    // callback, shows its popup anchored at this slot.
                    tempView = v;
                    dialog.setProp(array, new XianshiPropListent() {
                        @Override
                        public void onPropBuy(SelectPropBean bean) {
                            ImageFactory.loadImageViewThumbnail(context, bean.icon, 0.5f, holder.getPropImg_1);
                            holder.propNum_1.setText(bean.getAmount());
                            holder.propName_1.setVisibility(View.VISIBLE);
                            holder.propName_1.setText(bean.getName());
                            setSelectProp(position, bean, 1);
                        }
                    });
                }
            });
            holder.getPropImg_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    final List<SelectPropBean> optional_gift_array = list.get(position).getOptional_gift();
                    final List<SelectPropBean> array = new ArrayList<>();
                    for (int i = 0; i < optional_gift_array.size(); i++) {
                        SelectPropBean object = optional_gift_array.get(i);
                        if (!object.isSelect()) {
                            //未选中
                            array.add(object);
                        }
                    }
                    tempView = v;
                    dialog.setProp(array, new XianshiPropListent() {
                        @Override
                        public void onPropBuy(SelectPropBean bean) {
                            // Same flow as slot 1, recorded under key 2.
                            ImageFactory.loadImageViewThumbnail(context, bean.icon, 0.5f, holder.getPropImg_2);
                            holder.propNum_2.setText(bean.getAmount());
                            holder.propName_2.setVisibility(View.VISIBLE);
                            holder.propName_2.setText(bean.getName());
                            setSelectProp(position, bean, 2);
                        }
                    });
                }
            });
            holder.getPropImg_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    final List<SelectPropBean> optional_gift_array = list.get(position).getOptional_gift();
                    final List<SelectPropBean> array = new ArrayList<>();
                    for (int i = 0; i < optional_gift_array.size(); i++) {
                        SelectPropBean object = optional_gift_array.get(i);
                        if (!object.isSelect()) {
                            //未选中
                            array.add(object);
                        }
                    }
                    tempView = v;
                    dialog.setProp(array, new XianshiPropListent() {
                        @Override
                        public void onPropBuy(SelectPropBean bean) {
                            // Same flow as slot 1, recorded under key 3.
                            ImageFactory.loadImageViewThumbnail(context, bean.icon, 0.5f, holder.getPropImg_3);
                            holder.propNum_3.setText(bean.getAmount());
                            holder.propName_3.setVisibility(View.VISIBLE);
                            holder.propName_3.setText(bean.getName());
                            setSelectProp(position, bean, 3);
                        }
                    });
                }
            });
        }

        // The fixed prop popup is built from the fixedObj captured at bind time, showing its name
        // and amount.
        holder.fixedImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.showPopupwindow(view, formatString(fixedObj.getName(), fixedObj.getAmount(), fixedObj.getDesc()));
            }
        });


        // Long press shows the current popup text of the slot in both modes. Returning true
        // consumes the long press.
        holder.getPropImg_1.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (!TextUtils.isEmpty(list.get(position).getOptional_select_mid_1_desc()))
                    dialog.showPopupwindow(view, list.get(position).getOptional_select_mid_1_desc());
                return true;
            }
        });
        holder.getPropImg_2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (!TextUtils.isEmpty(list.get(position).getOptional_select_mid_2_desc()))
                    dialog.showPopupwindow(view, list.get(position).getOptional_select_mid_2_desc());
                return true;
            }
        });
        holder.getPropImg_3.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (!TextUtils.isEmpty(list.get(position).getOptional_select_mid_3_desc()))
                    dialog.showPopupwindow(view, list.get(position).getOptional_select_mid_3_desc());
                return true;
            }
        });
        // Buy flow: a throttle check, then a check that each visible slot is filled, then the
        // order request.
        holder.rechargeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that FastClickUtil reports as too quick is only logged. Both failure
                // callbacks in getOrderId clear its last time, so a retry after a failure is not
                // throttled.
                if (FastClickUtil.isClick()) {
                    Log.e("zc", "点击过快");
                } else {
                    Log.e("zc", "开始下单");
                    holder.rechargeBtn.setEnabled(true);
                    // The first visible slot still at "0" shows the toast for that slot and stops.
                    // For example, optional_num "3" with slot 1 set and slot 2 at "0" shows
                    // str_qxzzx2 and sends nothing. A slot id that is null throws here.
                    switch (list.get(position).getOptional_num()) {
                        case "0":
                            break;
                        case "1":
                            if (list.get(position).getOptional_select_mid_1().equals("0")) {
                                Toast.makeText(context, MResource.getIdByName(context, "string", "str_qxzzx1"), Toast.LENGTH_SHORT).show();
                                holder.rechargeBtn.setEnabled(true);
                                return;
                            }
                            break;
                        case "2":
                            if (list.get(position).getOptional_select_mid_1().equals("0")) {
                                Toast.makeText(context, MResource.getIdByName(context, "string", "str_qxzzx1"), Toast.LENGTH_SHORT).show();
                                holder.rechargeBtn.setEnabled(true);
                                return;
                            }
                            if (list.get(position).getOptional_select_mid_2().equals("0")) {
                                Toast.makeText(context, MResource.getIdByName(context, "string", "str_qxzzx2"), Toast.LENGTH_SHORT).show();
                                holder.rechargeBtn.setEnabled(true);
                                return;
                            }
                            break;
                        case "3":
                            if (list.get(position).getOptional_select_mid_1().equals("0")) {
                                Toast.makeText(context, MResource.getIdByName(context, "string", "str_qxzzx1"), Toast.LENGTH_SHORT).show();
                                holder.rechargeBtn.setEnabled(true);
                                return;
                            }
                            if (list.get(position).getOptional_select_mid_2().equals("0")) {
                                Toast.makeText(context, MResource.getIdByName(context, "string", "str_qxzzx2"), Toast.LENGTH_SHORT).show();
                                holder.rechargeBtn.setEnabled(true);
                                return;
                            }
                            if (list.get(position).getOptional_select_mid_3().equals("0")) {
                                Toast.makeText(context, MResource.getIdByName(context, "string", "str_qxzzx3"), Toast.LENGTH_SHORT).show();
                                holder.rechargeBtn.setEnabled(true);
                                return;
                            }
                            break;
                    }
                    Log.e("zc", "开始下单2");
                    // The button is passed on so that the payment callbacks can switch it to
                    // claimed or enable it again.
                    getOrderId(position, holder.rechargeBtn);
                }
            }
        });
        return convertView;
    }

    /***
     * 选中道具
     *
     * @param position
     * @param bean
     * @param key      选中位置
     */
    public void setSelectProp(int position, SelectPropBean bean, int key) {
        String id = bean.getId();
        List<SelectPropBean> optionalGifts = list.get(position).getOptional_gift();
        for (int i = 0; i < optionalGifts.size(); i++) {
            SelectPropBean object = optionalGifts.get(i);
            boolean flag = object.getId().equals(id);
            boolean flag2 = false;
            //切换操作，释放该位置原先选中的道具
            switch (key) {
                case 1:
                    flag2 = object.getId().equals(list.get(position).getOptional_select_mid_1());
                    break;
                case 2:
                    flag2 = object.getId().equals(list.get(position).getOptional_select_mid_2());
                    break;
                case 3:
                    flag2 = object.getId().equals(list.get(position).getOptional_select_mid_3());
                    break;
            }
            if (flag) {
                object.setSelect(true);
            }
            if (flag2) {
                object.setSelect(false);
            }
        }

        switch (key) {
            case 1:
                list.get(position).setOptional_select_mid_1(id);
                list.get(position).setOptional_select_mid_1_desc(formatString(bean.getName(), bean.getAmount(), bean.getDesc()));
                break;
            case 2:
                list.get(position).setOptional_select_mid_2(id);
                list.get(position).setOptional_select_mid_2_desc(formatString(bean.getName(), bean.getAmount(), bean.getDesc()));
                break;
            case 3:
                list.get(position).setOptional_select_mid_3(id);
                list.get(position).setOptional_select_mid_3_desc(formatString(bean.getName(), bean.getAmount(), bean.getDesc()));
                break;
        }
        // Confirms the pick with a popup at the slot tapped last.
        dialog.showPopupwindow(tempView, formatString(bean.getName(), bean.getAmount(), bean.getDesc()));

    }

    /**
     * 下单
     *
     * @param postion
     */
    public void getOrderId(int postion, final TextView textView) {
        // The cached GMHelper.infor field is cleared first, so every getInfo read below runs after
        // the reset.
        GMHelper.infor = null;
        String userId = GMHelper.getInfo().getSuper_user_id();
        String role_id = GMHelper.getInfo().getRole_id();
        String goodsId = list.get(postion).getGood_id();
        // No request is sent unless the user id, role id and goods id are all non-empty and the
        // role id is not "0". Otherwise a parameter-error toast is shown.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(goodsId) || TextUtils.isEmpty(role_id) || "0".equals(role_id)) {
            Toast.makeText(activity, "参数错误", Toast.LENGTH_SHORT).show();
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("super_user_id", userId);
            params.put("game_id", GMHelper.getInfo().getGame_id());
            params.put("service_id", GMHelper.getInfo().getServer_id());
            params.put("service_name", GMHelper.getInfo().getServer_name());
            params.put("role_id", role_id);
            params.put("role_name", GMHelper.getInfo().getRole_name());
            params.put("good_id", goodsId);
            // The remark joins, with "|", the goods id, the fixed prop's mid and each slot id cut
            // at its first "&". For example, goods "g1", fixed mid "m" and slots "a&x", "b" and
            // "0" give "g1|m|a|b|0". An empty slot therefore sends "0".
            SelectPropBean fixed_obj = list.get(postion).getFixed_gift().get(0);
            //remark 放置商品的id、固定道具id和三个自选道具id
            String ss = list.get(postion).getGood_id() + "|" + fixed_obj.getMid() + "|" + list.get(postion).getOptional_select_mid_1().split("&")[0] + "|" + list.get(postion).getOptional_select_mid_2().split("&")[0] + "|" + list.get(postion).getOptional_select_mid_3().split("&")[0];
            Log.i("zc", "remark=" + ss);
            params.put("remark", ss);
            // Current time in milliseconds as a string. It is sent as random and is also part of
            // the signed text, so each request gets a different signature.
            String random = "" + System.currentTimeMillis();
            params.put("random", random);
            // MD5 of user id, game id, server id, role id, goods id, remark and random, joined in
            // that order with a constant suffix. Any change to the members or their order changes
            // the signature.
            String sign = MD5.String2MD5Method1(GMHelper.getInfo().getSuper_user_id() + GMHelper.getInfo().getGame_id() + GMHelper.getInfo().getServer_id() + GMHelper.getInfo().getRole_id() + list.get(postion).getGood_id() + ss + random + "YOUR_SIGN_KEY");
            params.put("sign", sign);
            Log.e("zc", "开始下单3");

            // The payment request receives the order endpoint, the goods id, the package name and
            // its price, and reports back through the listener below.
            PayUtils.reqOrder(activity, params, Api.XIANSHI_ORDER, list.get(postion).getGood_id(), list.get(postion).getGift_name(),
                    list.get(postion).getGift_money(), new PayListen() {
                        @Override
                        public void pay_success(String json) {
                            // On success the button switches to claimed and is disabled, and
                            // is_buy is set to 1 so that later binds of this row keep the claimed
                            // state.
                            Log.e("zc", "支付上报成功" + json);
                            textView.setText(MResource.getIdByName(activity, "string", "str_yilingqu"));
                            textView.setBackgroundResource(MResource.getIdByName(context, "drawable", "shape_main_no"));
                            textView.setEnabled(false);
                            list.get(postion).setIs_buy(1);

                        }

                        @Override
                        public void pay_defeat(String string) {
                            // Clearing the throttle timer and enabling the button lets the user
                            // retry at once after a failed payment.
                            FastClickUtil.clearLastTime();
                            Log.e("zc", "支付上报失败" + string);
                            textView.setEnabled(true);
                        }

                        @Override
                        public void defeat(String string) {
                            // Same recovery as pay_defeat, for the other failure path the listener
                            // reports.
                            FastClickUtil.clearLastTime();
                            Log.e("zc", "支付上报失败" + string);
                            textView.setEnabled(true);
                        }
                    });

        }
    }


    /**
     * Child views of one row, looked up once at inflation so that rebinding a recycled row needs
     * no more findViewById calls.
     */
    public static final class ViewHolder {
        public TextView titleTv;
        public TextView subTitleTv;
        public TextView fixedPropNum;
        public TextView propName;
        public TextView propNum_1;
        public TextView propNum_2;
        public TextView propNum_3;
        public TextView propName_1;
        public TextView propName_2;
        public TextView propName_3;
        public TextView rechargeBtn;
        public TextView addTv;
        public ImageView fixedImg;
        public ImageView getPropImg_1;
        public ImageView getPropImg_2;
        public ImageView getPropImg_3;
        public RelativeLayout propLayout1;
        public RelativeLayout propLayout2;
        public RelativeLayout propLayout3;
    }

    /**
     * Builds the small HTML popup text as name, "*", then count, for example "Gem" and "5" give a
     * heading holding "Gem*5". The desc argument does not appear in the output.
     */
    private String formatString(String name, String count, String desc) {
        return "<h6><font size=\"3\" color=\"black\">" + name + "*" + count + "</font></h6>";
    }

}
