/*
 * Robolectric tests drive the super-discount store end to end through the game activity from
 * GameTestBase. open calls doFunction, then takes the dialog GMHelper now holds. Each click runs
 * performClick and then settle, so queued work lands before the next assertion. Views are found by
 * resource name through MResource, so an id renamed in a layout shows up here as a null view. The
 * tests cover when the store may open, the online-welfare, today and cumulative pages, claim
 * buttons and red points, and the gift popups and adapter rows.
 */
package com.caldavel.gmsupersdk.discount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.caldavel.gmsupersdk.adapter.QRTQItemAdapter;
import com.caldavel.gmsupersdk.base.GMHelper;
import com.caldavel.gmsupersdk.bean.ne.GiftBean;
import com.caldavel.gmsupersdk.constant.Api;
import com.caldavel.gmsupersdk.dialog.GMStoreDialog;
import com.caldavel.gmsupersdk.util.MResource;
import com.pelvero.cqbt.GameTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The super-discount store: doFunction("openSuperDiscount") -> GMHelper -> GMStoreDialog. */
@RunWith(RobolectricTestRunner.class)
public class SuperDiscountTest extends GameTestBase {

    /**
     * Set by open; it stays null when the store refused to open, which the second test relies on.
     */
    private GMStoreDialog store;

    @Test
    public void openSuperDiscountShowsThePagesClaimsTopsUpAndCloses() throws Exception {
        // The second test shows a store opened before a role upload stays null, so tests that need
        // the store start here.
        enterServer();
        open();
        assertTrue(store.gmDialog.isShowing());
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // The dialog's window must fill the full screen height.
        assertEquals(dm.heightPixels, store.gmDialog.getWindow().getDecorView().getHeight());
        assertEquals("在线福利", text(view("zxfl_title")));

        click(view("gm_store_tab_lchl"));
        assertEquals(View.GONE, view("gm_store_zxfl_content").getVisibility());
        assertEquals(View.VISIBLE, view("gm_store_lchl_content").getVisibility());
        TextView open = button("lchl_list", 0, "lchl_pay_button");
        TextView closed = button("lchl_list", 1, "lchl_pay_button");
        // Row 1 starts disabled while row 0 can be claimed.
        assertFalse(closed.isEnabled());
        click(open);
        assertEquals("已领取", text(open));
        assertFalse(open.isEnabled());
        // performClick runs the listener even on a disabled view, so this reaches the handler and
        // checks that it refuses a repeat claim with a toast.
        click(open);
        assertEquals("已经领取过了", ShadowToast.getTextOfLatestToast());

        click(view("gm_store_topup"));
        // Top-up sends the game a message with code 213 and closes the store.
        assertEquals(213, last().getInt("code"));
        assertFalse(store.gmDialog.isShowing());
        open();
        assertTrue(store.gmDialog.isShowing());
        // Counts the messages before closing, so the next check proves a plain close tells the
        // game nothing.
        int messages = received().size();
        click(view("gm_store_close"));
        assertFalse(store.gmDialog.isShowing());
        assertEquals(messages, received().size());
    }

    @Test
    public void theStoreOpensOnlyAfterARoleUploadAndGoesAtLogout() throws Exception {
        activity.login();
        // Login alone is not enough: the open below leaves store null.
        activity.onLoginRsp("{}");
        open();
        assertNull(store);
        activity.sendUserInfo("loginRole", ROLE);
        settle();
        open();
        assertTrue(store.gmDialog.isShowing());
        // Logout must both drop GMHelper's store and dismiss the dialog.
        activity.logout();
        settle();
        assertNull(GMHelper.geApi().gm);
        assertFalse(store.gmDialog.isShowing());
    }

