package net.seldator.dpnassistant.fragment.payment;

import android.app.Activity;

class RetryDelayRunnable implements Runnable {
    final RetryClickListener clickListener;

    RetryDelayRunnable(RetryClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        try {
            // Waits one second with the spinner showing, then moves to the UI thread to change the
            // views.
            Thread.sleep(1000);
            // A page left during the wait has no activity any more, and nothing is reloaded.
            Activity activity = clickListener.fragment.getActivity();
            if (activity != null) {
                activity.runOnUiThread(new RetryReloadRunnable(this));
            }
        } catch (InterruptedException e) {
            // If interrupted, the reload never runs and the spinner stays visible.
            e.printStackTrace();
        }
    }
}
