/*
 * Opens the store either through the game's openGMStore call or by building NewGMStoreDialog
 * directly, then checks which tabs show, which tab starts checked, and the claim flows of the GM
 * and VIP tabs. Claim results are read from the hint views appended to a tab's root through
 * lastHint, and from the isPurchased entries in the dialog's gm_realData and vip_realData lists.
 * Each list row's tappable view is its "rootView" child. The top-up and close tests check that the
 * store hides, and the logout test checks that it is destroyed.
 */
package com.caldavel.gmsupersdk.gmstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import com.caldavel.gmsupersdk.base.GMHelper;
import com.caldavel.gmsupersdk.constant.Api;
import com.caldavel.gmsupersdk.dialog.NewGMStoreDialog;
import com.caldavel.server.StoreServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The store opens with its tabs, the GM and VIP claims, top-up, close and logout. */
@RunWith(RobolectricTestRunner.class)
public class StoreTabsTest extends GmStoreTestBase {

    @Test
    public void openGMStoreShowsTheListedTabsOnTheLimitedTab() throws Exception {
        enterServer();
        NewGMStoreDialog store = openStore();
        assertTrue(store.isShow());
        // For the tab list the server sends, these five tabs show and the month-card tab is
        // hidden.
        for (String tab : new String[]{"gmBtn", "vipstoreBtn", "xianshiBtn", "levelBtn", "daijinBtn"}) {
            assertEquals(tab, View.VISIBLE, view(store, tab).getVisibility());
        }
        assertEquals(View.GONE, view(store, "monthCardBtn").getVisibility());
        assertEquals(id("xianshiBtn"), ((RadioGroup) view(store, "gm_gmstore_tab_rg")).getCheckedRadioButtonId());
        assertTrue(store.is128Show && store.videoShow);
        assertEquals("今日限时礼包", text(view(store, "titleTv")));
        assertEquals(2, ((AdapterView<?>) view(store, "xianshiListview")).getCount());
    }

    @Test
    public void withoutARoleUploadTheStoreStaysClosed() throws Exception {
        activity.login();
        // A login answer of "{}" uploads no role, so openGMStore never creates a dialog.
        activity.onLoginRsp("{}");
        activity.doFunction("openGMStore", "{}");
        settle();
        assertNull(GMHelper.geApi().gmdialog);
    }

    @Test
    public void theTabShownIsTheOneAskedForElseTheLimitedTab() throws Exception {
        enterServer();
        // The arguments are the tab ids as a JSON array, the tab asked for, and null; asking for
        // "" falls back to the limited tab.
        NewGMStoreDialog store = new NewGMStoreDialog(activity, "[\"1\",\"2\",\"3\"]", "", null);
        assertEquals(NewGMStoreDialog.XIANSHI_STORE, store.currentIndex);
        // Asking for "8" checks the level tab, and with this list the limited tab is hidden.
        store = new NewGMStoreDialog(activity, "[\"2\",\"8\",\"11\"]", "8", null);
        assertEquals(id("levelBtn"), ((RadioGroup) view(store, "gm_gmstore_tab_rg")).getCheckedRadioButtonId());
        assertEquals(View.GONE, view(store, "xianshiBtn").getVisibility());
        assertFalse(store.is128Show || store.videoShow);
        // Asking for "1" makes the GM store the current tab.
        store = new NewGMStoreDialog(activity, "[\"1\",\"4\",\"9\"]", "1", null);
        assertEquals(NewGMStoreDialog.GM_STORE, store.currentIndex);
        assertTrue(store.is128Show && store.videoShow);
        settle();
    }

