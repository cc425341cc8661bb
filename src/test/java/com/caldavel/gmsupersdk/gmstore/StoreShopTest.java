/*
 * Drives the limited, level and voucher tabs of a store opened through openStore, and checks what
 * billing was asked to charge through lastPay, which returns the newest "pay " log line. Rows are
 * taken as child views of a list, so a row reference only holds until the adapter binds that list
 * again. Pay flows end unpaid unless the tap runs inside PaidBilling.during, as the bought-gift
 * test does. Voucher checks use the WebView shadow for loaded pages and server.claimed for
 * recorded claims.
 */
package com.caldavel.gmsupersdk.gmstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.caldavel.gmsupersdk.constant.Api;
import com.caldavel.gmsupersdk.constant.Config;
import com.caldavel.gmsupersdk.dialog.NewGMStoreDialog;
import com.caldavel.gmsupersdk.dialog.VideoAdDialog;
import com.pelvero.cqbt.PaidBilling;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** The limited, level and voucher tabs. */
@RunWith(RobolectricTestRunner.class)
public class StoreShopTest extends GmStoreTestBase {

    @Test
    public void limitedGiftTakesAPickedPropAndGoesToBillingUnpaid() throws Exception {
        enterServer();
        NewGMStoreDialog store = openStore();
        String left = text(view(store, "countDownTv"));
        // The countdown is exactly one hour or 59 minutes and some seconds, which allows for a
        // second passing before the read.
        assertTrue(left, left.matches("每种礼包限购一次\n倒计时(1时0分0|0时59分\\d+)秒"));
        View gift = row(store, "xianshiListview", 0);
        // With no prop picked, the recharge is refused at once with a toast, so no charge is
        // logged.
        gift.findViewById(id("rechargeBtn")).performClick();
        assertEquals("请先选择第一个自选道具", ShadowToast.getTextOfLatestToast());
        assertNull(lastPay());

        // The first prop slot opens a picker through store.dialog; the picker is found by the grid
        // view it holds.
        gift.findViewById(id("getPropImg_1")).performClick();
        settle();
        assertTrue(store.dialog.isShow());
        Dialog props = dialogWith("propGridView");
        assertEquals(2, ((AdapterView<?>) view(props, "propGridView")).getCount());
        // Confirming closes the picker and writes the picked prop's name into the row.
        view(props, "propBtn").performClick();
        assertFalse(store.dialog.isShow());
        assertEquals("强化石", text(gift.findViewById(id("propName_1"))));

        settle();
        gift.findViewById(id("rechargeBtn")).performClick();
        settle();
        String pay = lastPay();
        // The order number, the remark built for this row and its picks, and the price must all
        // reach the charge.
        assertTrue(pay, pay.contains("game_order_sn=GM1") && pay.contains("remark=31|3101|3111|0|0") && pay.contains("money=6.0"));
        // Left unpaid, the button stays enabled and reads as go-to-pay.
        assertTrue(gift.findViewById(id("rechargeBtn")).isEnabled());
        assertEquals("去支付", text(gift.findViewById(id("rechargeBtn"))));
    }

    @Test
    public void aRowBoundAgainForgetsItsPickedPropsAndAsksForThemAgain() throws Exception {
        enterServer();
        NewGMStoreDialog store = openStore();
        View gift = row(store, "xianshiListview", 0);
        gift.findViewById(id("getPropImg_1")).performClick();
        settle();
        view(dialogWith("propGridView"), "propBtn").performClick();
        assertEquals("强化石", text(gift.findViewById(id("propName_1"))));

        ((BaseAdapter) ((AdapterView<?>) view(store, "xianshiListview")).getAdapter()).notifyDataSetChanged();
        settle();
        gift = row(store, "xianshiListview", 0);
        assertEquals("", text(gift.findViewById(id("propName_1"))));
        gift.findViewById(id("rechargeBtn")).performClick();
        assertEquals("请先选择第一个自选道具", ShadowToast.getTextOfLatestToast());
        assertNull(lastPay());
    }

    @Test
    public void theLimitedTabRefreshesWhenItsCountdownEndsNotOnTheHour() throws Exception {
        enterServer();
        NewGMStoreDialog store = openStore();
        row(store, "xianshiListview", 0).findViewById(id("getPropImg_1")).performClick();
        settle();
        // 3602 seconds leaves the countdown far from ending, so three seconds of looper time keep
        // the picker open even if an hour boundary passes.
        Config.getInstance().setTime_shop_refresh(3602);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(store.dialog.isShow());
        // With 2 seconds left the countdown ends inside the next idle, and the refresh that
        // follows closes the open picker.
        Config.getInstance().setTime_shop_refresh(2);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertFalse(store.dialog.isShow());
    }

