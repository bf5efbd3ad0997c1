/*
 * Runs one HTTP request as an AsyncTask and hands the raw response text to a BasePaserMessageUtil
 * on the UI thread. The constructors only store settings. onPreExecute turns bodyRequest into JSON
 * with Gson. doInBackground does a GET on the URL built by ApiUrlBuilder.signUrl from url,
 * bodyRequest and context, and stores the body in responseResult. onPostExecute then passes that
 * field and the stored settings to paseUtil.parse. The result travels through the shared field,
 * not through the Message return value. For POST, or when the request fails before the body is
 * read, parse still runs but gets null.
 */
package net.seldator.dpnassistant.network;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import net.seldator.dpnassistant.util.LogUtil;
import net.seldator.dpnassistant.common.ApiUrlBuilder;

public class HttpTask extends AsyncTask<RequestMethod, Integer, Message> {
    private Context context;
    private Handler mHandler;
    private Message message;
    private String url = "";
    private int requestType;
    Map bodyRequest;
    private boolean cache;
    Class responseClass;
    BasePaserMessageUtil paseUtil;
    private boolean isZip;
    /**
     * Written on the worker thread in doInBackground and read on the UI thread in onPostExecute;
     * it stays null until a GET body has been fully read.
     */
    Object responseResult = null;
    private String mFilePath;
    private String jsonObjectHeader;
    private String jsonObjectBody;
    private HttpURLConnection urlConnDownLoad;

    public HttpTask(int requestType, Handler mHandler, String url, Context context, Map bodyRequest,
                    boolean cache, Class responseClass, BasePaserMessageUtil paseUtil, boolean isZip) {
        super();
        this.mHandler = mHandler;
        this.context = context;
        this.requestType = requestType;
        this.url = url;
        this.bodyRequest = bodyRequest;
        this.cache = cache;
        this.responseClass = responseClass;
        this.paseUtil = paseUtil;
        this.isZip = isZip;
    }

    /**
     * Same as the first constructor but also stores mFilePath.
     */
    public HttpTask(int requestType, Handler mHandler, String url, Context context, Map bodyRequest,
                    boolean cache, Class responseClass, BasePaserMessageUtil paseUtil, boolean isZip, String mFilePath) {
        super();
        this.mHandler = mHandler;
        this.context = context;
        this.requestType = requestType;
        this.url = url;
        this.bodyRequest = bodyRequest;
        this.cache = cache;
        this.responseClass = responseClass;
        this.paseUtil = paseUtil;
        this.isZip = isZip;
        this.mFilePath = mFilePath;
    }

    @Override
    protected Message doInBackground(RequestMethod... methods) {
        String response = "";
        switch (methods[0]) {
            case POST:
                break;
            case GET:

                BufferedReader buffer = null;
                try {
                    String signedUrl = ApiUrlBuilder.signUrl(url, bodyRequest, context);
                    URL mUrl = new URL(signedUrl);
                    LogUtil.logWarning("queryUrl", "url = " + mUrl);
                    urlConnDownLoad = (HttpURLConnection) mUrl
                            .openConnection();
                    // Both limits are in milliseconds, so connecting and each read may wait up to
                    // 30 seconds before the timeout lands in the catch below.
                    urlConnDownLoad.setConnectTimeout(30000);
                    urlConnDownLoad.setReadTimeout(30000);
                    urlConnDownLoad.setInstanceFollowRedirects(true);
                    urlConnDownLoad.connect();
                    buffer = new BufferedReader(new InputStreamReader(urlConnDownLoad.getInputStream()));
                    String inputLine = "";
                    // readLine strips line terminators and the lines are joined with nothing
                    // between them, so a body of "{\n\"a\":1\n}" arrives as "{\"a\":1}".
                    inputLine = buffer.readLine();
                    while (inputLine != null) {
                        response += inputLine;
                        inputLine = buffer.readLine();
                    }
                    responseResult = response;
                    LogUtil.logWarning("result", "http result:" + responseResult);
                    buffer.close();
                    urlConnDownLoad.disconnect();

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // This covers the failure path. On success the reader is already closed and
                    // the connection disconnected, and doing either again has no effect.
                    if (buffer != null) {
                        try {
                            buffer.close();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                    if (urlConnDownLoad != null) {
                        urlConnDownLoad.disconnect();
                    }
                }

                break;
            default:
                break;
        }
        // Always null, because the result reaches onPostExecute through responseResult rather than
        // through this Message.
        return null;
    }

    @Override
    protected void onPostExecute(Message result) {
        super.onPostExecute(result);
        // Without a parser the response is dropped.
        if(paseUtil != null) {
            paseUtil.parse(responseClass, url, requestType, responseResult, mHandler, context, cache, bodyRequest, true);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the UI thread before doInBackground; a null bodyRequest becomes the text null.
        jsonObjectBody = new Gson().toJson(bodyRequest);
    }

}
