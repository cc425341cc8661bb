/*
 * Exercises MainActivity's game-facing entry points through GameTestBase's activity and
 * controller, and reads each reply to the game through received() and last(). The areas covered
 * are package ids and the splash, first-run file cleanup, the login gate on later calls, pay,
 * logout and role uploads, exit and restart, the back key, fixed getters, the clipboard, photo and
 * crop results, saved view state and lifecycle callbacks. ExitRecordingActivity replaces
 * MainActivity wherever exitApplication would run, so the exits can be counted.
 */
package com.pelvero.cqbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.supersdk.common.listen.GameInforListen;
import com.supersdk.presenter.SuperHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameCallsTest extends GameTestBase {

    /**
     * The first child of the content root, which these tests treat as the game's container, with
     * the splash at index 0.
     */
    private ViewGroup unityView() {
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void startReadsPackageIdsAndShowsTheSplash() {
        assertEquals("2001", activity.getGameId());
        assertEquals("101", activity.getPackageId());
        ImageView splash = (ImageView) unityView().getChildAt(0);
        assertTrue(((AnimationDrawable) splash.getBackground()).isRunning());
    }

    @Test
    public void firstRunCleanupRunsOncePerVersion() throws Exception {
        // Both files are created before each launch, so their removal shows the cleanup ran.
        Application app = RuntimeEnvironment.getApplication();
        File update = new File(app.getExternalFilesDir(null), "luaupdate.unity3d");
        File dll = new File(app.getFilesDir(), "Assembly-CSharp.dll");
        new FileOutputStream(update).close();
        new FileOutputStream(dll).close();
        Robolectric.buildActivity(MainActivity.class).setup();
        // The preference set by an earlier launch in the base setup marks this version as already
        // run, so the files survive.
        assertTrue("not the first run of this version", update.exists() && dll.exists());

        // The preference name carries the version name and code that the getters below report
        // (1.0.16 and 16). Clearing it makes the next launch count as a first run.
        app.getSharedPreferences("FirstRun_1.0.16_16", Context.MODE_PRIVATE).edit().clear().commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(update.exists());
        assertFalse(dll.exists());
    }

    @Test
    public void loginAnswersCodeOneWithTheLoginParams() throws Exception {
        activity.login();
        JSONObject reply = last();
        assertEquals(1, reply.getInt("code"));
        JSONObject params = reply.getJSONObject("loginParams");
        assertEquals(reply.getString("userid"), params.getString("super_user_id"));
        assertEquals("2001", params.getString("game_id"));
        assertFalse(params.getString("session_id").isEmpty());
    }

    @Test
    public void gatedCallsWaitForTheConfirmedLogin() throws Exception {
        activity.login();
        // Calls made before a valid onLoginRsp produce no reply; "not json" does not count as
        // confirming the login.
        int count = received().size();
        activity.onLoginRsp("not json");
        activity.pay("{\"price\":6}");
        activity.logout();
        activity.doFunction("canEnterServer", "{\"serverId\":\"7\"}");
        assertEquals(count, received().size());

        // "{}" is accepted as the confirmation. After it, canEnterServer answers code 211 with
        // serverId parsed from the string "7" into the int 7.
        activity.onLoginRsp("{}");
        activity.doFunction("canEnterServer", "{\"serverId\":\"7\",\"serverName\":\"S7\"}");
        JSONObject reply = last();
        assertEquals(211, reply.getInt("code"));
        assertEquals(7, reply.getInt("serverId"));
        assertTrue(reply.getBoolean("canEnter"));
    }

    @Test
    public void payIsUnpaidUnlessTheBillingAnswersPaid() throws Exception {
        enterServer();
        activity.pay("{\"bill\":\"B1\",\"pId\":\"p1\",\"pName\":\"Gems\",\"price\":6,\"roleId\":\"r1\"}");
        // Outside PaidBilling.during the reply code is 11, and inside it 10.
        assertEquals(11, last().getInt("code"));
        PaidBilling.during(() -> activity.pay("{\"bill\":\"B2\",\"pId\":\"p1\",\"pName\":\"Gems\",\"price\":6.5}"));
        assertEquals(10, last().getInt("code"));
    }

    @Test
    public void logoutAnswersCodeFourAndClearsTheRole() throws Exception {
        enterServer();
        int count = received().size();
        activity.logout();
        settle();
        // Logout sends exactly one reply, code 4, and the remark is cleared. A pay after it also
        // answers code 4 instead of going through.
        assertEquals(count + 1, received().size());
        assertEquals(4, last().getInt("code"));
        assertNull(SuperHelper.geApi().getGameHandle().getRemark());
        activity.pay("{\"price\":6}");
        assertEquals(4, last().getInt("code"));
    }

    private String uploaded() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Searches broadcasts newest first, so the most recent role upload wins; returns null if
        // none has been sent.
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (GameInforListen.ACTION_SUCCESS.equals(sent.get(i).getAction())) {
                return sent.get(i).getStringExtra("data");
            }
        }
        return null;
    }

    @Test
    public void roleUploadMapsTheTypeGuildAndVip() throws Exception {
        enterServer();
        String role = uploaded();
        assertTrue(role, role.contains("role_type=enterserver") && role.contains("partyName=暂无") && role.contains("vip=1"));
        // The trailing comma makes the match exact: "role_level=15" would also match a level of
        // 150.
        assertTrue(role, role.contains("role_level=15,"));

        activity.sendUserInfo("upgradeRole", "{\"roleLv\":\"45\",\"vipLv\":3,\"guildName\":\"Wolves\"}");
        role = uploaded();
        assertTrue(role, role.contains("role_type=levelup") && role.contains("partyName=Wolves") && role.contains("vip=3"));
        assertTrue(role, role.contains("role_level=45,"));

        activity.sendUserInfo("createRole", "{\"guildName\":\"unknown\"}");
        assertTrue(uploaded().contains("role_type=createrole, "));

        activity.sendUserInfo("levelUp", "{\"roleLv\":99}");
        // "levelUp" is not a type the activity maps, so the newest upload is still the earlier
        // createrole one.
        assertTrue("an unknown type uploads nothing", uploaded().contains("role_type=createrole, "));
    }

    @Test
    public void exitConfirmEndsTheGameAndCancelLeavesItRunning() {
        ExitRecordingActivity game = Robolectric.buildActivity(ExitRecordingActivity.class).setup().get();
        game.showSDKExit();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button leaves exits at 0, and the positive one raises it to 1.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, game.exits);

        game.showSDKExit();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, game.exits);
    }

    @Test
    public void restartSetsAnAlarmForMainActivityThenExits() {
        ExitRecordingActivity game = Robolectric.buildActivity(ExitRecordingActivity.class).setup().get();
        game.restartApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE));
        // The alarm's PendingIntent is checked to relaunch MainActivity, and exitApplication runs
        // once afterwards.
        Intent relaunch = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());
        assertEquals(1, game.exits);
    }

    @Test
    public void backKeyUpSendsCode201AndEveryBackKeyIsConsumed() throws Exception {
        int count = received().size();
        // Both key events return true. Only ACTION_UP sends a reply (code 201), and the activity
        // does not finish.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(count, received().size());
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        JSONObject reply = last();
        assertEquals(201, reply.getInt("code"));
        assertEquals("SDK", reply.getString("SDKName"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void gettersAnswerFromTheManifestAndTheFixedValues() {
        assertEquals("{'name':'cqbtAndroid'}", activity.getSDKInfo());
        assertEquals("逆火苍穹", activity.getAppName());
        assertEquals("1.0.16", activity.getAppVersionName());
        assertEquals(16, activity.getAppVersionCode());
        assertEquals(16, activity.getAppVersion());
        assertEquals("101", activity.getChannel());
        assertEquals("cn.fxzk", activity.getAppId());
        assertEquals("known", activity.getBasebandVer());
        assertFalse(activity.playIntroVideo());
    }

    @Test
    public void copyTextToClipboardPutsTheText() {
        activity.copyTextToClipboard("player-r1");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("player-r1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void hideSplashRemovesItOnceAndReadsTheDeviceId() {
        int children = unityView().getChildCount();
        // A second hideSplash removes nothing more, and getDeviceId_2 returns the same non-empty
        // id both times.
        activity.hideSplash();
        assertEquals(children - 1, unityView().getChildCount());
        String id = activity.getDeviceId_2();
        assertFalse(id.isEmpty());
        activity.hideSplash();
        assertEquals(children - 1, unityView().getChildCount());
        assertEquals(id, activity.getDeviceId_2());
    }

    @Test
    public void albumPickStartsTheCropAndTheCropReachesTheGame() throws Exception {
        // A result of 171 with a URI shows a dialog. The crop activity is started with the same
        // URI only after real time passes, which is why the test uses Thread.sleep before settle
        // rather than idling the looper. The dialog is then hidden.
        activity.onActivityResult(171, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Thread.sleep(1300);
        settle();
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Uri.parse("content://media/1"), crop.getData());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        File cropped = new File(activity.getExternalFilesDir(null), "camera_crop.jpg");
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            out.write(1);
        }
        // A result of 173 with no data reports the absolute path of camera_crop.jpg, which must
        // already exist in the external files dir.
        activity.onActivityResult(173, Activity.RESULT_OK, null);
        assertEquals(cropped.getAbsolutePath(), last().getString("cropPath"));
    }

    @Test
    public void cancelledPhotoToastsWhichStepFailed() {
        // Each cancelled request code shows its own toast text.
        activity.onActivityResult(172, Activity.RESULT_CANCELED, null);
        assertEquals("拍照失败", ShadowToast.getTextOfLatestToast());
        activity.onActivityResult(171, Activity.RESULT_CANCELED, null);
        assertEquals("选取照片失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedStateKeepsTheWindowsViews() {
        CheckBox box = new CheckBox(activity);
        // Android saves view state only for views with an id, so the CheckBox needs one for its
        // checked state to come back from the bundle.
        box.setId(4242);
        unityView().addView(box);
        box.setChecked(true);
        Bundle state = new Bundle();
        controller.saveInstanceState(state);
        box.setChecked(false);
        controller.restoreInstanceState(state);
        assertTrue(box.isChecked());
    }

    @Test
    public void everyCallbackReachesTheSdkWithoutFailing() {
        Bundle state = new Bundle();
        // Runs a full pause-to-resume cycle plus the other callbacks; the test passes if none
        // throws and the SDK still holds an activity.
        controller.pause().saveInstanceState(state).stop().restart().start().resume();
        activity.onNewIntent(new Intent());
        activity.onConfigurationChanged(new Configuration());
        activity.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertNotNull(SuperHelper.geApi().getActivity());
    }
}
