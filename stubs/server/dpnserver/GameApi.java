// The stub server's games and payment requests: game details (114), comments (136, 201, 137),
// scores (202, 151), obtained games (164, 159), bought games (161), orders (154, 157, 166, 163, 162)
// and activation codes (188). The catalogue and the codes come from data.json ("games",
// "comments", "coupons"), the pictures it names from files/; comments, scores, obtained games and
// orders are kept in memory.
// A request that needs a user answers 202 unless its sessid is open for its userid; the status
// checks (164, 161, isScore) answer "no" to a request without any sessid. Alipay's and WeChat's
// notices to the shop (order/alipayNotify and order/wxpayNotify, called by the PayTask and
// WXAPIFactory stand-ins) mark an order paid.
package dpnserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class GameApi {
    static final int PAGE_SIZE = 10;

    final StubServer s;
    /** Comments by appid, newest first. */
    final Map<String, List<JsonObject>> comments = new HashMap<>();
    /** Scores by appid, then userid. */
    final Map<String, Map<String, String>> scores = new HashMap<>();
    /** Appids each user has obtained (datasharing), by userid. */
    final Map<String, Set<String>> obtained = new HashMap<>();
    /** Orders, newest last. */
    final List<JsonObject> orders = new ArrayList<>();
    final Set<String> usedCoupons = new HashSet<>();
    private int nextOrder = 1;

    GameApi(StubServer s) {
        this.s = s;
        JsonObject seeded = s.data.getAsJsonObject("comments");
        for (String appid : seeded.keySet()) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement comment : seeded.getAsJsonArray(appid)) {
                list.add(comment.getAsJsonObject());
            }
            comments.put(appid, list);
        }
    }

    static void register(StubServer s) {
        GameApi api = new GameApi(s);
        for (JsonElement element : s.data.getAsJsonArray("games")) {
            JsonObject game = element.getAsJsonObject();
            api.serve(game.get("pic").getAsString());
            for (JsonElement image : game.getAsJsonArray("images")) {
                api.serve(image.getAsString());
            }
        }
        s.route("/appstore/getAppInfo", api::appInfo);
        s.route("/user/getCmtList", api::commentList);
        s.route("/user/addComment", api::addComment);
        s.route("/user/isScore", api::isScore);
        s.route("/user/addScore", api::addScore);
        s.route("/datasharing/isDatasharing", api::isObtained);
        s.route("/datasharing/addDatasharing", api::obtain);
        s.route("/order/isUserBuyApp", api::isBought);
        s.route("/order/createOrder", api::createOrder);
        s.route("/order/getAlipaySign", api::alipaySign);
        s.route("/order/alipayNotify", api::alipayNotify);
        s.route("/order/getWXPaySign", api::wxPaySign);
        s.route("/order/wxpayNotify", api::wxpayNotify);
        s.route("/order/getOrderInfo", api::orderInfo);
        s.route("/order/getOrderList", api::orderList);
        s.route("/order/coupon", api::coupon);
    }

    /** A picture the catalogue names, from the files beside this class. */
    void serve(String path) {
        try (InputStream in = GameApi.class.getResourceAsStream(path.substring(1))) {
            s.files.put(path, StubServer.readAll(in));
        } catch (Exception e) {
            throw new IllegalStateException("picture " + path, e);
        }
    }

    // ---- helpers

    /** The catalogue entry of a game, or null. */
    JsonObject game(String id) {
        for (JsonElement game : s.data.getAsJsonArray("games")) {
            if (game.getAsJsonObject().get("id").getAsString().equals(id)) {
                return game.getAsJsonObject();
            }
        }
        return null;
    }

    static boolean noSession(StubServer.Request r) {
        return r.get("sessid") == null || r.get("sessid").isEmpty();
    }

    String expired() {
        return s.reply(202, "登录已过期，请重新登录", new JsonObject());
    }

    String no(String message) {
        return s.reply(300, message, new JsonObject());
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    static JsonObject page(int count, int index) {
        JsonObject page = new JsonObject();
        page.addProperty("count", count);
        page.addProperty("pagecount", (count + PAGE_SIZE - 1) / PAGE_SIZE);
        page.addProperty("pageindex", index);
        return page;
    }

    static <T> List<T> pageOf(List<T> all, int index) {
        int from = Math.min((index - 1) * PAGE_SIZE, all.size());
        return all.subList(Math.max(from, 0), Math.min(from + PAGE_SIZE, all.size()));
    }

    /** True when the user has a paid or redeemed order for the game. */
    synchronized boolean bought(String userid, String appid) {
        for (JsonObject order : orders) {
            if (order.get("userid").getAsString().equals(userid) && order.get("appid").getAsString().equals(appid)
                    && order.get("status").getAsString().equals("支付成功")) {
                return true;
            }
        }
        return false;
    }

    synchronized JsonObject order(String outTradeNo) {
        for (JsonObject order : orders) {
            if (order.get("out_trade_no").getAsString().equals(outTradeNo)) {
                return order;
            }
        }
        return null;
    }

    synchronized JsonObject addOrder(StubServer.Account account, JsonObject game, String type, String status) {
        JsonObject order = new JsonObject();
        String number = String.format(Locale.ROOT, "%08d", nextOrder++);
        order.addProperty("orderid", number);
        order.addProperty("out_trade_no", "T" + number);
        order.addProperty("userid", account.userid);
        order.addProperty("appid", game.get("id").getAsString());
        order.addProperty("title", game.get("title").getAsString());
        order.addProperty("price", game.get("price").getAsString());
        order.addProperty("packagename", game.get("packagename").getAsString());
        order.addProperty("classname", game.get("classname").getAsString());
        order.addProperty("images", s.absolute(game.get("pic").getAsString()));
        order.addProperty("type", type);
        order.addProperty("status", status);
        order.addProperty("addtime", now());
        orders.add(order);
        return order;
    }

    // ---- games and comments

    /** 114: the game with its pictures on this server. */
    String appInfo(StubServer.Request r) {
        JsonObject game = game(r.get("id"));
        if (game == null) {
            return no("游戏不存在");
        }
        JsonObject detail = game.deepCopy();
        detail.addProperty("pic", s.absolute(game.get("pic").getAsString()));
        JsonArray images = new JsonArray();
        for (JsonElement image : game.getAsJsonArray("images")) {
            JsonObject img = new JsonObject();
            img.addProperty("img", s.absolute(image.getAsString()));
            images.add(img);
        }
        detail.add("images", images);
        JsonObject body = new JsonObject();
        body.add("appDetail", detail);
        return s.reply(200, "success!", body);
    }

    /** 136 and 201: one page of a game's comments (page 1 without pageindex). */
    synchronized String commentList(StubServer.Request r) {
        if (!noSession(r) && s.session(r) == null) {
            return expired();
        }
        List<JsonObject> all = comments.containsKey(r.get("appid")) ? comments.get(r.get("appid")) : new ArrayList<JsonObject>();
        int index = r.get("pageindex") == null ? 1 : Integer.parseInt(r.get("pageindex"));
        JsonArray list = new JsonArray();
        for (JsonObject comment : pageOf(all, index)) {
            list.add(comment);
        }
        JsonObject body = new JsonObject();
        body.add("list", list);
        return s.reply(200, "success!", body, page(all.size(), index));
    }

    /** 137: the user's comment, first in the game's list. */
    synchronized String addComment(StubServer.Request r) {
        StubServer.Account account = s.session(r);
        if (account == null) {
            return expired();
        }
        String content = r.get("content");
        if (content == null || content.trim().isEmpty()) {
            return no("评论内容不能为空");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("nickname", account.nickname);
        comment.addProperty("content", content);
        comment.addProperty("addtime", now());
        Map<String, String> byUser = scores.get(r.get("appid"));
        comment.addProperty("score", byUser == null || byUser.get(account.userid) == null ? "" : byUser.get(account.userid));
        comment.addProperty("avatar", account.avatar);
        if (!comments.containsKey(r.get("appid"))) {
            comments.put(r.get("appid"), new ArrayList<JsonObject>());
        }
        comments.get(r.get("appid")).add(0, comment);
        return s.reply(200, "评论成功", new JsonObject());
    }

    /** isScore: the user's score of the game, "" when none (or without a session). */
    synchronized String isScore(StubServer.Request r) {
        JsonObject body = new JsonObject();
        body.addProperty("score", "");
        if (!noSession(r)) {
            StubServer.Account account = s.session(r);
            if (account == null) {
                return expired();
            }
            Map<String, String> byUser = scores.get(r.get("appid"));
            if (byUser != null && byUser.get(account.userid) != null) {
                body.addProperty("score", byUser.get(account.userid));
            }
        }
        return s.reply(200, "success!", body);
    }

    /** 151: stores the user's score (1 to 5) and updates the game's average. */
    synchronized String addScore(StubServer.Request r) {
        StubServer.Account account = s.session(r);
        if (account == null) {
            return expired();
        }
        JsonObject game = game(r.get("appid"));
        int score;
        try {
            score = Integer.parseInt(r.get("score"));
        } catch (NumberFormatException e) {
            score = 0;
        }
        if (game == null || score < 1 || score > 5) {
            return no("评分无效");
        }
        if (!scores.containsKey(r.get("appid"))) {
            scores.put(r.get("appid"), new HashMap<String, String>());
        }
        if (scores.get(r.get("appid")).containsKey(account.userid)) {
            return no("已经评过分了");
        }
        scores.get(r.get("appid")).put(account.userid, String.valueOf(score));
        int total = Integer.parseInt(game.get("scoretotal").getAsString());
        float average = (Float.parseFloat(game.get("score").getAsString()) * total + score) / (total + 1);
        game.addProperty("score", String.format(Locale.ROOT, "%.1f", average));
        game.addProperty("scoretotal", String.valueOf(total + 1));
        return s.reply(200, "评分成功", new JsonObject());
    }

    // ---- obtained and bought games

    /** 164: 200 when the user has obtained the game. */
    synchronized String isObtained(StubServer.Request r) {
        if (noSession(r)) {
            return no("未获取");
        }
        StubServer.Account account = s.session(r);
        if (account == null) {
            return expired();
        }
        Set<String> games = obtained.get(account.userid);
        return games != null && games.contains(r.get("appid")) ? s.reply(200, "已获取", new JsonObject()) : no("未获取");
    }

    /** 159: obtains a free game, or a paid one the user has bought or redeemed. */
    synchronized String obtain(StubServer.Request r) {
        StubServer.Account account = s.session(r);
        if (account == null) {
            return expired();
        }
        JsonObject game = game(r.get("appid"));
        if (game == null) {
            return no("游戏不存在");
        }
        if (!game.get("ispaid").getAsString().equals("0") && !bought(account.userid, r.get("appid"))) {
            return no("请先购买");
        }
        if (!obtained.containsKey(account.userid)) {
            obtained.put(account.userid, new HashSet<String>());
        }
        obtained.get(account.userid).add(r.get("appid"));
        return s.reply(200, "获取成功", new JsonObject());
    }

    /** 161: 200 when the user has a paid or redeemed order for the game. */
    String isBought(StubServer.Request r) {
        if (noSession(r)) {
            return no("未购买");
        }
        StubServer.Account account = s.session(r);
        if (account == null) {
            return expired();
        }
        return bought(account.userid, r.get("appid")) ? s.reply(200, "已购买", new JsonObject()) : no("未购买");
    }

    // ---- orders

    /** 154: a new unpaid order for a paid game, at the catalogue's price. */
    String createOrder(StubServer.Request r) {
        StubServer.Account account = s.session(r);
        if (account == null) {
            return expired();
        }
        JsonObject game = game(r.get("appid"));
        if (game == null || game.get("ispaid").getAsString().equals("0")) {
            return no("无需购买");
        }
        JsonObject order = addOrder(account, game, "支付宝", "等待付款").deepCopy();
        order.addProperty("appid", Integer.parseInt(game.get("id").getAsString()));
        order.addProperty("status", 0);
        return s.reply(200, "下单成功", order);
    }

    /** The user's own order of the request's out_trade_no, or null. */
    JsonObject ownOrder(StubServer.Request r, StubServer.Account account) {
        JsonObject order = order(r.get("out_trade_no"));
        return order != null && order.get("userid").getAsString().equals(account.userid) ? order : null;
    }

    /** 157: the signed Alipay order string; Alipay tells this server when it is paid. */
    String alipaySign(StubServer.Request r) throws Exception {
        StubServer.Account account = s.session(r);
        if (account == null) {
            return expired();
        }
        JsonObject order = ownOrder(r, account);
        if (order == null) {
            return no("订单不存在");
        }
        synchronized (this) {
            order.addProperty("type", "支付宝");
        }
        String info = "out_trade_no=\"" + order.get("out_trade_no").getAsString() + "\"&subject=\""
                + order.get("title").getAsString() + "\"&total_fee=\"" + order.get("price").getAsString()
                + "\"&notify_url=\"" + s.url() + "/order/alipayNotify\"";
        // The sign here is the hex of the info string's String.hashCode, so it is not the RSA
        // signature that Alipay checks on a real order string; only this server's own notify path
        // accepts it.
        return s.reply(200, "success!", info + "&sign=\"" + URLEncoder.encode(Integer.toHexString(info.hashCode()), "UTF-8") + "\"");
    }

    /** Alipay's notice that an order is paid. */
    synchronized String alipayNotify(StubServer.Request r) {
        JsonObject order = order(r.get("out_trade_no"));
        if (order == null || !"TRADE_SUCCESS".equals(r.get("trade_status"))) {
            return "fail";
        }
        order.addProperty("status", "支付成功");
        order.addProperty("trade_no", "2016" + order.get("orderid").getAsString());
        return "success";
    }

    /** 166: the fields of WeChat's PayReq for the order. */
    String wxPaySign(StubServer.Request r) {
        StubServer.Account account = s.session(r);
        if (account == null) {
            return expired();
        }
        JsonObject order = ownOrder(r, account);
        if (order == null) {
            return no("订单不存在");
        }
        synchronized (this) {
            order.addProperty("type", "微信");
        }
        JsonObject body = new JsonObject();
        body.addProperty("appid", "YOUR_WECHAT_APP_ID");
        body.addProperty("partnerid", "1000000001");
        body.addProperty("prepayid", "wx" + order.get("out_trade_no").getAsString());
        body.addProperty("noncestr", Integer.toHexString(order.hashCode()));
        body.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        body.addProperty("packagename", "Sign=WXPay");
        // The sign is the uppercased hex String.hashCode of the body's JSON, unlike WeChat Pay,
        // which expects an MD5 or HMAC-SHA256 digest of the sorted fields with the merchant key.
        body.addProperty("sign", Integer.toHexString(body.toString().hashCode()).toUpperCase(Locale.ROOT));
        return s.reply(200, "success!", body);
    }

    /** WeChat's notice that the order of a prepay id (166 gives "wx" and its out_trade_no) is paid. */
    synchronized String wxpayNotify(StubServer.Request r) {
        String prepayId = r.get("prepay_id");
        JsonObject order = prepayId == null ? null : order(prepayId.substring(2));
        if (order == null || !"SUCCESS".equals(r.get("result_code"))) {
            return "FAIL";
        }
        order.addProperty("type", "微信");
        order.addProperty("status", "支付成功");
        order.addProperty("trade_no", "4200" + order.get("orderid").getAsString());
        return "SUCCESS";
    }

    /** 163: one of the user's orders (orderid is its out_trade_no). */
    String orderInfo(StubServer.Request r) {
        StubServer.Account account = s.session(r);
        if (account == null) {
            return expired();
        }
        JsonObject order = order(r.get("orderid"));
        if (order == null || !order.get("userid").getAsString().equals(account.userid)) {
            return no("订单不存在");
        }
        synchronized (this) {
            return s.reply(200, "success!", order.deepCopy());
        }
    }

    /** 162: one page of the user's orders, newest first. */
    synchronized String orderList(StubServer.Request r) {
        StubServer.Account account = s.session(r);
        if (account == null) {
            return expired();
        }
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject order : orders) {
            if (order.get("userid").getAsString().equals(account.userid)) {
                mine.add(0, order);
            }
        }
        int index = Integer.parseInt(r.get("pageindex"));
        JsonArray list = new JsonArray();
        for (JsonObject order : pageOf(mine, index)) {
            list.add(order);
        }
        JsonObject body = new JsonObject();
        body.add("orderlist", list);
        return s.reply(200, "success!", body, page(mine.size(), index));
    }

    /** 188: redeems a code once: one coupon order per game, their appids in the header. */
    synchronized String coupon(StubServer.Request r) {
        StubServer.Account account = s.session(r);
        if (account == null) {
            return expired();
        }
        for (JsonElement element : s.data.getAsJsonArray("coupons")) {
            JsonObject coupon = element.getAsJsonObject();
            if (!coupon.get("code").getAsString().equalsIgnoreCase(r.get("coupon"))) {
                continue;
            }
            if (!usedCoupons.add(coupon.get("code").getAsString())) {
                return no("该激活码已被使用");
            }
            JsonArray appids = new JsonArray();
            for (JsonElement appid : coupon.getAsJsonArray("appids")) {
                JsonObject order = addOrder(account, game(appid.getAsString()), "优惠券", "支付成功");
                order.addProperty("trade_no", coupon.get("code").getAsString());
                appids.add(appid.getAsString());
            }
            JsonObject reply = JsonParser.parseString(s.reply(200, "兑换成功", new JsonObject())).getAsJsonObject();
            reply.getAsJsonObject("header").add("appid", appids);
            return reply.toString();
        }
        return no("激活码无效");
    }
}
