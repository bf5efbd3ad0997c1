/*
 * Runs start-up work on a new InitThread, which receives a fresh AppInitializer whose handler is
 * tied to the main thread.
 */
package net.seldator.dpnassistant;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Starts InitThread once the application is created; its message comes back on the main thread.
 */
class AppInitializer {
    /**
     * This handler is bound to the main looper whatever thread creates it, and its handleMessage
     * is empty, so messages sent to it have no effect.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    static void initialize() {
        new InitThread(new AppInitializer()).start();
    }
}
