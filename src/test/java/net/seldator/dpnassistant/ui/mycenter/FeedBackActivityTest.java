/*
 * Tests feedback submission against a StubServer shared by the class. openWithText marks the user
 * as logged in by writing "islogin" and a phone number straight into the "registerInfo"
 * preferences. It then builds FeedBackActivity and types the text. On success the activity
 * finishes, and the server keeps each entry in its "feedback" array.
 */
package net.seldator.dpnassistant.ui.mycenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import dpnheadset.HeadsetHost;
import dpnserver.StubServer;
import net.seldator.dpnassistant.Await;
import net.seldator.dpnassistant.R;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {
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

    private FeedBackActivity openWithText(String text) {
        // commit() writes synchronously, so the activity sees the login state when it is created.
        RuntimeEnvironment.getApplication().getSharedPreferences("registerInfo", Context.MODE_PRIVATE)
                .edit().putBoolean("islogin", true).putString("phoneNumber", "13800138000").commit();
        FeedBackActivity activity = Robolectric.setupActivity(FeedBackActivity.class);
        ((EditText) activity.findViewById(R.id.et_content)).setText(text);
        return activity;
    }

    @Test
    public void sendsBugReportOfSeveralLines() {
        FeedBackActivity activity = openWithText("连接断开\n重连失败 100%");
        activity.findViewById(R.id.tv_bug).performClick();
        // Choosing the bug type switches the input's hint to the bug prompt.
        assertEquals(activity.getString(R.string.feeback_bug),
                ((EditText) activity.findViewById(R.id.et_content)).getHint().toString());
        activity.findViewById(R.id.btn_submit).performClick();

        // The activity finishes only after a successful submit, so waiting for that also means the
        // server has stored the entry.
        Await.until(activity::isFinishing);
        assertEquals(activity.getString(R.string.thankyou_bug), ShadowToast.getTextOfLatestToast());
        // Index 0 is this test's entry, because the only other test is refused before anything is
        // sent.
        JsonObject stored = server.data.getAsJsonArray("feedback").get(0).getAsJsonObject();
        // The newline and the percent sign come through the request unchanged.
        assertEquals("连接断开\n重连失败 100%", stored.get("content").getAsString());
        // The stored phone number is sent as the "email" field.
        assertEquals("13800138000", stored.get("email").getAsString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void refusesEmptyText() {
        FeedBackActivity activity = openWithText("  ");
        activity.findViewById(R.id.btn_submit).performClick();

        assertEquals("还没有反馈内容哦", ShadowToast.getTextOfLatestToast());
        // Blank text is refused before any progress dialog or request, and the screen stays open.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(activity.isFinishing());
    }
}