    @Test
    public void gmLevelIsClaimedOnceAndAnUnreachedLevelIsRefused() throws Exception {
        enterServer();
        NewGMStoreDialog store = openStore();
        tap(store, "gmBtn");
        // The GM tab lists two levels.
        assertEquals(2, store.gm_list1.size());
        assertEquals("金币", text(view(store, "gm_descNameTv")));
        // Tapping the second item of the level's grid moves the description to that item.
        row(store, "gm_lv2", 1).performClick();
        assertEquals("强化石", text(view(store, "gm_descNameTv")));

        // The first claim marks the chosen item as purchased, and a second claim on the same level
        // gets the already-claimed hint.
        tap(store, "gm_pay_btn");
        assertEquals("1", store.gm_realData.get(0).get("isPurchased"));
        tap(store, "gm_pay_btn");
        assertEquals("该档位已领取", lastHint(view(store, "gm_pay_btn")));

        // The second level is not reached yet: the claim is refused, and gm_realData now holds
        // that level's unclaimed item.
        row(store, "gm_lv1", 1).performClick();
        tap(store, "gm_pay_btn");
        assertEquals("还未达到开启要求", lastHint(view(store, "gm_pay_btn")));
        assertEquals("0", store.gm_realData.get(0).get("isPurchased"));

        // the claimed level, chosen again, is refused at once, without asking the server
        row(store, "gm_lv1", 0).performClick();
        // Clicked without a settle, because the refusal needs no server answer.
        view(store, "gm_pay_btn").performClick();
        assertEquals(activity.getString(activity.getResources().getIdentifier("gm_djylq", "string", activity.getPackageName())),
                lastHint(view(store, "gm_pay_btn")));
    }

    @Test
    public void aLevelWithoutItemsSelectsNothingToClaim() throws Exception {
        // Serves the stored gm.json with every level marked unclaimed and the second level's items
        // removed.
        server.route(Api.GM_INDEX_NEW, call -> {
            JSONObject data = new JSONObject(StoreServer.data("gm/gm.json"));
            JSONArray list = data.getJSONArray("list");
            for (int i = 0; i < list.length(); i++) {
                list.getJSONObject(i).put("is_get", 0);
            }
            list.getJSONObject(1).put("items", new JSONArray());
            return StoreServer.ok(data);
        });
        enterServer();
        NewGMStoreDialog store = openStore();
        tap(store, "gmBtn");
        row(store, "gm_lv1", 1).performClick();
        // Choosing the empty level leaves nothing selected, so paying only prompts for an item
        // with a toast.
        assertTrue(store.gm_realData.isEmpty());
        tap(store, "gm_pay_btn");
        assertEquals("请选择要购买的道具", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void vipLevelIsClaimedOnceWithItsHintsInTheVipTab() throws Exception {
        enterServer();
        NewGMStoreDialog store = openStore();
        tap(store, "gmBtn");
        tap(store, "vipstoreBtn");
        assertEquals("VIP1礼包", store.vip_list1.get(0).get("title"));
        tap(store, "vip_pay_btn");
        assertEquals("1", store.vip_realData.get(0).get("isPurchased"));
        // VIP claims report through hints in the VIP tab, not through toasts.
        assertEquals("领取成功", lastHint(view(store, "vip_pay_btn")));
        tap(store, "vip_pay_btn");
        assertEquals("该档位已领取", lastHint(view(store, "vip_pay_btn")));
    }

    @Test
    public void topUpClosesTheStoreAndTellsTheGame() throws Exception {
        enterServer();
        NewGMStoreDialog store = openStore();
        tap(store, "vipstoreBtn");
        tap(store, "vip_topUpBtn");
        assertFalse(store.isShow());
        // The game is told of the top-up by a message with code 212.
        assertEquals(212, last().getInt("code"));
    }

    @Test
    public void closeButtonClosesTheStoreAndLogoutDestroysIt() throws Exception {
        enterServer();
        NewGMStoreDialog store = openStore();
        // Closing only hides the store; openStore shows the same kind of dialog again.
        tap(store, "closeBtn");
        assertFalse(store.isShow());
        store = openStore();
        assertTrue(store.isShow());
        // Logout both hides the store and clears GMHelper's dialog reference.
        activity.logout();
        settle();
        assertFalse(store.isShow());
        assertNull(GMHelper.geApi().gmdialog);
    }

    /** Row i of a list or grid of the store (the view that takes the tap). */
    private View row(NewGMStoreDialog store, String list, int i) {
        // Takes the "rootView" inside child i, since that view handles the tap.
        return ((ViewGroup) view(store, list)).getChildAt(i).findViewById(id("rootView"));
    }

    /** The text of the newest hint added to the tab that holds the view (its root is "rootView"). */
    private String lastHint(View inTab) {
        View v = inTab;
        // Climbs parents up to the tab's "rootView"; the newest hint is that root's last child.
        while (v.getId() != id("rootView")) {
            v = (View) v.getParent();
        }
        ViewGroup root = (ViewGroup) v;
        return text(root.getChildAt(root.getChildCount() - 1));
    }
}
