package com.caldavel.server;

import static com.caldavel.server.StoreServer.data;
import static com.caldavel.server.StoreServer.fail;
import static com.caldavel.server.StoreServer.ok;

import com.caldavel.gmsupersdk.constant.Api;
import com.caldavel.gmsupersdk.constant.NewApi;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The store server stand-in's routes for the resources store (see StoreServer): the goods list
 * (res/goods_<server>.json; a server without such a file has no store), the ZYG page (menu type 11,
 * res/zyg.json), orders, the claims and the two wheels (res/flzp.json, res/cjzp.json). Claims are kept
 * per role with StoreServer.claim; a role's keys are the keys of its claims less its spins.
 */
final class ResourcesRoutes {

    static void register(StoreServer server) {
        Map<String, Integer> spins = new HashMap<>();
        server.route(Api.RESOURCES_GOODS_NEW_LIST, call -> {
            File file = new File(StoreServer.DATA, "res/goods_" + call.param("server_id") + ".json");
            if (!file.isFile()) {
                return fail(400, "资源阁未开放");
            }
            JSONObject goods = new JSONObject(data("res/" + file.getName()));
            JSONArray list = goods.getJSONArray("list");
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                for (String flag : new String[]{"is_coin", "is_welfare", "is_superwelfare"}) {
                    if (server.claimed(call.role(), flag + "#" + item.getString("id"))) {
                        item.put(flag, 1);
                    }
                }
            }
            return ok(goods);
        });
        server.page(11, call -> {
            JSONObject page = new JSONObject(data("res/zyg.json"));
            page.put("day_gift_get", server.claimed(call.role(), "zyg#day") ? 1 : 0);
            JSONArray list = page.getJSONObject("menu_info").getJSONArray("list");
            for (int i = 0; i < list.length(); i++) {
                JSONObject entry = list.getJSONObject(i);
                if (server.claimed(call.role(), "zyg#" + entry.getString("id"))) {
                    entry.put("is_open", 1).put("prop_get", 1);
                }
            }
            return ok(page);
        });
        // Orders: an id and the remark the pay call passes on; the billing stand-in then answers unpaid
        StoreServer.Route order = call -> ok(new JSONObject().put("order_sn", server.order())
                .put("remark", call.param("good_id") + "|" + call.role()));
        server.route(NewApi.ORDER_INDEX, order);
        server.route(Api.RESOURCES_GOODS_BUY, order);
        // Claims, each once per role: the ZYG entries and day gift, the coins and keys of a goods item
        server.route(NewApi.ZYG_GET, call -> once(server, call, "zyg#" + call.param("good_id")));
        server.route(Api.GET_COIN, call -> once(server, call, "is_coin#" + call.param("good_id")));
        server.route(Api.GET_WELFARE, call -> once(server, call, "is_welfare#" + call.param("good_id")));
        server.route(Api.GET_SUPER_WELFARE, call -> once(server, call, "is_superwelfare#" + call.param("good_id")));
        // The wheels: prizes and the role's keys; a spin takes nums keys and gives nums prizes
        server.route(Api.WELFARE_TURNTABLE, call -> ok(wheel(server, spins, call, false)));
        server.route(Api.SUPER_WELFARE_TURNTABLE, call -> ok(wheel(server, spins, call, true)));
        server.route(Api.GET_WELFARE_TURNTABLE, call -> spin(server, spins, call, false));
        server.route(Api.GET_SUPER_WELFARE_TURNTABLE, call -> spin(server, spins, call, true));
        server.route(Api.WINNING_LIST, call -> ok(data("res/winners.json")));
        // The super prop, once, after as many super spins as it asks
        server.route(Api.GET_SUPER_PROP, call -> {
            JSONObject prop = wheel(server, spins, call, true).getJSONObject("select_extra_items");
            synchronized (spins) {
                if (spins.getOrDefault("super#" + call.role(), 0) < prop.getInt("nums")) {
                    return fail(400, "抽奖次数不足");
                }
            }
            return server.claim(call.role(), "superprop") ? ok(prop) : fail(400, "已领取");
        });
    }

    private static String once(StoreServer server, StoreServer.Call call, String thing) {
        return server.claim(call.role(), thing) ? "{\"status\":200,\"code\":200,\"msg\":\"领取成功\"}" : fail(400, "已领取");
    }

    /** A wheel's data with the role's keys (user_welfare_nums, or user_superwelfare_nums and use_superwelfare_nums). */
    private static JSONObject wheel(StoreServer server, Map<String, Integer> spins, StoreServer.Call call, boolean superWheel) throws Exception {
        JSONObject wheel = new JSONObject(data(superWheel ? "res/cjzp.json" : "res/flzp.json"));
        String kind = superWheel ? "super_welfare_nums" : "welfare_nums";
        int keys = 0;
        JSONArray goods = new JSONObject(data("res/goods_" + call.param("server_id") + ".json")).getJSONArray("list");
        for (int i = 0; i < goods.length(); i++) {
            JSONObject item = goods.getJSONObject(i);
            if (server.claimed(call.role(), (superWheel ? "is_superwelfare#" : "is_welfare#") + item.getString("id"))) {
                keys += item.getInt(kind);
            }
        }
        synchronized (spins) {
            int used = spins.getOrDefault((superWheel ? "super#" : "welfare#") + call.role(), 0);
            wheel.put("user_" + (superWheel ? "superwelfare" : "welfare") + "_nums", keys - used);
            if (superWheel) {
                wheel.put("use_superwelfare_nums", used);
            }
        }
        return wheel;
    }

    private static String spin(StoreServer server, Map<String, Integer> spins, StoreServer.Call call, boolean superWheel) throws Exception {
        int nums = Integer.parseInt(call.param("nums"));
        JSONObject wheel = wheel(server, spins, call, superWheel);
        String keysName = superWheel ? "user_superwelfare_nums" : "user_welfare_nums";
        if (wheel.getInt(keysName) < nums) {
            return fail(400, "钥匙不足");
        }
        String key = (superWheel ? "super#" : "welfare#") + call.role();
        int used;
        synchronized (spins) {
            used = spins.getOrDefault(key, 0);
            spins.put(key, used + nums);
        }
        JSONArray prizes = wheel.getJSONArray("items");
        JSONArray won = new JSONArray();
        for (int i = 0; i < nums; i++) {
            won.put(prizes.getJSONObject((used + i) % prizes.length()));
        }
        JSONObject result = new JSONObject().put("items", won).put(keysName, wheel.getInt(keysName) - nums);
        if (superWheel) {
            result.put("use_superwelfare_nums", used + nums);
        }
        return ok(result);
    }
}
