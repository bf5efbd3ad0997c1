/*
 * Robolectric tests of the app's version check at start-up, run against a stub server whose
 * address is published as dpn.server. Before each test, the setup waits until the start's own
 * version request has reached the server, then resets the static update flags and the request log.
 * One test raises the version in the server data and runs the application's onCreate again. The
 * other tests feed raw version replies straight to the parser, using the application's handler.
 */
package net.seldator.dpnassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dpnserver.StubServer;
import net.seldator.dpnassistant.bean.ResponseVersionInfo;
import net.seldator.dpnassistant.network.BasePaserMessageUtil;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer().start();
        System.setProperty("dpn.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void waitForStartCheck() {
        // The start's own check (data.json's latest is the app's own version) leaves the flags as they were.
        Await.until(() -> !server.requests("/common/version").isEmpty());
        // The static flags survive between tests, so each test starts with both set to false.
        DpnApplication.updateRequired = false;
        DpnApplication.newVersionAvailable = false;
        server.log.clear();
    }

    @Test
    public void startLearnsOfOptionalVersion() {
        // Raising versionname above the installed version makes the next start report an optional
        // update. The value is set back at the end because the server data is shared across the
        // class.
        server.data.getAsJsonObject("version").addProperty("versionname", "1.1");
        RuntimeEnvironment.getApplication().onCreate();
        Await.until(() -> DpnApplication.newVersionAvailable && !server.requests("/common/version").isEmpty());
        assertFalse(DpnApplication.updateRequired);
        assertEquals(server.url() + "/files/DpnAssistant.apk", DpnApplication.apkUrl);
        assertEquals("修复已知问题|优化连接速度", DpnApplication.featureNotes);
        String request = server.requests("/common/version").get(0);
        // The query must carry the version name, a numeric timestamp, a 32-digit lowercase hex
        // token and the client name, in that order at its end.
        assertTrue(request, request.matches(".*version=1\\.0\\.store&timestamp=\\d+&accesstoken=[0-9a-f]{32}&client=appstore"));
        server.data.getAsJsonObject("version").addProperty("versionname", "1.0");
    }

    /** A reply to the start's version query (25), as the server's text reaches the application. */
    static void versionReply(String reply) {
        DpnApplication app = (DpnApplication) RuntimeEnvironment.getApplication();
        // Parses the reply as request type 25 and hands the result to the application's
        // responseHandler. Idling the main looper then runs whatever was posted.
        new BasePaserMessageUtil().parse(ResponseVersionInfo.class, "", 25, reply, app.responseHandler, app, false, null, true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void versionReplyWithoutBodyChangesNothing() {
        versionReply("{\"header\":{\"retStatus\":200,\"retMessage\":\"success!\"}}");
        assertFalse(DpnApplication.newVersionAvailable || DpnApplication.updateRequired);
    }

    @Test
    public void versionReplyWithStatusZeroChangesNothing() {
        // Even with a body that claims a new version, status 0 must leave both flags false.
        versionReply("{\"header\":{\"retStatus\":0,\"retMessage\":\"\"},\"body\":{\"havenewversion\":\"1\"}}");
        assertFalse(DpnApplication.newVersionAvailable || DpnApplication.updateRequired);
    }
}
