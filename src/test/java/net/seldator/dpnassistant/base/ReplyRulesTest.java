package net.seldator.dpnassistant.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dpnserver.DesCipher;
import dpnserver.StubServer;
import net.seldator.dpnassistant.Await;
import net.seldator.dpnassistant.bean.base.ResponseCommentList;
import net.seldator.dpnassistant.common.ApiUrlBuilder;
import net.seldator.dpnassistant.network.HttpManger;
import net.seldator.dpnassistant.network.ResHeadAndBody;
import net.seldator.dpnassistant.network.ResponsePager;
import net.seldator.dpnassistant.util.DesUtil;
import net.seldator.dpnassistant.util.Md5Util;

/** How a reply reaches the screens' handlers, and the request signing and cipher they rest on. */
@RunWith(RobolectricTestRunner.class)
public class ReplyRulesTest {
    static StubServer server;
    final List<Object[]> results = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer().start();
        System.setProperty("dpn.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private Object[] request(Handler handler, int type, Class cls) {
        Map<String, Object> params = new HashMap<>();
        params.put("version", "1.0");
        params.put("appid", "7");
        new HttpManger(RuntimeEnvironment.getApplication(), handler).httpRequest(type, params, false, cls, false, false, true);
        Await.until(() -> !results.isEmpty());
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
    public void statusesReachTheHandlersWithTheWholeReply() {
        for (int status : new int[]{200, 300, 202}) {
            server.route("/common/feedback", r -> server.reply(status, "m" + status, null));
            for (Handler handler : new Handler[]{activityHandler(), fragmentHandler()}) {
                Object[] result = request(handler, 24, null);
                assertEquals(24, result[0]);
                assertEquals(status, result[3]);
                assertFalse((Boolean) result[2]);
                assertEquals("m" + status, ((ResHeadAndBody) result[1]).getHeader().getRetMessage());
            }
        }
    }

    @Test
    public void failedRequestReachesTheHandlersWithoutReply() {
        System.setProperty("dpn.server", "http://127.0.0.1:1");
        try {
            for (Handler handler : new Handler[]{activityHandler(), fragmentHandler()}) {
                Object[] result = request(handler, 24, null);
                assertNull(result[1]);
                assertEquals(-1, result[3]);
            }
        } finally {
            System.setProperty("dpn.server", server.url());
        }
    }

    @Test
    public void bodyWithoutClassComesAsText() {
        server.route("/order/getAlipaySign", r -> server.reply(200, "ok", "partner=\"1\"&sign=\"x\""));
        server.route("/datasharing/isUserBind", r -> {
            JsonObject owner = new JsonObject();
            owner.addProperty("userid", "1001");
            return server.reply(200, "ok", owner);
        });
        assertEquals("partner=\"1\"&sign=\"x\"", ((ResHeadAndBody) request(activityHandler(), 157, null)[1]).getBody());
        assertEquals("{\"userid\":\"1001\"}", ((ResHeadAndBody) request(activityHandler(), 142, null)[1]).getBody());
    }

    @Test
    public void pagedReplyGivesPagerAndBean() {
        server.route("/user/getCmtList", r -> {
            JsonObject page = new JsonObject();
            page.addProperty("count", 12);
            page.addProperty("pagecount", 2);
            page.addProperty("pageindex", 1);
            return server.reply(200, "ok", server.data.getAsJsonObject("version"), page);
        });
        ResHeadAndBody reply = (ResHeadAndBody) request(activityHandler(), 136, ResponseCommentList.class)[1];
        assertTrue(reply.getBody() instanceof ResponseCommentList);
        ResponsePager pager = (ResponsePager) reply.getPage();
        assertEquals(12, pager.getCount());
        assertEquals(2, pager.getPageCount());
    }

    @Test
    public void serverAndAppShareThePasswordCipher() throws Exception {
        assertEquals("secret12", DesCipher.decrypt(DesUtil.encrypt("secret12")));
        assertEquals("密码abc", DesUtil.decrypt(DesCipher.encrypt("密码abc")));
    }

    @Test
    public void serverSettingChangesSchemeAndHostOnly() {
        String signed = ApiUrlBuilder.signUrl("https://passport.appstore.example/api/user/login?username=1&password=2",
                new HashMap<>(), RuntimeEnvironment.getApplication());
        String prefix = server.url() + "/api/user/login?username=1&password=2&timestamp=";
        assertTrue(signed, signed.startsWith(prefix));
        String timestamp = signed.substring(prefix.length()).split("&")[0];
        assertTrue(signed.endsWith("&accesstoken=" + Md5Util.md5Hex("dpn-api-secret" + timestamp
                + "https://passport.appstore.example/api/user/login" + "1.0") + "&client=appstore&version=1.0"));
    }
}
