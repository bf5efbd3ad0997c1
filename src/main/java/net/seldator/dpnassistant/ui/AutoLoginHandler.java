/*
 * Turns auto-login network replies into calls to AutoLoginService.handleResponse, passing the
 * request type from msg.what plus a success flag and status code. Senders must put either a
 * ResHeadAndBody or nothing in msg.obj, because a non-null object is cast to that type.
 */
package net.seldator.dpnassistant.ui;

import android.os.Handler;
import android.os.Message;

import net.seldator.dpnassistant.network.ResHeadAndBody;

/**
 * 自动登录消息处理器
 */
class AutoLoginHandler extends Handler {
    final AutoLoginService service;

    AutoLoginHandler(AutoLoginService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.obj != null) {
            ResHeadAndBody resHeadAndBody = (ResHeadAndBody) msg.obj;
            int retStatus = resHeadAndBody.getHeader().getRetStatus();
            // A header status of 0 counts as success; for example status 0 gives
            // handleResponse(what, body, true, 0, null, null), while status 5 gives the same call
            // with false and 5.
            if (retStatus == 0) {
                service.handleResponse(msg.what, resHeadAndBody, true, retStatus, null, null);
            } else {
                service.handleResponse(msg.what, resHeadAndBody, false, retStatus, null, null);
            }
        } else {
            // With no body, the status code comes from msg.arg1 and the call always reports
            // failure.
            service.handleResponse(msg.what, null, false, msg.arg1, null, null);
        }
    }
}
