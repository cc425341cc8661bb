/*
 * 福利商城后台接口地址：全部由同一个服务器根地址 BASE_URL 加各自的路径组成。
 * LUCK_INDEX 以查询参数 game_id= 结尾，调用方在其后拼接游戏 id 和其余参数；
 * HOT_RESOURCES_PATH 是热更资源目录（无结尾 /），调用方拼接文件名。
 */
package com.caldavel.gmsupersdk.constant;

/**
 * Holds only constants built by string concatenation when the class loads, plus the platform
 * switch; no method here builds or checks a request, so callers append their own query parameters.
 * NewApi derives its addresses from BASE_URL too, so changing the root moves both sets.
 */
public class Api {
    //服务器根地址
    public static final String BASE_URL = "http://gmstore.caldavel.com";

    //商城栏目及配置时间
    public static final String MENU_NEW_INDEX = BASE_URL + "/api/menu/newIndex";
    //GM商城
    public static final String GM_INDEX_NEW = BASE_URL + "/api/gm/newIndex";
    /**
     * The GM store uses two prefixes: GM_INDEX_NEW sits under /api/gm, while init and newIndex
     * here sit under /api/gmstore.
     */
    public static final String GMSTORE_INIT = BASE_URL + "/api/gmstore/init";
    public static final String GMSTORE_INDEX_NEW = BASE_URL + "/api/gmstore/newIndex";
    //VIP商城
    public static final String VIP_INDEX_NEW = BASE_URL + "/api/vip/newIndex";
    /**
     * Same split as the GM store: VIP_INDEX_NEW is under /api/vip, and these two are under
     * /api/vipstore.
     */
    public static final String VIPSTORE_INIT = BASE_URL + "/api/vipstore/init";
    public static final String VIPSTORE_INDEX_NEW = BASE_URL + "/api/vipstore/newIndex";
    //限时礼包
    public static final String TIMESTORE_INDEX = BASE_URL + "/api/timestore/index";
    /**
     * Shares the /api/timestore prefix with TIMESTORE_INDEX.
     */
    public static final String XIANSHI_ORDER = BASE_URL + "/api/timestore/order";
    //等级礼包
    public static final String LEVEL_STORE_GOODSNEW = BASE_URL + "/api/levelstore/goodsNew";
    public static final String LEVEL_STORE_ORDER = BASE_URL + "/api/levelstore/order";
    public static final String LEVEL_STORE_REPORT = BASE_URL + "/api/levelstore/report";
    //礼包弹窗（后接游戏id）、每日礼包领取、视频礼包
    public static final String LUCK_INDEX = BASE_URL + "/api/luck/index?game_id=";
    public static final String GET_LUCK = BASE_URL + "/api/luck/get";
    public static final String FREE_VIDEO_GIFT = BASE_URL + "/api/video/freeGift";
    //无限资源阁
    public static final String RESOURCES_GOODS_NEW_LIST = BASE_URL + "/api/resources/goodsNewList";
    /**
     * Every address from here to WINNING_LIST shares the /api/resources prefix; the plain and
     * super welfare turntables each have one path to play and one to get.
     */
    public static final String RESOURCES_GOODS_BUY = BASE_URL + "/api/resources/goodsBuy";
    public static final String GET_COIN = BASE_URL + "/api/resources/getCoin";
    public static final String GET_WELFARE = BASE_URL + "/api/resources/getWelfare";
    public static final String GET_SUPER_WELFARE = BASE_URL + "/api/resources/getSuperWelfare";
    public static final String GET_SUPER_PROP = BASE_URL + "/api/resources/getSuperProp";
    public static final String WELFARE_TURNTABLE = BASE_URL + "/api/resources/welfareTurntable";
    public static final String SUPER_WELFARE_TURNTABLE = BASE_URL + "/api/resources/superWelfareTurntable";
    public static final String GET_WELFARE_TURNTABLE = BASE_URL + "/api/resources/getWelfareTurntable";
    public static final String GET_SUPER_WELFARE_TURNTABLE = BASE_URL + "/api/resources/getSuperWelfareTurntable";
    public static final String WINNING_LIST = BASE_URL + "/api/resources/winningList";
    //热更资源目录
    public static final String HOT_RESOURCES_PATH = BASE_URL + "/hotResources";

    /**
     * Only two values exist, so any switch on the platform has just these two cases.
     */
    public enum PlatformType {
        CN, KO
    }

    //当前平台
    public static PlatformType platformType = PlatformType.CN;
}
