/*
 * Covers the timed features that start once a server is entered: the store hint, the luck gift
 * pack, the level tips after a level-up, the cached ad video, and the online-time counter. Waits
 * go through waitFor and changed, which settle repeatedly until a dialog shows or a text differs.
 * Online time is measured by counting log entries under the tag "在线时长:" while the looper is idled
 * and the activity is paused and resumed.
 */
package com.caldavel.gmsupersdk.gmstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.AdapterView;
import android.widget.RadioGroup;
import android.widget.VideoView;

import com.caldavel.gmsupersdk.base.GMHelper;
import com.caldavel.gmsupersdk.constant.Config;
import com.caldavel.gmsupersdk.dialog.LevelTipsDialog;
import com.caldavel.gmsupersdk.dialog.LuckDialog;
import com.caldavel.gmsupersdk.dialog.NewGMStoreDialog;
import com.caldavel.gmsupersdk.dialog.VideoAdDialog;
import com.caldavel.gmsupersdk.util.GmStoreSpUtil;
import com.caldavel.gmsupersdk.view.StoreHnitView;
import com.supersdk.presenter.GameHandle;
import com.supersdk.presenter.SuperHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/** The store hint, the gift pack, the level tips, the ad video and the online time. */
@RunWith(RobolectricTestRunner.class)
public class TimersTest extends GmStoreTestBase {

    @Test
    public void storeHintComesAtTheShopTimeCountsDownAndOpensTheStore() throws Exception {
        enterServer();
        StoreHnitView hint = waitFor(StoreHnitView.class, 6);
        // The time text starts empty; the first changed waits for the countdown text and the
        // second waits for it to tick.
        String left = changed(view(hint, "gm_store_hnit_time"), "");
        assertTrue(left, left.endsWith("秒后自动关闭"));
        assertNotEquals(left, changed(view(hint, "gm_store_hnit_time"), left));
        view(hint, "gm_store_hnit_open").performClick();
        settle();
        assertFalse(hint.isShowing());
        assertTrue(GMHelper.geApi().gmdialog.isShow());
    }

    @Test
    public void storeHintShowsOncePerRolePerDay() throws Exception {
        Calendar now = Calendar.getInstance();
        // Marks today as already shown for this role, keyed as role.month.day; 1 is added because
        // Calendar months start at 0.
        GmStoreSpUtil.put(activity, "r1." + (now.get(Calendar.MONTH) + 1) + "." + now.get(Calendar.DAY_OF_MONTH), true);
        enterServer();
        assertNull(waitFor(StoreHnitView.class, 5));
    }

    @Test
    public void aSecondLoginWithoutLogoutStartsTheHintTimeAgain() throws Exception {
        enterServer();
        // Entering again without logging out must still bring the hint within six seconds.
        enterServer();
        assertNotNull(waitFor(StoreHnitView.class, 6));
    }

    @Test
    public void noHintWithoutTheSessionToken() throws Exception {
        enterServer();
        // Reflection blanks GameHandle's private token after entering, and then no hint follows.
        Field token = GameHandle.class.getDeclaredField("token");
        token.setAccessible(true);
        token.set(SuperHelper.geApi().getGameHandle(), "");
        assertNull(waitFor(StoreHnitView.class, 5));
    }

    @Test
    public void giftPackComesAtTheLuckTimeAndIsClaimedOnce() throws Exception {
        enterServer();
        // The luck gift pack comes later than the store hint, so the wait is up to twelve seconds.
        LuckDialog luck = waitFor(LuckDialog.class, 12);
        assertNotNull(luck);
        settle();
        assertEquals("幸运礼包 - 幸运玩家专属奖励", text(view(luck, "gm_luck_title")));
        assertEquals(1, ((AdapterView<?>) view(luck, "gm_luck_gridview")).getCount());
        view(luck, "gm_luck_get").performClick();
        settle();
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        assertFalse(luck.isShowing());
        // The claim is recorded under luck/luck, which keeps it apart from the daily luck/day
        // claim.
        assertTrue(server.claimed("1/r1", "luck/luck"));
    }

    @Test
    public void levelupInTheRangeBringsTheLevelTipsWhoseGoOpensTheLevelTab() throws Exception {
        enterServer();
        // ROLE is at level 15: raising it to 30 brings no tips, while raising it to 16 brings
        // them.
        activity.sendUserInfo("upgradeRole", ROLE.replace("\"roleLv\":15", "\"roleLv\":30"));
        settle();
        assertNull(showing(LevelTipsDialog.class));
        activity.sendUserInfo("upgradeRole", ROLE.replace("\"roleLv\":15", "\"roleLv\":16"));
        settle();
        LevelTipsDialog tips = showing(LevelTipsDialog.class);
        assertEquals(2, ((AdapterView<?>) view(tips, "gm_store_level_gridview")).getCount());
        view(tips, "gm_store_level_go").performClick();
        settle();
        assertFalse(tips.isShowing());
        NewGMStoreDialog store = GMHelper.geApi().gmdialog;
        assertTrue(store.isShow());
        assertEquals(id("levelBtn"), ((RadioGroup) view(store, "gm_gmstore_tab_rg")).getCheckedRadioButtonId());
    }

    @Test
    public void adVideoIsDownloadedOnceAndPlayedFromTheCache() throws Exception {
        enterServer();
        GMHelper.geApi().downLoadAdVideo();
        // Two settles let the download finish and be recorded.
        settle();
        settle();
        File video = new File(Config.getInstance().getLocalAdVideoPath());
        assertTrue(video.length() > 0);
        String url = "http://gmstore.caldavel.com/video/gm_ad.mp4";
        // The source URL is stored under AD_VIDEO_SP_KEY once the file is saved.
        assertEquals(url, GmStoreSpUtil.get(activity, Config.getInstance().getAD_VIDEO_SP_KEY(), ""));

        NewGMStoreDialog store = openStore();
        tap(store, "daijinBtn");
        // The ad button only shows after the daily gift is claimed.
        tap(store, "gm_resources_day_button");
        tap(store, "gm_resources_ad_button");
        VideoAdDialog ad = showing(VideoAdDialog.class);
        VideoView player = view(ad, "gm_video_ad_video");
        // The player is given the local cached path, not the URL.
        assertEquals(video.getPath(), shadowOf(player).getVideoPath());
    }

    @Test
    public void onlineTimeCountsWhileTheGameIsInFrontAndStepsEveryThree() throws Exception {
        enterServer();
        int before = steps();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        int counted = steps();
        // Three seconds in front must log at least one new step.
        assertTrue(counted > before);
        // While the game is paused and stopped, four seconds pass with no step logged.
        controller.pause().stop();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(counted, steps());
        controller.restart().resume();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(steps() > counted);
    }

    private static int steps() {
        // Each logged entry under that tag counts as one step.
        return ShadowLog.getLogsForTag("在线时长:").size();
    }
}
