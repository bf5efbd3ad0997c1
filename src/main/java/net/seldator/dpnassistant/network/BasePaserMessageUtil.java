/*
 * Parses a JSON reply into a ResHeadAndBody. The header always maps to ResHeadAndBody.Header. The
 * body maps to responseClass, or to a string when there is none, and the page goes through
 * ResponsePager. The filled Message reaches the handler only when notify is set, and the return
 * value says whether parsing produced a header.
 */
package net.seldator.dpnassistant.network;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

import net.seldator.dpnassistant.util.LogUtil;

/**
 * Turns a raw reply into a Message for the handler: what is the request type, obj the
 * ResHeadAndBody. A failed or unreadable reply comes with obj null and arg1 -1.
 */
public class BasePaserMessageUtil {

    public boolean parse(Class responseClass, String url, int requestType, Object response,
                         Handler handler, Context context, boolean cache, Map params, boolean notify) {
        // Message.obtain takes a pooled message with its target set to handler and what set to
        // requestType; handler may be null, because sending is checked below.
        Message message = Message.obtain(handler, requestType);
        try {
            // response must be a String holding a JSON object. Any other type, malformed text or a
            // top-level array throws and is handled by the catch.
            JsonObject reply = JsonParser.parseString((String) response).getAsJsonObject();
            Gson gson = new Gson();
            ResHeadAndBody result = new ResHeadAndBody();
            // A missing header gives a null Header, and that later marks the whole result as
            // failed.
            result.setHeader(gson.fromJson(reply.get("header"), ResHeadAndBody.Header.class));
            JsonElement body = reply.get("body");
            // An absent or JSON null body leaves body null, and that is not treated as a failure.
            if (body != null && !body.isJsonNull()) {
                if (responseClass != null) {
                    result.setBody(gson.fromJson(body, responseClass));
                } else if (body.isJsonPrimitive()) {
                    result.setBody(body.getAsString());
                } else {
                    result.setBody(body.toString());
                }
            }
            JsonElement page = reply.get("page");
            if (page != null && !page.isJsonNull()) {
                result.setPage(ResponsePager.parse(page.toString()));
            }
            // Only the header decides success: a reply that has a body but no header still yields
            // obj null.
            message.obj = result.getHeader() == null ? null : result;
        } catch (Exception e) {
            LogUtil.logError("parse", "request " + requestType + ": " + e);
            message.obj = null;
        }
        if (message.obj == null) {
            message.arg1 = -1;
        }
        if (handler != null && notify) {
            handler.sendMessage(message);
        }
        // Returns the same success the message carries, even when the message was not sent.
        return message.obj != null;
    }
}