    @Test
    public void onlineWelfareShowsMinutesMoneyHeaderAndRereadsItsRowsAfterAClaim() throws Exception {
        enterServer();
        open();
        assertEquals("25分钟", text(view("zxfl_price")));
        assertEquals("30元", text(view("zxfl_price1")));
        ViewGroup header = (ViewGroup) view("zxfl_top_ll");
        assertEquals(3, header.getChildCount());
        assertEquals("免费", text(view(header.getChildAt(1), "gm_item_zxfl_text")));
        assertEquals("30元", text(view(header.getChildAt(2), "gm_item_zxfl_text")));
        // The divider line shows after every header cell except the last.
        assertEquals(View.VISIBLE, view(header.getChildAt(1), "line").getVisibility());
        assertEquals(View.GONE, view(header.getChildAt(2), "line").getVisibility());

        TextView open = button("zxfl_grid", 0, "gm_item_zxfl_button");
        TextView closed = button("zxfl_grid", 2, "gm_item_zxfl_button");
        assertTrue(open.isEnabled());
        assertEquals("领取", text(open));
        // Row 2 carries the same 领取 label but is disabled, so the enabled state, not the text,
        // marks a claimable row.
        assertFalse(closed.isEnabled());
        assertEquals("领取", text(closed));
        click(open);
        // the page is read again: the server now answers is_get 1 for the row
        TextView claimed = button("zxfl_grid", 0, "gm_item_zxfl_button");
        assertEquals("已领取", text(claimed));
        assertFalse(claimed.isEnabled());
        // Re-reading the page after the claim must not add header children again.
        assertEquals(3, header.getChildCount());
    }

    @Test
    public void dayGiftAndClaimsClearTheRedPointsOfTheirPages() throws Exception {
        enterServer();
        open();
        assertEquals(View.VISIBLE, view("gm_store_zxfl_red").getVisibility());
        assertEquals(View.VISIBLE, view("gm_store_jrfl_red").getVisibility());
        ImageView day = (ImageView) view("gm_store_zxfl_day");
        assertTrue(day.isEnabled());
        assertFalse(view("gm_store_jrfl_day").isEnabled());
        click(day);
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        assertFalse(day.isEnabled());
        click(day);
        assertEquals("已经领取过了", ShadowToast.getTextOfLatestToast());
        click(button("zxfl_grid", 0, "gm_item_zxfl_button"));
        // After one claim the red point stays, because row 1 is still claimable; it goes only once
        // row 1 is claimed too.
        assertEquals(View.VISIBLE, view("gm_store_zxfl_red").getVisibility());
        click(button("zxfl_grid", 1, "gm_item_zxfl_button"));
        assertEquals(View.GONE, view("gm_store_zxfl_red").getVisibility());

        click(view("gm_store_tab_jrfl"));
        TextView tier = button("jrfl_list", 0, "gm_item_jrfl_button");
        assertFalse(button("jrfl_list", 1, "gm_item_jrfl_button").isEnabled());
        click(tier);
        assertEquals("已领取", text(tier));
        assertFalse(tier.isEnabled());
        // Claiming the one open tier clears the today page's red point.
        assertEquals(View.GONE, view("gm_store_jrfl_red").getVisibility());
    }

    /** A claim's answer shows on the row that holds its tier then; a refused claim leaves the tier as it was. */
    @Test
    public void todayClaimAnswersLandOnTheirOwnTier() throws Exception {
        enterServer();
        open();
        click(view("gm_store_tab_jrfl"));
        TextView closed = button("jrfl_list", 1, "gm_item_jrfl_button");
        click(closed);
        assertEquals("未达到领取条件", ShadowToast.getTextOfLatestToast());
        assertEquals("领取", text(closed));

        ListView list = (ListView) view("jrfl_list");
        View row = list.getChildAt(0);
        // Clicks tier 0 and then at once rebinds the same row view to tier 1 before settle, as a
        // scrolling list recycles rows; the answer must change tier 0, not whatever the row now
        // shows.
        view(row, "gm_item_jrfl_button").performClick();
        ((BaseAdapter) list.getAdapter()).getView(1, row, list);
        settle();
        assertEquals("一\n档", text(view(list.getChildAt(0), "gm_item_jrfl_title")));
        // Only a row showing tier 一 may read 已领取; a row rebound to tier 二 must not take its claim.
        for (int i = 0; i < list.getChildCount(); i++) {
            View tier = list.getChildAt(i);
            assertEquals(text(view(tier, "gm_item_jrfl_title")).startsWith("一") ? "已领取" : "领取",
                    text(view(tier, "gm_item_jrfl_button")));
        }
    }

