// The headset part of the replacement backend: bindings of headsets to users (138 list, 139 bind,
// 140 unbind, 142 who owns a headset), kept in data["bindings"] (machine id -> user id, in memory),
// and the shared apps of 158, read from data["datasharing"] and answered page by page.
package dpnserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

public class DeviceApi {
    static final int PAGE_SIZE = 10;

    static void register(StubServer s) {
        s.route("/datasharing/getUserBind", request -> list(s, request));
        s.route("/datasharing/addUserBind", request -> bind(s, request));
        s.route("/datasharing/delUserBind", request -> unbind(s, request));
        s.route("/datasharing/isUserBind", request -> owner(s, request));
        s.route("/datasharing/getDatasharing", request -> shared(s, request));
    }

    static JsonObject bindings(StubServer s) {
        return s.data.getAsJsonObject("bindings");
    }

    /** 138: the headsets bound to the user, in the order they were bound. */
    static String list(StubServer s, StubServer.Request request) {
        if (s.session(request) == null) {
            return s.reply(202, "session expired", null);
        }
        JsonArray list = new JsonArray();
        synchronized (s) {
            for (Map.Entry<String, com.google.gson.JsonElement> binding : bindings(s).entrySet()) {
                if (binding.getValue().getAsString().equals(request.get("userid"))) {
                    JsonObject device = new JsonObject();
                    device.addProperty("machineid", binding.getKey());
                    list.add(device);
                }
            }
        }
        JsonObject body = new JsonObject();
        body.add("list", list);
        return s.reply(200, "success!", body);
    }

    /** 139: binds a free headset (or one the user already has) to the user. */
    static String bind(StubServer s, StubServer.Request request) {
        if (s.session(request) == null) {
            return s.reply(202, "session expired", null);
        }
        synchronized (s) {
            String machine = request.get("machineid");
            JsonObject bindings = bindings(s);
            if (bindings.has(machine) && !bindings.get(machine).getAsString().equals(request.get("userid"))) {
                return s.reply(300, "该设备已经被其他用户绑定", null);
            }
            bindings.addProperty(machine, request.get("userid"));
        }
        return s.reply(200, "success!", null);
    }

    /** 140: removes the user's own binding of the headset. */
    static String unbind(StubServer s, StubServer.Request request) {
        if (s.session(request) == null) {
            return s.reply(202, "session expired", null);
        }
        synchronized (s) {
            String machine = request.get("machineid");
            JsonObject bindings = bindings(s);
            if (!bindings.has(machine) || !bindings.get(machine).getAsString().equals(request.get("userid"))) {
                return s.reply(300, "未绑定该设备", null);
            }
            bindings.remove(machine);
        }
        return s.reply(200, "success!", null);
    }

    /** 142: 200 with the owner's user id when the headset is bound, 300 when it is free. */
    static String owner(StubServer s, StubServer.Request request) {
        if (s.session(request) == null) {
            return s.reply(202, "session expired", null);
        }
        synchronized (s) {
            JsonObject bindings = bindings(s);
            String machine = request.get("machineid");
            if (!bindings.has(machine)) {
                return s.reply(300, "未绑定", null);
            }
            JsonObject body = new JsonObject();
            body.addProperty("userid", bindings.get(machine).getAsString());
            return s.reply(200, "success!", body);
        }
    }

    /** 158: one page (1-based pageindex) of the shared apps, with the page counts. */
    static String shared(StubServer s, StubServer.Request request) {
        if (s.session(request) == null) {
            return s.reply(202, "session expired", null);
        }
        JsonArray all = s.data.getAsJsonArray("datasharing");
        int index = Integer.parseInt(request.get("pageindex"));
        JsonArray list = new JsonArray();
        for (int i = (index - 1) * PAGE_SIZE; i >= 0 && i < all.size() && i < index * PAGE_SIZE; i++) {
            list.add(all.get(i));
        }
        JsonObject body = new JsonObject();
        body.add("list", list);
        JsonObject page = new JsonObject();
        page.addProperty("count", all.size());
        page.addProperty("pagecount", (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        page.addProperty("pageindex", index);
        return s.reply(200, "success!", body, page);
    }
}
