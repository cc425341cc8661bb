package com.caldavel.gmsupersdk.constant;

/**
 * 超值折扣与无限资源阁新版接口地址（与 Api 同一服务器根地址）
 */
public class NewApi {
    //下单
    public static final String ORDER_INDEX = Api.BASE_URL + "/api/v2/order/index";
    //无限资源阁领取
    public static final String ZYG_GET = Api.BASE_URL + "/api/v2/zyg/get";
    //在线福利领取
    public static final String ZXFL_GET = Api.BASE_URL + "/api/v2/zxfl/get";
    //今日福利领取
    public static final String JRFL_GET = Api.BASE_URL + "/api/v2/jrfl/get";
}
