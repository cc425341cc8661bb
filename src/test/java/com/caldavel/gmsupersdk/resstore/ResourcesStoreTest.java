package com.caldavel.gmsupersdk.resstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.caldavel.gmsupersdk.constant.Api;
import com.caldavel.server.StoreServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** openResourcesStore and the ZYG page (ZYGController over the server stand-in's res/zyg.json). */
@RunWith(RobolectricTestRunner.class)
public class ResourcesStoreTest extends ResStoreTestBase {

    /** After login and a role upload the store opens at its ZYG page with the four slots, the first chosen. */
    @Test
    public void openResourcesStoreShowsTheZygPage() throws Exception {
        enterServer();
        View store = openStore();
        assertEquals(View.VISIBLE, view(store, "gm_new_resources_content").getVisibility());
        assertEquals(View.GONE, view(store, "gm_new_resources_noopen").getVisibility());
        assertEquals("金币宝箱", text(store, "item_1_title"));
        assertEquals("198元", text(store, "item_4_price"));
        assertEquals("金币宝箱", text(store, "gm_resource_chose_title"));
        assertEquals("金币 * 10000\n钻石 * 60", text(store, "gm_resource_chose_desc2"));
        assertTrue(text(store, "gm_new_resources_rule").startsWith("宝箱倒计时"));
    }

    /** Nothing opens before a role upload; a server whose list has no data shows the not-open picture. */
    @Test
    public void notOpenWithoutRoleAndNotOpenPictureWithoutData() throws Exception {
        activity.login();
        activity.onLoginRsp("{}");
        activity.doFunction("openResourcesStore", "{}");
        settle();
        assertNull(ShadowDialog.getLatestDialog());
        activity.sendUserInfo("loginRole", ROLE.replace("\"serverId\":\"1\"", "\"serverId\":\"2\""));
        settle();
        View store = openStore();
        assertEquals(View.VISIBLE, view(store, "gm_new_resources_noopen").getVisibility());
        assertEquals(View.VISIBLE, view(store, "gm_new_resources_noopen_text").getVisibility());
        assertEquals(View.GONE, view(store, "gm_new_resources_content").getVisibility());
        assertEquals(View.GONE, view(store, "gm_new_resources_day_box").getVisibility());
    }

    /** A goods list that fails to load opens nothing, and the game goes on. */
    @Test
    public void aGoodsListThatFailsToLoadOpensNothing() throws Exception {
        server.route(Api.RESOURCES_GOODS_NEW_LIST, call -> null);
        enterServer();
        assertNull(openStore());
    }

    /** A ZYG page without entries chooses no slot, and its timer ticks on without one. */
    @Test
    public void aZygPageWithoutEntriesKeepsTicking() throws Exception {
        server.page(11, call -> StoreServer.ok(new JSONObject(StoreServer.data("res/zyg.json"))
                .put("menu_info", new JSONObject().put("list", new JSONArray()))));
        enterServer();
        View store = openStore();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.INVISIBLE, view(store, "item_1").getVisibility());
    }

    /** Pick a slot and buy it (an order, billing unpaid), let the free timer run out and claim; the claim stays. */
    @Test
    public void zygBuyThenFreeTimerAndClaim() throws Exception {
        enterServer();
        View store = openStore();
        tap(store, "item_2");
        assertEquals("钻石宝箱", text(store, "gm_resource_chose_title"));
        tap(store, "gm_resource_button_left");
        assertTrue(payLog().contains("good_id=z2, good_name=钻石宝箱, money=30.0"));
        assertTrue(payLog().contains("game_order_sn=GM1"));
        assertEquals(View.VISIBLE, view(store, "gm_resource_button_left").getVisibility());

        tap(store, "item_1");
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        tap(store, "gm_resource_button_right");
        View claim = view(store, "gm_resource_button_oneKey");
        assertEquals(View.VISIBLE, claim.getVisibility());
        assertFalse(claim.isEnabled());

        tap(store, "gm_new_resources_close");
        store = openStore();
        assertEquals("金币宝箱", text(store, "gm_resource_chose_title"));
        assertFalse(view(store, "gm_resource_button_oneKey").isEnabled());
        assertEquals(View.GONE, view(store, "gm_resource_button_right").getVisibility());
    }

    /** The countdown text: minutes and seconds under an hour, with hours under a day, days without seconds. */
    @Test
    public void countdownText() throws Exception {
        enterServer();
        View store = openStore();
        String[][] slots = {{"item_2", "01时02分05秒"}, {"item_3", "01天01时01分"}, {"item_1", "00分05秒"}};
        for (String[] slot : slots) {
            view(store, slot[0]).performClick();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertEquals(slot[1], text(store, "gm_resource_zyg_time"));
        }
    }

    /** Button states: a running timer, the timer run out, an opened slot (badge) and its claim; the day gift once. */
    @Test
    public void buttonStatesFollowTimerOpenAndClaims() throws Exception {
        enterServer();
        View store = openStore();
        View pay = view(store, "gm_resource_button_left");
        View free = view(store, "gm_resource_button_right");
        View claim = view(store, "gm_resource_button_oneKey");
        View time = view(store, "gm_resource_zyg_time");
        assertEquals("6 元激活", text(store, "gm_resource_button_left"));
        assertTrue(pay.isShown() && free.isShown() && time.isShown() && !claim.isShown());
        assertFalse(free.isEnabled());

        View badge = view(store, "item_4_logo");
        View redPoint = view(store, "gm_new_resources_red_point");
        assertTrue(badge.isShown() && redPoint.isShown());
        tap(store, "item_4");
        assertTrue(claim.isShown() && claim.isEnabled() && !pay.isShown() && !free.isShown());
        tap(store, "gm_resource_button_oneKey");
        assertFalse(claim.isEnabled());
        assertFalse(badge.isShown() || redPoint.isShown());

        // the 5 s timer runs to its end, not before
        tap(store, "item_1");
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertTrue(time.isShown() && !free.isEnabled());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(free.isShown() && free.isEnabled() && !pay.isShown() && !time.isShown());

        View day = view(store, "gm_new_resources_day_box");
        assertTrue(day.isEnabled());
        day.performClick();
        day.performClick();
        settle();
        assertFalse(day.isEnabled());
        assertTrue(ShadowToast.showedToast("领取成功"));
        assertTrue(ShadowToast.showedToast("已领取"));
    }
}
