package com.caldavel.server;

import com.caldavel.gmsupersdk.constant.Api;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * The store server stand-in's routes for the GM store (NewGMStoreDialog and the GM SDK's timers), from
 * the data files in stubs/data/gm. A role's claims (GM and VIP levels, luck/day/active gifts) are kept
 * by StoreServer.claim: a claim succeeds once, a second one is refused. A level or gift counts as
 * claimed in the lists the role asks for afterwards. An order for a good on sale gets an id and a remark.
 */
final class GmStoreRoutes {

    static void register(StoreServer server) {
        // GM and VIP tab: levels with is_get per role; claim a level once, and only when reached
        server.route(Api.GM_INDEX_NEW, call -> StoreServer.ok(levels(server, call, "gm")));
        server.route(Api.VIP_INDEX_NEW, call -> StoreServer.ok(levels(server, call, "vip")));
        server.route(Api.GMSTORE_INDEX_NEW, call -> claimLevel(server, call, "gm"));
        server.route(Api.VIPSTORE_INDEX_NEW, call -> claimLevel(server, call, "vip"));
        // Limited tab and level tab: lists and orders (payment goes through the billing stand-in)
        server.route(Api.TIMESTORE_INDEX, call -> StoreServer.ok(StoreServer.data("gm/xianshi.json")));
        server.route(Api.XIANSHI_ORDER, call -> !sells("gm/xianshi.json", call) ? StoreServer.fail(400, "礼包不存在")
                : StoreServer.ok(new JSONObject().put("order_sn", server.order()).put("remark", call.param("remark"))));
        server.route(Api.LEVEL_STORE_GOODSNEW, call -> StoreServer.ok(StoreServer.data("gm/level.json")));
        server.route(Api.LEVEL_STORE_ORDER, call -> !sells("gm/level.json", call) ? StoreServer.fail(400, "礼包不存在")
                : StoreServer.ok(new JSONObject().put("order_id", server.order()).put("remark", call.param("good_id") + "|" + call.param("role_id"))));
        // Level tips: a pack for a level inside the menu's level ranges
        server.route(Api.LEVEL_STORE_REPORT, call -> inRange(Integer.parseInt(call.param("level")))
                ? StoreServer.ok(StoreServer.data("gm/level_tips.json")) : StoreServer.fail(400, "该等级没有礼包"));
        // Gift pack (time=luck|day|active) and its claim
        server.route(Api.LUCK_INDEX, call -> {
            JSONObject gift = new JSONObject(StoreServer.data("gm/luck.json")).optJSONObject(call.param("time"));
            if (gift == null) {
                return StoreServer.fail(400, "没有礼包");
            }
            return server.claimed(call.role(), "luck/" + call.param("time")) ? StoreServer.fail(400, "今日已领取") : StoreServer.ok(gift);
        });
        server.route(Api.GET_LUCK, call -> server.claim(call.role(), "luck/" + call.param("time"))
                ? StoreServer.ok("{}") : StoreServer.fail(400, "今日已领取"));
        // Video gift and its video
        server.route(Api.FREE_VIDEO_GIFT, call -> StoreServer.ok(StoreServer.data("gm/video.json")));
        // the video itself: a few placeholder bytes (no real video can be made here)
        server.route(Api.BASE_URL + "/video/gm_ad.mp4", call -> "placeholder ad video".getBytes(StandardCharsets.UTF_8));
        // The game list of the voucher tab (another host of the operator, reached through the same proxy)
        server.route("http://sdk-server.gamehub.example//serv/game/getGameList", call -> StoreServer.data("gm/games.json"));
    }

    /** The GM or VIP list with each level's is_get for the calling role. */
    private static JSONObject levels(StoreServer server, StoreServer.Call call, String store) throws Exception {
        JSONObject data = new JSONObject(StoreServer.data("gm/" + store + ".json"));
        JSONArray list = data.getJSONArray("list");
        for (int i = 0; i < list.length(); i++) {
            JSONObject level = list.getJSONObject(i);
            level.put("is_get", server.claimed(call.role(), store + "/" + level.getString("level")) ? 1 : 0);
        }
        return data;
    }

    /** 200 the first time a reached level is claimed; 500 when the role's top-up has not reached it; 400 when claimed. */
    private static String claimLevel(StoreServer server, StoreServer.Call call, String store) throws Exception {
        JSONObject data = new JSONObject(StoreServer.data("gm/" + store + ".json"));
        JSONArray list = data.getJSONArray("list");
        for (int i = 0; i < list.length(); i++) {
            JSONObject level = list.getJSONObject(i);
            if (!level.getString("level").equals(call.param("level"))) {
                continue;
            }
            if (data.getInt("total_money") < level.getInt("money")) {
                return StoreServer.fail(500, "还未达到开启要求");
            }
            return server.claim(call.role(), store + "/" + call.param("level")) ? StoreServer.ok("{}") : StoreServer.fail(400, "该档位已领取");
        }
        return StoreServer.fail(404, "没有该档位");
    }

    /** Whether the list in the data file has the good that the order names. */
    private static boolean sells(String file, StoreServer.Call call) throws Exception {
        JSONArray list = new JSONObject(StoreServer.data(file)).getJSONArray("list");
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString("good_id").equals(call.param("good_id"))) {
                return true;
            }
        }
        return false;
    }

    private static boolean inRange(int level) throws Exception {
        JSONArray ranges = new JSONObject(StoreServer.data("menu.json")).getJSONObject("time").getJSONArray("level_range");
        for (int i = 0; i < ranges.length(); i++) {
            String[] r = ranges.getString(i).split(",");
            if (level >= Integer.parseInt(r[0]) && level <= Integer.parseInt(r[1])) {
                return true;
            }
        }
        return false;
    }
}
