/*
 * 商城下单 + 超级SDK支付，以及道具领取。
 *
 * 下单(reqOrder)：先向商城服务器 GET 请求订单，应答应为
 *     {"status":200,"msg":"...","data":{"order_sn":"商城订单号","remark":"透传给支付的备注"}}
 * status 为 200 时用 order_sn、remark 组成 SupersdkPay 调起 SuperHelper.pay，支付结果直接回调给传入的 PayListen；
 * 请求失败、status 不是 200 或应答不是上述形式时回调 PayListen.pay_defeat(错误信息或应答原文)。
 *
 * 领取(getProp)：GET 请求领取接口，参数 game_id/role_id/server_id/good_id/id/type，
 * 应答原文({"code":..,"msg":..} 形式，调用方按 BaseObj 解析)交给 GetPropListener.getPropSuccess，请求失败时 getPropFail。
 */
package com.caldavel.gmsupersdk.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.caldavel.base.HttpFactory;
import com.caldavel.gmsupersdk.base.GMHelper;
import com.caldavel.gmsupersdk.listener.GetPropListener;
import com.supersdk.common.bean.SupersdkPay;
import com.supersdk.common.listen.PayListen;
import com.supersdk.presenter.SuperHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * Stateless static helpers; each request is asynchronous and reports its outcome only through the
 * listener passed in.
 */
public class PayUtils {

    /**
     * 用调用方准备好的参数(已含 sign、random、角色信息)下单，成功后调起支付
     */
    public static void reqOrder(Activity activity, Map<String, Object> params, String url, final String goodId, final String goodName, final String money, final PayListen listener) {
        // The request runs asynchronously and this method returns at once; the outcome reaches the
        // listener only from one of the two callbacks below.
        HttpFactory.getDataAsync(url, params, new HttpFactory.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Log.e(Constant.tagError, "下单请求失败:" + e.toString());
                // Network errors hand over the exception text rather than a server message, so
                // pay_defeat can receive quite different kinds of strings.
                listener.pay_defeat(e.toString());
            }

            @Override
            public void onResponse(String response) {
                // orderSn stays null unless status is 200 and data.order_sn exists, so the null
                // check below is the one failure test for bad JSON, a non-200 status or missing
                // fields.
                String orderSn = null;
                String remark = null;
                try {
                    JSONObject object = new JSONObject(response);
                    // getInt throws JSONException when status is absent or non-numeric; the catch
                    // below turns that into a failed order.
                    if (object.getInt("status") == 200) {
                        JSONObject data = object.getJSONObject("data");
                        orderSn = data.getString("order_sn");
                        // optString gives an empty string rather than null when remark is missing,
                        // so the payment still gets a value.
                        remark = data.optString("remark");
                    }
                } catch (JSONException e) {
                    Log.e(Constant.tagError, "下单返回json解析失败:" + e.toString());
                }
                if (orderSn == null) {
                    // The listener gets the raw response body here, not a parsed msg; for example,
                    // the whole text {"status":500,"msg":".."}.
                    listener.pay_defeat(response);
                    return;
                }
                // Only a valid order reaches the SDK payment; from there SuperHelper's pay call,
                // not this class, reports to the listener.
                goToPay(orderSn, remark, goodId, goodName, money, listener);
            }
        });
    }

    /**
     * 用当前角色信息和 good_id、id、type 下单，成功后调起支付
     */
    public static void reqOrder(Activity activity, String goodId, int type, String url, String id, String goodName, String money, PayListen listener) {
        // Builds the parameter map from the current role plus goodId, id and type, then delegates
        // to the map overload.
        reqOrder(activity, roleParams(goodId, id, type), url, goodId, goodName, money, listener);
    }

    /**
     * 领取道具
     */
    public static void getProp(Context context, String url, String goodId, String id, int type, final GetPropListener listener) {
        // Unlike reqOrder, the reply is not inspected: any response, including an error body, goes
        // to getPropSuccess, and callers check its code themselves.
        HttpFactory.getDataAsync(url, roleParams(goodId, id, type), new HttpFactory.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Log.e(Constant.tagError, "领取道具请求失败:" + e.toString());
                listener.getPropFail(e.toString());
            }

            @Override
            public void onResponse(String response) {
                listener.getPropSuccess(response);
            }
        });
    }

    /**
     * 当前角色的 game_id、role_id、server_id 加上 good_id、id、type
     */
    private static Map<String, Object> roleParams(String goodId, String id, int type) {
        // The role fields are read from GMHelper.getInfo() at call time, so a role switch takes
        // effect on the next request.
        Map<String, Object> params = new HashMap<>();
        params.put("game_id", GMHelper.getInfo().getGame_id());
        params.put("role_id", GMHelper.getInfo().getRole_id());
        params.put("server_id", GMHelper.getInfo().getServer_id());
        params.put("good_id", goodId);
        params.put("id", id);
        params.put("type", type);
        return params;
    }

    /**
     * 调用SDK支付，数量为1，商城订单号作为游戏订单号
     */
    private static void goToPay(String orderSn, String remark, String goodId, String goodName, String money, PayListen listener) {
        SupersdkPay pay = new SupersdkPay();
        pay.setCount(1);
        pay.setGame_order_sn(orderSn);
        pay.setGood_id(goodId);
        pay.setGood_name(goodName);
        // Float.parseFloat turns "6.0" into 6.0f but throws for null, "" or non-numeric text, and
        // that exception is raised inside the HTTP response callback.
        pay.setMoney(Float.parseFloat(money));
        pay.setPay_time(System.currentTimeMillis() + "");
        pay.setRemark(remark);
        // The payment sends cp_role_id as its role id, while roleParams sends GMHelper's role_id
        // to the store server; they are separate fields.
        pay.setRole_id(GMHelper.getInfo().getCp_role_id());
        pay.setRole_name(GMHelper.getInfo().getRole_name());
        pay.setRole_level(GMHelper.getInfo().getRole_level());
        pay.setService_id(GMHelper.getInfo().getServer_id());
        pay.setService_name(GMHelper.getInfo().getServer_name());
        SuperHelper.geApi().pay(pay, listener);
    }
}
