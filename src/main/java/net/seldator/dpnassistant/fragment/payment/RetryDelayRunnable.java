package net.seldator.dpnassistant.fragment.payment;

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
            clickListener.fragment.getActivity().runOnUiThread(new RetryReloadRunnable(this));
        } catch (InterruptedException e) {
            // If interrupted, the reload never runs and the spinner stays visible.
            e.printStackTrace();
        }
    }
}
