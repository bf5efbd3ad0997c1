/*
 * Runs on the service's handler and turns SocketClient's numbered messages into service actions.
 * Complete messages go to handleResponse, socket errors go to the error listener, and case 1029
 * requests the next icon still named in the database. Returning false lets the Handler's own
 * handleMessage run as well.
 */
package net.seldator.dpnassistant.wifidirect;

import android.os.Handler;
import android.os.Message;

import net.seldator.dpnassistant.database.dao.LocalAppDao;
import net.seldator.dpnassistant.util.LogUtil;
import net.seldator.dpnassistant.wifidirect.naming.JsonBuilder;

class MessageCallback implements Handler.Callback {
    final ConnectService service;


    MessageCallback(ConnectService connectService) {
        this.service = connectService;
    }


    @Override
    public boolean handleMessage(Message msg) {
        byte[] readBuf;
        String readMessage;

        switch (msg.what) {
            case 1026: // 客户端已建立连接
                LogUtil.logDebug("CLIENT_HANDLE", msg.obj.toString());
                break;
            case 1025: // 读取到完整消息
                readBuf = (byte[]) msg.obj;
                // construct a string from the valid bytes in the buffer
                readMessage = new String(readBuf, 0, msg.arg1);
                LogUtil.logDebug(service.tag, readMessage);
                service.handleResponse(readMessage);

                break;
            case 1028: // 套接字异常

                if (service.errorListener != null) {
                    // Reported only when an error listener is set. Otherwise the error is just
                    // logged.
                    service.errorListener.onMessage("SOCKET_EXCEPTION");
                }

                //断开连接 关闭触发事件
                LogUtil.logDebug("SOCKET_EXCEPTION", "socket exception");

                break;
            case 1027: // 套接字已连接
                LogUtil.logDebug("SOCKET_CONNECT", "socket connect");
                break;

            case 1029: // 保存图片后请求下一张图标

                String fileName = LocalAppDao.getInstance()
                        .findImageName(service.userId, service.account);
                // A null name means no icon is left to request, which ends the icon requests.
                if (fileName != null) {
                    service.sendBytes(JsonBuilder.buildIconImageJson(fileName));
                }

                LogUtil.logDebug("MSG_SAVE_IMAGE", "save img");
                break;
        }
        return false;
    }
}
