package com.pelvero.cqbt;

import com.caldavel.gmsupersdk.base.GMHelper;
import com.caldavel.server.StoreServer;
import com.pelvero.game.GameScript;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts MainActivity as the game does, with the store's server stand-in, and reads the messages the
 * game receives from then on.
 */
public abstract class GameTestBase {

    protected static final String ROLE = "{\"serverId\":\"1\",\"serverName\":\"S1\",\"roleId\":\"r1\",\"roleName\":\"Hero\","
            + "\"roleLv\":15,\"vipLv\":0,\"guildName\":\"\",\"combat\":\"100\",\"gold\":\"5\"}";

    protected StoreServer server;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    private int seen;

    @Before
    public void startGame() throws Exception {
        Field sdk = GMHelper.class.getDeclaredField("sdk");
        sdk.setAccessible(true);
        sdk.set(null, null);
        GMHelper.infor = null;
        server = StoreServer.start();
        serverStarted();
        seen = UnityPlayer.messages().size();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        settle();
    }

    /** Runs once the server is up, before the game starts: a test may change its answers here. */
    protected void serverStarted() {
    }

    @After
    public void stopGame() throws Exception {
        activity.logout();
        settle();
        server.stop();
    }

    protected static void settle() throws InterruptedException {
        GameScript.settle(5);
    }

    /** The messages the game received since the start of the test. */
    protected List<JSONObject> received() throws Exception {
        List<JSONObject> list = new ArrayList<>();
        List<String> all = UnityPlayer.messages();
        for (String m : all.subList(seen, all.size())) {
            list.add(new JSONObject(m));
        }
        return list;
    }

    protected JSONObject last() throws Exception {
        List<JSONObject> list = received();
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /** Signs in, confirms the login and uploads the role, as the game does on entering a server. */
    protected void enterServer() throws Exception {
        activity.login();
        activity.onLoginRsp("{}");
        activity.sendUserInfo("loginRole", ROLE);
        settle();
    }
}
