/*
 * TCP client for one device. connect binds to the Wi-Fi interface address, connects with a 60 s
 * timeout and then reads on the calling thread until the stream ends or fails. Writes run on
 * separate WriteTask threads through outputStream. Incoming bytes are split by counting curly
 * braces, and each complete top-level object is posted to the handler as 1025. A made connection
 * is posted as 1026, and errors as 1028.
 */
package net.seldator.dpnassistant.wifidirect;

import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Arrays;

import net.seldator.dpnassistant.util.LogUtil;
import net.seldator.dpnassistant.util.NetworkUtils;

/**
 * Socket客户端，与设备建立socket连接，实现客户端和服务器端的数据通信。
 */

public class SocketClient {

    private Handler handler;
    private String host;
    private int port;
    Socket socket;
    OutputStream outputStream;
    private InputStream inputStream;

    /**
     * 构造函数——创建Socket客户端
     */
    public SocketClient(Handler handler, String host, String port) {
        this.handler = handler;
        this.host = host;
        // A non-numeric port throws NumberFormatException here, on the caller's thread.
        this.port = Integer.parseInt(port);
    }

    /**
     * 循环读取输入流，按花括号拆分出完整的消息并交给Handler处理
     */

    private void readLoop() {
        int bracketsCount = 0;

        int bytes;
        byte[] buffer = new byte[1024];
        // Each 1025 message carries its own copy of the first arg1 bytes, as the array is reused for
        // the next message.
        byte[] msgBuffer = new byte[2048000];
        int msgOffset = 0; // Index within msgBuffer where we should start writing

        while (true) {
            try {
                // 循环读取输入流的内容
                bytes = inputStream.read(buffer);
                if (bytes == -1) {
                    LogUtil.logDebug("ClientSocketHandler", "read return -1");
                    break;
                }

                LogUtil.logDebug("ClientSocketHandler", new String(buffer, 0, bytes));

                // 循环遍历读入的内容
                for (int i = 0; i < bytes; ++i) {
                    // For the bytes x{"a":{}}y the count goes 1, 2, 1, 0. The 8 bytes from the
                    // first brace to the last are posted, and x and y are dropped.
                    if (buffer[i] == '{') {
                        bracketsCount++;
                    }

                    // 写入指定的缓存区
                    if (bracketsCount > 0) {
                        // Only bytes inside an open brace are kept, so text between objects is
                        // discarded.
                        msgBuffer[msgOffset++] = buffer[i];
                    }

                    if (buffer[i] == '}') {
                        bracketsCount--;
                        if (bracketsCount == 0) {
                            // 向主线程发送结果通知
                            handler.obtainMessage(1025, msgOffset, -1, Arrays.copyOf(msgBuffer, msgOffset)).sendToTarget();
                            msgOffset = 0;
                        }
                    }

                    // Checked right after each write, so msgOffset never passes the array end. An
                    // unclosed message that fills the buffer is logged and discarded, and reading
                    // continues.
                    if (msgOffset >= 2048000) {
                        LogUtil.logWarning("ClientSocketHandler", "Command is too long - " + new String(msgBuffer, 0, msgOffset));

                        msgOffset = 0;
                        bracketsCount = 0;
                    }
                }
            } catch (SocketTimeoutException e) {
                // 读取超时后继续读取
                handler.sendEmptyMessage(1028);
                e.printStackTrace();
            } catch (SocketException e) {
                // 处理异常
                handler.sendEmptyMessage(1028);
                e.printStackTrace();
                break;
            } catch (IOException e) {
                handler.sendEmptyMessage(1028);
                e.printStackTrace();
                break;
            }
        }

    }


    /**
     * 绑定客户端的ip和端口，建立Socket连接，
     * 产生输入输出流
     */
    public void connect() {
        socket = new Socket();

        // The interface name comes from the dpn.wlan system property, defaulting to wlan0. If that
        // interface has no address, connect returns without connecting or posting anything.
        final String ipAddressByInterface = NetworkUtils.getIpAddressByInterface(System.getProperty("dpn.wlan", "wlan0"));

        try {
            if (ipAddressByInterface != null) {

                // Port 0 lets the system choose the local port. The interface address becomes the
                // connection's source address.
                socket.bind(new InetSocketAddress(ipAddressByInterface, 0));
                socket.connect(new InetSocketAddress(host, port), 60000);
                LogUtil.logDebug("ClientSocketHandler", "Launching the I/O ClientSocketHandler" + host + port);

                // 数据输入
                inputStream = socket.getInputStream();
                // 数据输出
                outputStream = socket.getOutputStream();

                // obj is this client, which MessageCallback logs through toString.
                handler.obtainMessage(1026, this).sendToTarget();
                // 不间断读取流
                readLoop();
                // Reached when readLoop stops after end of stream or an error.
                socket.close();
            }
        } catch (IOException e) {
            //断开连接 关闭触发事件
            e.printStackTrace();
            // Failures while binding, connecting or opening streams are also reported as 1028.
            handler.sendEmptyMessage(1028);
            try {
                socket.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }

    }

    public void start() {
        // Each call starts a new thread, so the caller never blocks on connecting.
        new Thread(new ReconnectTask(this)).start();
    }

    public void write(byte[] bytes) {
        // One thread per write, so the caller never blocks on the network.
        new Thread(new WriteTask(this, bytes)).start();
    }

    public Boolean isConnected() {
        Boolean flag = false;

        try {
            if (socket != null && socket.isConnected()
                    && !socket.isClosed()) {
                // Sends one out-of-band byte. A broken connection makes this throw, which the
                // catch turns into false. The streams are then fetched again.
                socket.sendUrgentData(0xFF); //通过此方法快速判断连接中断 PROBE

                // 读
                inputStream = socket.getInputStream();

                // 写
                outputStream = socket.getOutputStream();

                flag = true;
            }
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }

    public void close() {
        try {
            // Needs connect to have created the socket first.
            socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
