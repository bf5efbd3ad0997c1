/*
 * Tests how replies and failures reach handleResult in subclasses of BaseActivity and BaseFragment
 * through their handler fields. Each anonymous subclass records what, body, success and status in
 * the shared results list. request waits with Await until a result arrives, then takes it out of
 * the list.
 */
package net.seldator.dpnassistant.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.seldator.dpnassistant.Await;
import net.seldator.dpnassistant.network.BasePaserMessageUtil;
import net.seldator.dpnassistant.network.HttpManger;
import net.seldator.dpnassistant.network.ResHeadAndBody;

/** How a failed request reaches the screens' handlers. */
@RunWith(RobolectricTestRunner.class)
public class ReplyRulesTest {
    final List<Object[]> results = new ArrayList<>();

    private Object[] request(Handler handler, int type) {
        // HttpManger posts its result to the given handler. Await then idles the main looper until
        // handleResult has recorded it.
        new HttpManger(RuntimeEnvironment.getApplication(), handler).httpRequest(type, new HashMap<String, Object>(), false, null, false, false, true);
        Await.until(() -> !results.isEmpty());
        // Removing the result keeps the list empty for the next request's wait.
        return results.remove(0);
    }

    private Handler activityHandler() {
        return new BaseActivity() {
            @Override
            protected void initViews() {
            }

            @Override
            protected void handleResult(int what, Object body, boolean success, int status, Object objs, Object dialog) {
                results.add(new Object[]{what, body, success, status});
            }
        }.handler;
    }

    private Handler fragmentHandler() {
        return new BaseFragment() {
            @Override
            protected void handleResult(int what, Object body, boolean success, int status, Object objs, Object dialog) {
                results.add(new Object[]{what, body, success, status});
            }
        }.handler;
    }

    @Test
    public void failedRequestReachesTheHandlersWithoutReply() {
        String server = System.getProperty("dpn.server");
        // Port 1 on loopback, so the connection fails. The previous value is restored afterwards,
        // or cleared if there was none.
        System.setProperty("dpn.server", "http://127.0.0.1:1");
        try {
            for (Handler handler : new Handler[]{activityHandler(), fragmentHandler()}) {
                Object[] result = request(handler, 24);
                // A failure reaches both kinds of handler with no body and with status -1.
                assertNull(result[1]);
                assertEquals(-1, result[3]);
            }
        } finally {
            if (server == null) {
                System.clearProperty("dpn.server");
            } else {
                System.setProperty("dpn.server", server);
            }
        }
    }

    @Test
    public void statusZeroReplyReachesTheActivityWhole() {
        // Parsed directly as type 24. With status 0, the activity receives the whole
        // ResHeadAndBody as its body, not only the body part.
        new BasePaserMessageUtil().parse(null, "", 24, "{\"header\":{\"retStatus\":0,\"retMessage\":\"\"},\"body\":\"OK\"}",
                activityHandler(), RuntimeEnvironment.getApplication(), false, null, true);
        Await.until(() -> !results.isEmpty());
        assertEquals("OK", ((ResHeadAndBody) results.get(0)[1]).getBody());
    }
}