    @Test
    public void todayAndCumulativePagesShowTiersGiftsAndGroupTabs() throws Exception {
        enterServer();
        open();
        click(view("gm_store_tab_jrfl"));
        View tier = ((ViewGroup) view("jrfl_list")).getChildAt(0);
        assertEquals("一\n档", text(view(tier, "gm_item_jrfl_title")));
        assertEquals("累计充值6元", text(view(tier, "gm_item_jrfl_price")));
        View gift = ((ViewGroup) view(tier, "gm_item_jrfl_grid")).getChildAt(0);
        assertEquals("60", text(view(gift, "gm_item_jrfl_grid_num")));
        assertNotNull(((ImageView) view(gift, "gm_item_jrfl_grid_icon")).getDrawable());
        click(gift);
        // The gift popup shows name*amount with the description on the next line.
        assertEquals("元宝*60\n游戏内通用货币", popup());

        click(view("gm_store_tab_lchl"));
        ListView list = (ListView) view("lchl_list");
        // The group tabs split the days: the first group lists two days and the second lists one.
        assertEquals(2, list.getChildCount());
        assertEquals("第一天 30 元", text(view(list.getChildAt(0), "lchl_item_title")));
        click(((ViewGroup) view("lchl_tab_ll")).getChildAt(1));
        assertEquals(1, list.getChildCount());
        assertEquals("第二天 30 元", text(view(list.getChildAt(0), "lchl_item_title")));
        View prop = ((ViewGroup) view(list.getChildAt(0), "lchl_item_ll1")).getChildAt(0);
        assertEquals("经验丹", text(view(prop, "xslb_item_porp_name")));
        click(prop);
        assertEquals("经验丹*20\n使用后获得经验", popup());
    }

    @Test
    public void qrtqItemAdapterListsTheGiftsItIsGiven() throws Exception {
        enterServer();
        open();
        // Built directly from the open store and two gifts, independent of the page data.
        QRTQItemAdapter adapter = new QRTQItemAdapter(store, activity, Arrays.asList(
                gift("元宝", 3, "sd_gold.png", "游戏内通用货币"), gift("钻石", 10, "sd_gem.png", "稀有货币")));
        assertEquals(2, adapter.getCount());
        View row = adapter.getView(0, null, (ViewGroup) view("jrfl_list"));
        // settle runs the pending work, so the icon's drawable is set in time for the check below.
        settle();
        assertEquals("元宝", text(view(row, "gm_store_qrtq_item_title")));
        assertEquals("3", text(view(row, "gm_store_qrtq_item_num")));
        assertEquals("游戏内通用货币", text(view(row, "gm_store_qrtq_item_desc")));
        assertNotNull(((ImageView) view(row, "gm_store_qrtq_item_icon")).getDrawable());
        // a recycled row shows the next gift
        assertEquals(row, adapter.getView(1, row, (ViewGroup) view("jrfl_list")));
        assertEquals("钻石", text(view(row, "gm_store_qrtq_item_title")));
        assertEquals("10", text(view(row, "gm_store_qrtq_item_num")));
        assertEquals("稀有货币", text(view(row, "gm_store_qrtq_item_desc")));
    }

    private void open() throws Exception {
        activity.doFunction("openSuperDiscount", "{}");
        settle();
        // Read only after settle, and null when the store did not open.
        store = GMHelper.geApi().gm;
    }

    private View view(String name) {
        // Searches only the store's content view, not separate windows such as the gift popup.
        return view(store.contentView, name);
    }

    private View view(View root, String name) {
        return root.findViewById(MResource.getIdByName(activity, "id", name));
    }

    /** The claim button of row i of a list or grid of the store. */
    private TextView button(String list, int i, String name) {
        // Reads the child currently laid out at position i, so only rows that are on screen can be
        // reached.
        return (TextView) view(((ViewGroup) view(list)).getChildAt(i), name);
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private static void click(View v) throws Exception {
        v.performClick();
        // Runs the work the click queued, so its results are visible to the assertions that
        // follow.
        settle();
    }

    /** The text of the store's gift popup on screen, or null. */
    private String popup() {
        // The popup is its own window, not part of the dialog, so every window view is scanned;
        // isShown skips windows that are attached but hidden.
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            View tips = view(root, "gm_resourcesdialog_text");
            if (tips != null && root.isShown()) {
                return text(tips);
            }
        }
        return null;
    }

    private static GiftBean gift(String name, int amount, String icon, String desc) {
        GiftBean gift = new GiftBean();
        gift.setName(name);
        gift.setAmount(amount);
        gift.setIcon(Api.BASE_URL + "/img/" + icon);
        gift.setDesc(desc);
        return gift;
    }
}
