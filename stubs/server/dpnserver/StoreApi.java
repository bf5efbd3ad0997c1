// Store part of the replacement backend, answered from data.json's "store": the index (109:
// banners, 精品游戏 and 最新游戏 groups), the rankings (115), the categories (149), a category's
// games (150) and the next start picture with its link (186). Groups and rankings list ids of the
// games of the catalogue (data.json "games", whose details GameApi answers); image paths are made
// absolute, and the files are served from files/ beside StubServer.
package dpnserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class StoreApi {

    static void register(StubServer s) {
        s.route("/appstore/getIndex", r -> {
            JsonObject body = new JsonObject();
            body.add("indexSlide", withImages(s, store(s).getAsJsonArray("banners")));
            body.add("indexBoutique", games(s, "boutique"));
            body.add("indexNews", games(s, "news"));
            return s.reply(200, "success!", body);
        });
        s.route("/appstore/getGameTop", r -> {
            JsonObject body = new JsonObject();
            body.add("gameListWeekTop", games(s, "weekTop"));
            body.add("gameList", games(s, "top"));
            return s.reply(200, "success!", body);
        });
        s.route("/appstore/getGameClass", r -> {
            JsonObject body = new JsonObject();
            body.add("gameclass", withImages(s, store(s).getAsJsonArray("categories")));
            return s.reply(200, "success!", body);
        });
        s.route("/appstore/getAppList", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement game : s.data.getAsJsonArray("games")) {
                if (game.getAsJsonObject().get("classid").getAsString().equals(r.get("classid"))) {
                    list.add(row(s, game.getAsJsonObject()));
                }
            }
            JsonObject body = new JsonObject();
            body.add("appList", list);
            return s.reply(200, "success!", body);
        });
        s.route("/common/statapp", r -> {
            JsonObject picture = store(s).getAsJsonObject("startPicture");
            return s.reply(200, "success!", picture == null ? new JsonObject() : withImages(s, picture));
        });
    }

    static JsonObject store(StubServer s) {
        return s.data.getAsJsonObject("store");
    }

    /** The games whose ids are listed under key, in that order. */
    static JsonArray games(StubServer s, String key) {
        JsonArray list = new JsonArray();
        for (JsonElement id : store(s).getAsJsonArray(key)) {
            for (JsonElement game : s.data.getAsJsonArray("games")) {
                if (game.getAsJsonObject().get("id").getAsInt() == id.getAsInt()) {
                    list.add(row(s, game.getAsJsonObject()));
                }
            }
        }
        return list;
    }

    /** A catalogue game as a store row: its class name as its type, its picture as its image. */
    static JsonObject row(StubServer s, JsonObject game) {
        JsonObject row = new JsonObject();
        for (String key : new String[] {"id", "title", "price", "ispaid", "score"}) {
            row.add(key, game.get(key));
        }
        row.add("datatype", game.get("classname"));
        row.addProperty("images", s.absolute(game.get("pic").getAsString()));
        return row;
    }

    static JsonArray withImages(StubServer s, JsonArray list) {
        JsonArray copy = new JsonArray();
        for (JsonElement entry : list) {
            copy.add(withImages(s, entry.getAsJsonObject()));
        }
        return copy;
    }

    /** A copy of the entry with its image paths made absolute. */
    static JsonObject withImages(StubServer s, JsonObject entry) {
        JsonObject copy = entry.deepCopy();
        for (String key : new String[] {"images", "image", "icon"}) {
            if (copy.has(key)) {
                copy.addProperty(key, s.absolute(copy.get(key).getAsString()));
            }
        }
        return copy;
    }
}
