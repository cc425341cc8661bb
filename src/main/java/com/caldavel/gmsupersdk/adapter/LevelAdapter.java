/*
 * Shows purchasable level packs as rows and runs the purchase of a pack in two steps. Each row
 * shows the pack name, a price label, an expiry date and up to four reward slots; tapping a slot
 * opens a popup with its name and amount through NewGMStoreDialog. When FastClickUtil allows it,
 * tapping the buy button posts a signed order request built from GMHelper's role and server info.
 * A status 200 reply supplies order_id and remark, which goToPay passes to the SuperHelper payment
 * API. A successful payment disables the button and sets the pack's is_buy to 1, so later binds
 * keep it disabled. Failures reset the fast-click timer so the user can retry.
 */
package com.caldavel.gmsupersdk.adapter;

import android.annotation.SuppressLint;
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

import com.caldavel.base.HttpFactory;
import com.caldavel.base.ImageFactory;
import com.caldavel.gmsupersdk.base.GMHelper;
import com.caldavel.gmsupersdk.bean.LevelItemBean;
import com.caldavel.gmsupersdk.constant.Api;
import com.caldavel.gmsupersdk.dialog.NewGMStoreDialog;
import com.caldavel.gmsupersdk.util.Constant;
import com.caldavel.gmsupersdk.util.FastClickUtil;
import com.caldavel.gmsupersdk.util.MResource;
import com.caldavel.gmsupersdk.util.TimeFormatUtil;
import com.caldavel.gmsupersdk.util.adaptation.UIUtils;
import okhttp3.Request;
import com.supersdk.common.bean.SupersdkPay;
import com.supersdk.common.listen.PayListen;
import com.supersdk.presenter.SuperHelper;
import com.supersdk.superutil.MD5;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LevelAdapter extends BaseAdapter {
    private Context context;
    private NewGMStoreDialog dialog;//弹窗
    /**
     * Must be non-null, because getCount returns its size directly. goToPay changes these same
     * bean objects when a payment succeeds.
     */
    private List<LevelItemBean> list;//商品列表
    private Activity activity;//上下文环境
    private String sdk_remark;//sdk_remark值

    /**
     * context must be an Activity; the cast reference is what goToPay uses for its toast.
     */
    public LevelAdapter(NewGMStoreDialog dialog, Context context, List<LevelItemBean> list) {
        this.list = list;
        this.context = context;
        this.dialog = dialog;
        activity = (Activity) context;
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

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with no parent and registered with UIUtils only for new rows; recycled rows
            // reuse the holder stored in the tag.
            convertView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "gm_item_level"), null);
            UIUtils.getInstance(context).register(convertView);
            holder = new ViewHolder();
            holder.titleTv = (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "titleTv"));
            holder.subTitleTv = (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "subTitleTv"));
            holder.rechargeBtn = (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "rechargeBtn"));

            holder.propLayout1 = (RelativeLayout) convertView.findViewById(MResource.getIdByName(context, "id", "propLayout1"));
            holder.propLayout2 = (RelativeLayout) convertView.findViewById(MResource.getIdByName(context, "id", "propLayout2"));
            holder.propLayout3 = (RelativeLayout) convertView.findViewById(MResource.getIdByName(context, "id", "propLayout3"));
            holder.propLayout4 = (RelativeLayout) convertView.findViewById(MResource.getIdByName(context, "id", "propLayout4"));

            holder.fixedPropNum_1 = (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "fixedPropNum_1"));
            holder.fixedPropNum_2 = (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "fixedPropNum_2"));
            holder.fixedPropNum_3 = (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "fixedPropNum_3"));
            holder.fixedPropNum_4 = (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "fixedPropNum_4"));

            holder.propName_1 = (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "propName_1"));
            holder.propName_2 = (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "propName_2"));
            holder.propName_3 = (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "propName_3"));
            holder.propName_4 = (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "propName_4"));

            holder.fixedImg_1 = (ImageView) convertView.findViewById(MResource.getIdByName(context, "id", "fixedImg_1"));
            holder.fixedImg_2 = (ImageView) convertView.findViewById(MResource.getIdByName(context, "id", "fixedImg_2"));
            holder.fixedImg_3 = (ImageView) convertView.findViewById(MResource.getIdByName(context, "id", "fixedImg_3"));
            holder.fixedImg_4 = (ImageView) convertView.findViewById(MResource.getIdByName(context, "id", "fixedImg_4"));
            convertView.setTag(holder);
        } else {
            holder = (LevelAdapter.ViewHolder) convertView.getTag();
        }
        // Everything from here runs on every bind, whether the row is new or recycled.
        LevelItemBean levelItem = list.get(position);
        holder.titleTv.setText(levelItem.getGood_name());
        // The button text is the price followed by the gm_gmstoredialog_level_ygm string. For
        // example, money 6 gives "6" plus that string.
        holder.rechargeBtn.setText(levelItem.getMoney() + context.getString(MResource.getIdByName(context, "string", "gm_gmstoredialog_level_ygm")));
        List<LevelItemBean.ItemsBean> array = levelItem.getItems();
        holder.subTitleTv.setText(TimeFormatUtil.formatTimeYMD(levelItem.getLost_time()));

        // All four slots are hidden first, so a recycled row keeps no slots from a pack with more
        // rewards. loadData makes visible only the slots it fills.
        holder.propLayout1.setVisibility(View.GONE);
        holder.propLayout2.setVisibility(View.GONE);
        holder.propLayout3.setVisibility(View.GONE);
        holder.propLayout4.setVisibility(View.GONE);

        // 最多显示四个道具
        for (int i = 0; i < array.size(); i++) {
            final String count = array.get(i).getAmount() + "";
            String name = array.get(i).getName();
            String icon = array.get(i).getIcon();
            String desc = array.get(i).getDesc();
            // Only indexes 0 to 3 match a case, so rewards after the fourth are read but never
            // shown. A pack with two items fills slots 1 and 2 and leaves 3 and 4 hidden.
            switch (i) {
                case 0:
                    loadData(holder.propLayout1, holder.propName_1, holder.fixedPropNum_1, holder.fixedImg_1, name, count, icon, desc);
                    break;
                case 1:
                    loadData(holder.propLayout2, holder.propName_2, holder.fixedPropNum_2, holder.fixedImg_2, name, count, icon, desc);
                    break;
                case 2:
                    loadData(holder.propLayout3, holder.propName_3, holder.fixedPropNum_3, holder.fixedImg_3, name, count, icon, desc);
                    break;
                case 3:
                    loadData(holder.propLayout4, holder.propName_4, holder.fixedPropNum_4, holder.fixedImg_4, name, count, icon, desc);
                    break;

            }
        }
        // is_buy 0 means the pack can still be bought: the button is enabled with shape_main. Any
        // other value disables it with shape_main_no.
        if (levelItem.getIs_buy() == 0) {
            holder.rechargeBtn.setBackgroundResource(MResource.getIdByName(context, "drawable", "shape_main"));
            holder.rechargeBtn.setEnabled(true);
        } else {
            holder.rechargeBtn.setBackgroundResource(MResource.getIdByName(context, "drawable", "shape_main_no"));
            holder.rechargeBtn.setEnabled(false);
        }
        // The listener is replaced on each bind, so a click uses this row's current position. A
        // click inside the FastClickUtil window is only logged; otherwise the order step starts.
        holder.rechargeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*第一步：获取order_id*/
                if (FastClickUtil.isClick()) {
                    Log.e("zc", "点击过快");
                } else {
                    getOrderId(position, holder.rechargeBtn);
                }
            }
        });

        return convertView;
    }

    /**
     * Fills one reward slot and makes it visible. A tap and a long press show the same popup text:
     * the name and amount joined by an asterisk inside an h6 font tag. For example, name Gem and
     * count 5 give Gem*5.
     */
    private void loadData(RelativeLayout contentView, TextView titleView, TextView textView, ImageView imageView, String name, String count, String icon, String desc) {
        contentView.setVisibility(View.VISIBLE);
        titleView.setText(name);
        textView.setText(count);
        ImageFactory.loadImageView(context, icon, imageView);
        contentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                dialog.showPopupwindow(v, "<h6><font size=\"3\" color=\"black\">" + name + "*" + count + "</font></h6>");
                // Returning true consumes the long press, so the plain click listener does not
                // also fire for it.
                return true;
            }
        });
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.showPopupwindow(v, "<h6><font size=\"3\" color=\"black\">" + name + "*" + count + "</font></h6>");
            }
        });
    }

    /**
     * 获取订单号，成功后调起支付
     */
    public void getOrderId(final int postion, final TextView textView) {
        GMHelper.infor = null;
        Map<String, Object> mapParams = new HashMap<>();
        mapParams.put("super_user_id", GMHelper.getInfo().getSuper_user_id());
        mapParams.put("game_id", GMHelper.getInfo().getGame_id());
        mapParams.put("service_id", GMHelper.getInfo().getServer_id());
        mapParams.put("service_name", GMHelper.getInfo().getServer_name());
        mapParams.put("role_id", GMHelper.getInfo().getRole_id());
        mapParams.put("role_name", GMHelper.getInfo().getRole_name());
        mapParams.put("good_id", list.get(postion).getGood_id().toString());
        // The current time in milliseconds serves both as the request's random value and as part
        // of the signature, so each request is signed differently.
        String random = System.currentTimeMillis() + "";
        mapParams.put("random", random);
        // The signature input joins user id, game id, server id, role id, good id, random and a
        // fixed key string with no separators. service_name and role_name are sent but not signed.
        // For example, ids 1, 2, 3, 4, good 5 and random 987 give "12345987" followed by the key,
        // which is then hashed once with MD5.
        String sign = GMHelper.getInfo().getSuper_user_id() + GMHelper.getInfo().getGame_id() + GMHelper.getInfo().getServer_id()
                + GMHelper.getInfo().getRole_id() + list.get(postion).getGood_id().toString() + random + "YOUR_SIGN_KEY";
        String md5Sign = MD5.String2MD5Method1(sign); //单次MD5 加密
        mapParams.put("sign", md5Sign);
        // The request is asynchronous, and both callbacks below re-enable the button that was
        // passed in.
        HttpFactory.postDataAsync(Api.LEVEL_STORE_ORDER, mapParams, new HttpFactory.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Log.e(Constant.tagError, "GM商城信息获取失败:" + e.toString());
                // Resets the fast-click timer so an immediate retry is not rejected.
                FastClickUtil.clearLastTime();
                textView.setEnabled(true);
            }

            @Override
            public void onResponse(String result) {
                textView.setEnabled(true);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    // Only status 200 goes on to payment, using data.order_id and data.remark. Any
                    // other status shows the server's msg as a toast and leaves the fast-click
                    // timer as it is.
                    if (jsonObject.getInt("status") == 200) {
                        JSONObject jsonObject2 = jsonObject.getJSONObject("data");
                        //调用SDK支付
                        goToPay(postion, textView, jsonObject2.getString("order_id"), jsonObject2.getString("remark"));
                    } else {
                        Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON, or that lacks one of the keys read above,
                    // ends here with the timer reset.
                    FastClickUtil.clearLastTime();
                    e.printStackTrace();
                    Log.e(Constant.tagError, "获取订单号返回的参数是json解析失败:" + e.toString());
                }
            }

        });
    }

    /**
     * Sends one pack to the SDK payment with count 1, using the server's order id as the game
     * order number.
     */
    public void goToPay(int postion, final TextView textView, String order_id, String remark) {
        String money = list.get(postion).getMoney().toString();
        // money comes from the bean's toString. An empty value stops with a toast before any pay
        // object is built.
        if (TextUtils.isEmpty(money)) {
            Toast.makeText(activity, "数据异常", Toast.LENGTH_SHORT).show();
        } else {
            SupersdkPay pay = new SupersdkPay();
            pay.setCount(1);
            pay.setGame_order_sn(order_id);
            pay.setGood_id(list.get(postion).getGood_id().toString());
            pay.setGood_name(list.get(postion).getGood_name().toString());
            // Parsed as a float, so "6" becomes 6.0f; a non-numeric string throws here.
            pay.setMoney(Float.parseFloat(money));
            pay.setPay_time(System.currentTimeMillis() + "");
            pay.setRemark(remark);
            // The payment uses cp_role_id as the role id, whereas the order request used role_id.
            pay.setRole_id(GMHelper.getInfo().getCp_role_id());
            pay.setRole_name(GMHelper.getInfo().getRole_name());
            pay.setRole_level(GMHelper.getInfo().getRole_level());
            pay.setService_id(GMHelper.getInfo().getServer_id());
            pay.setService_name(GMHelper.getInfo().getServer_name());

            SuperHelper.geApi().pay(pay, new PayListen() {
                @Override
                public void defeat(String defeat) {
                    // Both failure callbacks only reset the fast-click timer and log, leaving the
                    // button state unchanged.
                    FastClickUtil.clearLastTime();
                    Log.e("zc", "支付上报失败" + defeat);
                }

                @Override
                public void pay_success(String json) {
                    Log.e("zc", "支付上报成功" + json);
                    // Marks the row as bought both on screen and in the bean. The bean change
                    // keeps the button disabled when getView rebinds this position.
                    textView.setBackgroundResource(MResource.getIdByName(context, "drawable", "shape_main_no"));
                    //设置不可点击
                    textView.setEnabled(false);
                    list.get(postion).setIs_buy(1);
                }

                @Override
                public void pay_defeat(String string) {
                    FastClickUtil.clearLastTime();
                    Log.e("zc", "支付上报失败" + string);
                }
            });
        }


    }


    /**
     * Holds four parallel reward slots; the views numbered n in each group belong to propLayout n.
     */
    public static final class ViewHolder {
        public TextView titleTv;
        public TextView subTitleTv;
        public TextView rechargeBtn;
        public RelativeLayout propLayout1;
        public RelativeLayout propLayout2;
        public RelativeLayout propLayout3;
        public RelativeLayout propLayout4;
        public TextView fixedPropNum_1;
        public TextView fixedPropNum_2;
        public TextView fixedPropNum_3;
        public TextView fixedPropNum_4;
        public TextView propName_1;
        public TextView propName_2;
        public TextView propName_3;
        public TextView propName_4;
        public ImageView fixedImg_1;
        public ImageView fixedImg_2;
        public ImageView fixedImg_3;
        public ImageView fixedImg_4;

    }
}
