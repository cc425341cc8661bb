package com.caldavel.server;

import com.caldavel.gmsupersdk.constant.NewApi;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The store server stand-in's routes for one store (see StoreServer): the super-discount store's pages
 * (menu types 8 online welfare, 10 today's welfare, 9 cumulative recharge, from stubs/data/discount)
 * and their claims (ZXFL_GET for type 8, JRFL_GET for 10 and 9; good_id and id "day" is the page's day
 * gift). A claim is granted once per role and row when the row is open and the good id is the row's;
 * the pages show the role's claims as is_get 1 and day_gift_get 1.
 */
final class DiscountRoutes {

    /** A claimable row of a page: the good id a claim of it sends, its id and its JSON. */
    private static final class Row {
        final String good;
        final String id;
        final JSONObject json;

        Row(String good, String id, JSONObject json) {
            this.good = good;
            this.id = id;
            this.json = json;
        }
    }

    static void register(StoreServer server) {
        for (final int type : new int[]{8, 10, 9}) {
            server.page(type, call -> page(server, call, type).toString());
        }
        StoreServer.Route claim = call -> claim(server, call);
        server.route(NewApi.ZXFL_GET, claim);
        server.route(NewApi.JRFL_GET, claim);
    }

    /** The page of type as the role of call sees it. */
    private static JSONObject page(StoreServer server, StoreServer.Call call, int type) throws Exception {
        JSONObject page = template(type);
        JSONObject data = page.getJSONObject("data");
        if (server.claimed(call.role(), type + "/day")) {
            data.put("day_gift_get", 1);
        }
        for (Row row : rows(type, data)) {
            if (server.claimed(call.role(), type + "/" + row.id)) {
                row.json.put("is_get", 1);
            }
        }
        return page;
    }

    private static String claim(StoreServer server, StoreServer.Call call) throws Exception {
        int type = Integer.parseInt(call.param("type"));
        String good = call.param("good_id");
        String id = call.param("id");
        JSONObject data = template(type).getJSONObject("data");
        boolean open = false;
        if ("day".equals(id)) {
            open = "day".equals(good) && data.getInt("day_gift_get") == 0;
        } else {
            for (Row row : rows(type, data)) {
                open |= row.id.equals(id) && row.good.equals(good) && row.json.getInt("is_open") == 1;
            }
        }
        if (!open) {
            return StoreServer.fail(400, "未达到领取条件");
        }
        if (!server.claim(call.role(), type + "/" + id)) {
            return StoreServer.fail(400, "已经领取过了");
        }
        return "{\"status\":200,\"code\":200,\"msg\":\"领取成功\"}";
    }

    private static JSONObject template(int type) throws Exception {
        return new JSONObject(StoreServer.data("discount/" + (type == 8 ? "zxfl" : type == 10 ? "jrfl" : "lchl") + ".json"));
    }

    /** Type 8: list[] by tid (its own good id); 10: list[].prop_list[] (good: the list entry's id); 9: list[].list[] (good: the page id). */
    private static List<Row> rows(int type, JSONObject data) throws Exception {
        List<Row> rows = new ArrayList<>();
        JSONArray list = data.getJSONObject("menu_info").getJSONArray("list");
        for (int i = 0; i < list.length(); i++) {
            JSONObject entry = list.getJSONObject(i);
            if (type == 8) {
                rows.add(new Row(entry.getString("tid"), entry.getString("tid"), entry));
                continue;
            }
            JSONArray inner = entry.getJSONArray(type == 10 ? "prop_list" : "list");
            for (int j = 0; j < inner.length(); j++) {
                JSONObject row = inner.getJSONObject(j);
                rows.add(new Row(type == 10 ? entry.getString("id") : data.getString("id"), row.getString("id"), row));
            }
        }
        return rows;
    }
}
