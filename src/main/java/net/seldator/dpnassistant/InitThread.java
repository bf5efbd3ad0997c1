/*
 * Thread that sends a message with what set to 1 to the handler of its AppInitializer owner.
 */
package net.seldator.dpnassistant;

import android.os.Looper;
import android.os.Message;

class InitThread extends Thread {
    final AppInitializer owner;

    InitThread(AppInitializer initializer) {
        owner = initializer;
    }

    @Override
    public void run() {
        Looper.prepare();
        Message mMessage = new Message();
        mMessage.what = 1;
        owner.handler.sendMessage(mMessage);
        Looper.myLooper().quit();
        Looper.loop();
    }
}
