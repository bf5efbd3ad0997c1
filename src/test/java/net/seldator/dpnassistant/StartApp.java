/*
 * Test entry point that starts a stub server and a headset on port 7001, then points the app at
 * the server. It walks the app's launch chain: each activity is built and set up, and its next
 * started activity is followed as long as it is in the app's package. The start test signs in if
 * asked, idles the main looper for two seconds, and prints the final screen's texts and those of
 * any dialog still showing.
 */
package net.seldator.dpnassistant;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import dpnheadset.Headset;
import dpnheadset.HeadsetHost;
import dpnserver.StubServer;

/**
 * The start command (README): starts the app as Android does, the manifest's launcher activity
 * through DpnApplication, with the replacement server and the stand-in headset running, and prints
 * the screen it reaches: its class and its visible texts. -Dstart=in starts it logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    static StubServer server;
    static Headset headset;

    @BeforeClass
    public static void startHost() throws Exception {
        server = new StubServer().start();
        headset = new Headset("7001").start();
        System.setProperty("dpn.server", server.url());
        // Unless dpn.wlan is set, the headset link uses the local interface.
        if (System.getProperty("dpn.wlan") == null) {
            HeadsetHost.useLocalInterface();
        }
    }

    @AfterClass
    public static void stopHost() throws Exception {
        headset.stop();
        server.stop();
    }

    /** Opens the launcher activity and each screen of the app it starts in turn; returns the last. */
    public static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        while (intent != null) {
            try {
                // The class name in the intent is the only link to the activity class, so a name
                // that is not on the classpath fails the test.
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(type, intent).setup().get();
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            // The next screen of the app's own; a browser or installer ends the start.
            intent = shadowOf(activity).peekNextStartedActivity();
            // The walk ends when there is no intent, when an intent has no component, or when the
            // component is in another package. The last activity built is returned.
            if (intent == null || intent.getComponent() == null
                    || !intent.getComponent().getClassName().startsWith("net.seldator.dpnassistant")) {
                break;
            }
            // Consumes the peeked intent so that the next round of the loop, and any caller, see
            // only later starts.
            shadowOf(activity).getNextStartedActivity();
        }
        return activity;
    }

    /** The texts shown under the view. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Depth-first, in child order. A TextView that is hidden or empty adds nothing, and
        // because of the else branch a TextView is never searched further.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    @Test
    public void start() throws Exception {
        HeadsetHost.bindConnectService();
        HeadsetHost.wifiOn();
        if ("in".equals(System.getProperty("start"))) {
            Host.signIn(server, "13800000000");
        }
        Activity activity = launch();
        // A fixed two-second window of idling lets replies from the server arrive and the screen
        // settle. It never ends early.
        long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        System.out.println("Screen: " + activity.getClass().getName());
        System.out.println("Texts: " + texts(activity.getWindow().getDecorView()));
        // Only the most recent dialog is checked.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog: " + texts(dialog.getWindow().getDecorView()));
        }
    }
}
