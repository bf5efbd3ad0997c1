/*
 * Runnable that starts AutoLoginService through the purchase history activity, building the intent
 * from the application context.
 */
package net.seldator.dpnassistant.ui.mycenter;

import android.content.Intent;

import net.seldator.dpnassistant.ui.AutoLoginService;

class StartAutoLoginTask implements Runnable {
    final PurchaseHistoryActivity activity;

    StartAutoLoginTask(PurchaseHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent = new Intent(activity.getApplicationContext(), AutoLoginService.class);
        activity.startService(intent);
    }
}
