/*
 * Drives ResourcesStoreDialog the way an outside caller would, rather than through
 * openResourcesStore. openPavilion enters a server, builds the dialog, registers its content view
 * with UIUtils and shows it, then fetches the goods list through HttpFactory and passes only its
 * "data" object to parseResourcesItemData; each test then works on the dialog's contentView kept
 * in store. spin and newTips find RewardTipsView windows through Robolectric's window-manager
 * shadow and use lastTips so a tips view is never reported twice. NATIVE graphics mode makes
 * View.draw produce real pixels, which the progress-bar check reads.
 */
package com.caldavel.gmsupersdk.resstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caldavel.base.HttpFactory;
import com.caldavel.gmsupersdk.base.GMHelper;
import com.caldavel.gmsupersdk.constant.Api;
import com.caldavel.gmsupersdk.dialog.ResourcesStoreDialog;
import com.caldavel.gmsupersdk.util.adaptation.UIUtils;
import com.caldavel.gmsupersdk.view.RewardTipsView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;

/** ResourcesStoreDialog constructed by a caller and given the goods list's items (res/goods_1.json). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResourcesPavilionTest extends ResStoreTestBase {

    /**
     * Set only by openPavilion, so every test calls that first.
     */
    private View store;
    /**
     * Compared by identity in newTips, so a tips view still attached from an earlier spin is not
     * returned again.
     */
    private RewardTipsView lastTips;

    /** As a caller would: construct, scale and show the dialog, fetch the goods list and pass its data. */
    private void openPavilion() throws Exception {
        enterServer();
        ResourcesStoreDialog dialog = new ResourcesStoreDialog(activity, v -> { });
        UIUtils.getInstance(activity).register(dialog.contentView);
        dialog.show();
        Map<String, Object> params = new HashMap<>();
        params.put("game_id", GMHelper.getInfo().getGame_id());
        params.put("role_id", GMHelper.getInfo().getRole_id());
        params.put("server_id", GMHelper.getInfo().getServer_id());
        // One-element array so the anonymous callback can write a result that this method reads
        // after settle.
        String[] answer = new String[1];
        HttpFactory.getDataAsync(Api.RESOURCES_GOODS_NEW_LIST, params, new HttpFactory.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                answer[0] = response;
            }
        });
        // answer[0] is read only after this settle, which the code relies on to have delivered the
        // response.
        settle();
        // Only the response's "data" object is handed over, re-serialised as a string.
        dialog.parseResourcesItemData(new JSONObject(answer[0]).getJSONObject("data").toString());
        settle();
        store = dialog.contentView;
    }

    /** Taps a spin button and lets the wheel turn; the reward tips then shown. */
    private RewardTipsView spin(String button) throws Exception {
        tap(store, button);
        return newTips();
    }

    /** The reward tips shown since the last call (waiting up to 4 s), or null. */
    private RewardTipsView newTips() {
        // 40 rounds of 100 ms give up to 4 s of main-looper time for the wheel to stop and the
        // tips to appear.
        for (int i = 0; i < 40; i++) {
            for (View v : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
                if (v instanceof RewardTipsView && v != lastTips) {
                    // Records the tips as lastTips and returns it in one step.
                    return lastTips = (RewardTipsView) v;
                }
            }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // Callers dereference the result, so a missing tips view fails the test with an exception.
        return null;
    }

    /** Buy (an order, billing unpaid), claim coin and keys, one spin and five spins on each wheel. */
    @Test
    public void buyClaimAndSpinBothWheels() throws Exception {
        openPavilion();
        assertEquals("6元购买", text(store, "gm_resources_wxzyg_item1_buybutton"));
        tap(store, "gm_resources_wxzyg_item1_buybutton");
        assertTrue(payLog().contains("good_id=r1, good_name=600元宝, money=6.0"));
        // The buy button stays shown, because the pay call leaves the order unpaid.
        assertTrue(view(store, "gm_resources_wxzyg_item1_buybutton").isShown());

        assertEquals("领取福利转盘钥匙×6", text(store, "gm_resources_wxzyg_item2_button2"));
        // Each claim button is disabled after its own tap.
        for (String button : new String[]{"button1", "button2", "button3"}) {
            tap(store, "gm_resources_wxzyg_item2_" + button);
            assertFalse(view(store, "gm_resources_wxzyg_item2_" + button).isEnabled());
        }

        // Each wheel starts with 6 keys. One spin leaves 5, and the five-spin button leaves 6 − 1
        // − 5 = 0. The tips hold one child per prize plus one: 2 children for one prize and 6 for
        // five. getChildAt(1) further down is the first prize text.
        for (String wheel : new String[]{"flzp", "cjzp"}) {
            tap(store, "gm_resources_rb_" + wheel);
            assertEquals("6", text(store, "gm_resources_" + wheel + "_keynum"));
            RewardTipsView one = spin("gm_resources_" + wheel + "_onebutton");
            assertEquals(2, one.getChildCount());
            assertEquals("5", text(store, "gm_resources_" + wheel + "_keynum"));
            RewardTipsView five = spin("gm_resources_" + wheel + "_tenbutton");
            assertEquals(6, five.getChildCount());
            assertEquals("0", text(store, "gm_resources_" + wheel + "_keynum"));
        }
        assertTrue(text(store, "gm_resources_flzp_rewardmessage_otherporp").startsWith("玩家 剑心 获得神兵"));
    }

    /** Claims the server refuses (made elsewhere since the list came) leave their buttons as they were. */
    @Test
    public void refusedClaimsLeaveTheirButtons() throws Exception {
        openPavilion();
        for (String thing : new String[]{"is_coin#r2", "is_welfare#r2", "is_superwelfare#r2"}) {
            // Marks all three claims for role "1/r1" as already made on the server after the list
            // was fetched, so the dialog's cached state is out of date.
            server.claim("1/r1", thing);
        }
        for (String button : new String[]{"button1", "button2", "button3"}) {
            tap(store, "gm_resources_wxzyg_item2_" + button);
            assertTrue(view(store, "gm_resources_wxzyg_item2_" + button).isEnabled());
            assertEquals("已领取", ShadowToast.getTextOfLatestToast());
        }
    }

    /** The super wheel's progress bar fills with the spins it asks for; then a tap on it gives the super prop. */
    @Test
    public void progressBarFillsAndGivesTheSuperProp() throws Exception {
        openPavilion();
        // Only the third claim is made here, and that is enough for the spins on the super wheel
        // below.
        tap(store, "gm_resources_wxzyg_item2_button3");
        tap(store, "gm_resources_rb_cjzp");
        assertEquals("超级道具:神兵*1", text(store, "gm_resources_cjzp_superporp_name"));
        View bar = view(store, "gm_resources_cjzp_progressbar");
        // The bar's middle pixel is one colour before any spin and the other after one spin plus
        // five; middlePixel draws the whole view.
        assertEquals(0xFF6D4C41, middlePixel(bar));
        spin("gm_resources_cjzp_onebutton");
        spin("gm_resources_cjzp_tenbutton");
        assertEquals(0xFFFFC107, middlePixel(bar));
        bar.performClick();
        settle();
        assertEquals("神兵×1", ((TextView) newTips().getChildAt(1)).getText().toString());
    }

    /** A tap on a wheel shows that prize (the centre: the super prize); a spin without keys shows the server's refusal. */
    @Test
    public void wheelTapShowsThePrizeAndSpinWithoutKeysIsRefused() throws Exception {
        openPavilion();
        tap(store, "gm_resources_rb_flzp");
        View wheel = view(store, "gm_resources_flzp_lottery");
        // The wheel is drawn as a 3×3 grid of square cells centred in the view. For a 300×360
        // view, cell = 100, left = 0 and top = 30, so the top-middle cell's centre is (150, 80)
        // and the centre cell's is (150, 180).
        float cell = Math.min(wheel.getWidth(), wheel.getHeight()) / 3f;
        float left = (wheel.getWidth() - 3 * cell) / 2;
        float top = (wheel.getHeight() - 3 * cell) / 2;
        assertEquals("钻石*10", touch(wheel, left + cell * 1.5f, top + cell / 2));
        assertEquals("神兵*1", touch(wheel, left + cell * 1.5f, top + cell * 1.5f));

        // No claim is made in this test, so the wheel has no keys and the spin is refused.
        tap(store, "gm_resources_flzp_onebutton");
        assertEquals("钥匙不足", ShadowToast.getTextOfLatestToast());
        assertEquals("0", text(store, "gm_resources_flzp_keynum"));
    }

    /** Presses the wheel at (x, y); the text of the prize tip that shows. */
    private String touch(View wheel, float x, float y) {
        // ACTION_DOWN alone must show the prize popup; the popup is checked before ACTION_UP is
        // sent.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        PopupWindow popup = ((ShadowApplication) Shadow.extract(activity.getApplication())).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        // The text is read from the popup's content view after ACTION_UP.
        return text(popup.getContentView(), "gm_resourcesdialog_text");
    }

    private static int middlePixel(View v) {
        // Bitmap.createBitmap throws on a zero width or height, so the view must already be laid
        // out with a size.
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        return bitmap.getPixel(v.getWidth() / 2, v.getHeight() / 2);
    }
}
