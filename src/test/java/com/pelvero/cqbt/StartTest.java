/*
 * Checks that starting MainActivity, done by GameTestBase before each test, reports init success
 * to the game, creates the GM helper's API and attaches the lifecycle fragment.
 */
package com.pelvero.cqbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.caldavel.gmsupersdk.base.GMHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends GameTestBase {

    @Test
    public void startTellsTheGameInitDoneAndStartsTheStoreSdk() throws Exception {
        // received() counts only messages after setup began, so index 0 is the activity's first
        // message; none arriving fails here.
        JSONObject first = received().get(0);
        assertEquals(0, first.getInt("code"));
        assertEquals("ZkhdSDK", first.getString("SDKName"));
        assertTrue(activity.isInitSuccess());
        assertNotNull(GMHelper.geApi());
        assertNotNull(activity.getFragmentManager().findFragmentByTag("LifeCycleFragment"));
    }
}
