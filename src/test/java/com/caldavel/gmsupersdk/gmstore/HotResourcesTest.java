/*
 * Checks the hot-resource update that runs while the game starts, under three setups chosen by the
 * running test's method name. startGame records the installed resources version before the base
 * start runs: "1.0.2" for tests whose name begins with "equal", "0" for the rest. serverStarted
 * gives the resources zip route a null answer for tests whose name begins with "failed". Each test
 * only inspects the files directory and the recorded version once start has finished.
 */
package com.caldavel.gmsupersdk.gmstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.caldavel.gmsupersdk.constant.Api;
import com.caldavel.gmsupersdk.constant.Config;
import com.pelvero.cqbt.GameTestBase;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** At the start the hot resources are updated when the server's version is newer. */
@RunWith(RobolectricTestRunner.class)
public class HotResourcesTest extends GameTestBase {

    /**
     * Read in both startGame and serverStarted, so renaming a test can change which setup it runs
     * under.
     */
    @Rule
    public TestName name = new TestName();

    /** The version the installed resources have when the game starts ("0": none yet). */
    @Before
    @Override
    public void startGame() throws Exception {
        // Has to be set before super.startGame, since the version check runs during start.
        Config.getInstance().setResourcesVersion(name.getMethodName().startsWith("equal") ? "1.0.2" : "0");
        super.startGame();
    }

    /** For the failed download: the server has no resources zip. */
    @Override
    protected void serverStarted() {
        if (name.getMethodName().startsWith("failed")) {
            // Only the zip path gets a null answer; any other route the update uses is left as the
            // base server serves it.
            server.route(Api.HOT_RESOURCES_PATH + "/HotResources.zip", call -> null);
        }
    }

    @Test
    public void newerVersionIsDownloadedUnzippedAndApplied() throws Exception {
        File resources = new File(activity.getFilesDir(), "Resources");
        assertTrue(new File(resources, "img/luck_bg.png").isFile());
        assertTrue(new File(resources, "version.txt").isFile());
        // After a successful update the recorded version matches the version the server offered.
        assertEquals("1.0.2", Config.getInstance().getResourcesVersion());
    }

    @Test
    public void failedDownloadRecordsNoVersionSoTheNextStartTriesAgain() throws Exception {
        assertFalse(new File(activity.getFilesDir(), "Resources/version.txt").exists());
        // Nothing was unzipped, and the version stays at the "0" set in startGame.
        assertEquals("0", Config.getInstance().getResourcesVersion());
    }

    @Test
    public void equalVersionIsLeftAlone() throws Exception {
        // With equal versions neither the zip nor the unzipped images appear.
        assertFalse(new File(activity.getFilesDir(), "HotResources.zip").exists());
        assertFalse(new File(activity.getFilesDir(), "Resources/img").exists());
        assertEquals("1.0.2", Config.getInstance().getResourcesVersion());
    }
}
