/*
 * Tests the about screen's update check against one StubServer shared by the whole class.
 * checkForUpdate writes the server's latest version name and opens AboutUsActivity. It checks the
 * installed-version label, clicks check, and returns whichever dialog appears. A newer name leads
 * to the update dialog, its download and an install intent. A name that is not newer leads to a
 * dialog that only needs confirming.
 */
package net.seldator.dpnassistant.ui.mycenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

import dpnheadset.HeadsetHost;
import dpnserver.StubServer;
import net.seldator.dpnassistant.Await;
import net.seldator.dpnassistant.R;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {
    /**
     * The server is shared across tests, so changes to its data persist. Each test sets
     * versionname itself before it checks.
     */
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
    public void bindHeadsetService() {
        HeadsetHost.bindConnectService();
    }

    private Dialog checkForUpdate(String latestVersion) {
        server.data.getAsJsonObject("version").addProperty("versionname", latestVersion);
        AboutUsActivity activity = Robolectric.setupActivity(AboutUsActivity.class);
        // The installed version is 1.0.1. "1.1" is above it and counts as an update, while "1.0"
        // is below it and does not.
        assertEquals("当前版本：1.0.1", ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());
        activity.findViewById(R.id.btn_check_update).performClick();
        // The check is asynchronous, so the test waits for a dialog to exist.
        Await.until(() -> ShadowDialog.getLatestDialog() != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void newVersionIsDownloadedAndOfferedForInstall() throws Exception {
        // The host's part: mounted storage and the write permission.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Mounted storage and the granted permission let the download write its file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Dialog dialog = checkForUpdate("1.1");
        ListView features = (ListView) dialog.findViewById(R.id.lv_update_detail);
        assertEquals(2, features.getAdapter().getCount());
        // The update dialog lists the two feature lines the server sent.
        assertEquals("优化连接速度", features.getAdapter().getItem(1));

        dialog.findViewById(R.id.btn_update_now).performClick();
        assertFalse(dialog.isShowing());
        Await.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // The install intent is a VIEW with the APK MIME type. Its file is compared byte for byte
        // with the server's APK resource, which proves the whole download landed.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(StubServer.readAll(StubServer.class.getResourceAsStream("files/DpnAssistant.apk")),
                Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    @Test
    public void noNewVersionSaysNewest() {
        Dialog dialog = checkForUpdate("1.0");
        // Confirming the no-update dialog closes it.
        dialog.findViewById(R.id.tv_determine).performClick();
        assertFalse(dialog.isShowing());
    }
}
