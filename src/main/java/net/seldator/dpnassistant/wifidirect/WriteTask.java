/*
 * Writes one byte array to the client's output stream on its own thread. Nothing is written before
 * connect has opened the stream, and a failed write is only logged.
 */
package net.seldator.dpnassistant.wifidirect;

import java.io.IOException;

import net.seldator.dpnassistant.util.LogUtil;

class WriteTask implements Runnable {

    final byte[] data;
    final SocketClient client;

    WriteTask(SocketClient socketClient, byte[] bytes) {
        this.client = socketClient;
        this.data = bytes;
    }


    public void run() {
        try {
            if (this.client.outputStream != null) {
                this.client.outputStream.write(this.data);
            }
        } catch (IOException ec) {
            LogUtil.logVerboseThrowable("ClientSocketHandler", "Exception during write", ec);
        }
    }
}
