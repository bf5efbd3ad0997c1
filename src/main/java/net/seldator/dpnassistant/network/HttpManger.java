/*
 * Starts one network request per httpRequest call. ApiUrlBuilder gives the URL for the request
 * type and params, and an HttpTask built with a new BasePaserMessageUtil fetches it. The optional
 * TaskCallback is given the task before it runs.
 */
package net.seldator.dpnassistant.network;

import android.content.Context;
import android.os.Handler;

import java.util.Map;

import net.seldator.dpnassistant.common.ApiUrlBuilder;
import net.seldator.dpnassistant.common.TaskCallback;

/**
 * Builds the request URL for a request type and runs it in an HttpTask; the parsed reply reaches
 * the handler as a Message whose what is the request type.
 */
public class HttpManger {
    private Context context;
    private Handler handler;
    private TaskCallback taskCallback;

    public HttpManger(Context context, Handler handler) {
        // With no TaskCallback, tasks start without being reported to anyone.
        this(context, handler, null);
    }

    public HttpManger(Context context, Handler handler, TaskCallback taskCallback) {
        this.context = context;
        this.handler = handler;
        this.taskCallback = taskCallback;
    }

    /**
     * Returns false without sending anything when the request type has no URL.
     */
    public boolean httpRequest(int requestType, Map params, boolean cache, Class responseClass,
                               boolean isZip, boolean post, boolean mobileApi) {
        String url = ApiUrlBuilder.buildUrl(requestType, params);
        if (url == null) {
            return false;
        }
        HttpTask task = new HttpTask(requestType, handler, url, context, params, cache,
                responseClass, new BasePaserMessageUtil(), isZip);
        if (taskCallback != null) {
            // The callback is told about the task before execute is called.
            taskCallback.onAsyncTask(task);
        }
        // A return of true means the task was started, not that the request succeeded; the outcome
        // arrives later as a handler message.
        task.execute(RequestMethod.GET);
        return true;
    }
}
