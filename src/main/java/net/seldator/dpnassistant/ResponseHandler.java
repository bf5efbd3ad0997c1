/*
 * Turns the network layer's reply messages into DpnApplication.onResponse calls.
 */
package net.seldator.dpnassistant;

import android.os.Handler;
import android.os.Message;

import net.seldator.dpnassistant.network.ResHeadAndBody;

class ResponseHandler extends Handler {
    final DpnApplication app;

    ResponseHandler(DpnApplication application) {
        app = application;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.obj != null) {
            ResHeadAndBody resHeadAndBody = (ResHeadAndBody) msg.obj;
            int retStatus = resHeadAndBody.getHeader().getRetStatus();
            // Header status 0 counts as success, and any other status is passed on as the failure
            // code; with no body, arg1 carries the code instead.
            if (retStatus == 0) {
                app.onResponse(msg.what, msg.obj, true, 0,
                        null, null);
            } else {
                app.onResponse(msg.what, msg.obj, false, retStatus, null, null);
            }
        } else {
            app.onResponse(msg.what, null, false, msg.arg1, null, null);
        }
    }
}