    @Test
    public void aPaidLimitedGiftIsMarkedBought() throws Exception {
        enterServer();
        NewGMStoreDialog store = openStore();
        View gift = row(store, "xianshiListview", 1);
        // The tap and its settle run while billing answers as paid.
        PaidBilling.during(() -> {
            gift.findViewById(id("rechargeBtn")).performClick();
            settle();
        });
        assertTrue(lastPay(), lastPay().contains("remark=32|3201|3211|3212|0"));
        // A paid gift disables its button and shows the received label.
        assertFalse(gift.findViewById(id("rechargeBtn")).isEnabled());
        assertEquals("已领取", text(gift.findViewById(id("rechargeBtn"))));
    }

    @Test
    public void levelPacksCountDownAndGoToBillingUnpaid() throws Exception {
        enterServer();
        NewGMStoreDialog store = openStore();
        tap(store, "levelBtn");
        assertEquals(2, ((AdapterView<?>) view(store, "levelListview")).getCount());
        View pack = row(store, "levelListview", 0);
        String left = text(pack.findViewById(id("subTitleTv")));
        // The pack's countdown starts near two hours and one minute; changed then waits until it
        // ticks.
        assertTrue(left, left.startsWith("0天 02:01:0"));
        assertNotEquals(left, changed(pack.findViewById(id("subTitleTv")), left));

        pack.findViewById(id("rechargeBtn")).performClick();
        settle();
        String pay = lastPay();
        // Level orders carry the pack's good_id, and a remark made of the pack id and r1.
        assertTrue(pay, pay.contains("game_order_sn=GM1") && pay.contains("good_id=41") && pay.contains("remark=41|r1"));
        assertTrue(pack.findViewById(id("rechargeBtn")).isEnabled());
    }

    @Test
    public void voucherTabGivesTheDailyGiftThenTheVideoGift() throws Exception {
        enterServer();
        NewGMStoreDialog store = openStore();
        tap(store, "daijinBtn");
        // The red point shows while the daily gift is still unclaimed.
        assertEquals(View.VISIBLE, view(store, "gm_red_point").getVisibility());
        assertEquals("每日礼包 - 每天登录可领取一次", text(view(store, "gm_resources_day_title")));
        assertEquals(2, ((AdapterView<?>) view(store, "daijinquan_game_list")).getCount());
        String page = shadowOf((WebView) view(store, "gmWebView")).getLastLoadedUrl();
        // The voucher page is loaded with the role id in its query.
        assertTrue(page, page.startsWith("https://act.gamehub.example/128voucher/searchGame.html") && page.contains("roleId=r1"));

        tap(store, "gm_resources_day_button");
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server.claimed("1/r1", "luck/day"));
        // Once the daily gift is claimed, its block hides and the ad block shows in its place.
        assertEquals(View.GONE, view(store, "gm_Resources_day_content").getVisibility());
        assertEquals(View.VISIBLE, view(store, "gm_resources_ad_content").getVisibility());

        tap(store, "gm_resources_ad_button");
        // The ad button closes the store before the video dialog shows.
        assertFalse(store.isShow());
        assertNotNull(showing(VideoAdDialog.class));
    }

    @Test
    public void theVoucherPageStaysOnItsOwnSiteAndAFailedDailyClaimKeepsTheStore() throws Exception {
        enterServer();
        NewGMStoreDialog store = openStore();
        tap(store, "daijinBtn");
        WebView web = view(store, "gmWebView");
        String page = shadowOf(web).getLastLoadedUrl();
        // A link to another site is reported as handled without being loaded, so the last loaded
        // page stays the same.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(web, "http://other.example/page.html"));
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        // A link under the voucher site's own path is loaded in the same view.
        web.getWebViewClient().shouldOverrideUrlLoading(web, "https://act.gamehub.example/128voucher/detail.html");
        assertEquals("https://act.gamehub.example/128voucher/detail.html", shadowOf(web).getLastLoadedUrl());

        // A null answer to the daily claim makes it fail: the store stays open and no claim is
        // recorded.
        server.route(Api.GET_LUCK, call -> null);
        tap(store, "gm_resources_day_button");
        assertTrue(store.isShow());
        assertFalse(server.claimed("1/r1", "luck/day"));
    }

    /** The showing dialog that holds a view of that name. */
    private Dialog dialogWith(String name) {
        // Returns the first dialog that is still showing and holds a view of that id, or null when
        // none does.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && view(d, name) != null) {
                return d;
            }
        }
        return null;
    }

    private View row(NewGMStoreDialog store, String list, int i) {
        // Child i of the list as laid out; a row that has not been laid out gives null.
        return ((ViewGroup) view(store, list)).getChildAt(i);
    }
}
