/*
 * Runs on its own thread. It closes the client's socket if it is open, only printing a failed
 * close, then calls connect, which keeps this thread busy until its read loop ends.
 */
package net.seldator.dpnassistant.wifidirect;

import java.io.IOException;

class ReconnectTask implements Runnable {
    final SocketClient client;

    ReconnectTask(SocketClient socketClient) {
        this.client = socketClient;
    }

    public void run() {
        try {
            if (this.client.socket != null && !this.client.socket.isClosed()) {
                this.client.socket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        this.client.connect();
    }
}
