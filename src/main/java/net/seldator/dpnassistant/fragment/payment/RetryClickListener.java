/*
 * On a click, checks for a connected network. If there is one, it hides the error layout, shows
 * the loading bar, and starts a thread running RetryDelayRunnable, which later reloads the page.
 * Otherwise it shows a toast asking the user to turn the network on.
 */
package net.seldator.dpnassistant.fragment.payment;

import android.view.View;
import android.widget.Toast;

class RetryClickListener implements View.OnClickListener {

    final PaySuccessfulFragment fragment;

    RetryClickListener(PaySuccessfulFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.isNetworkAvailable()) {
            fragment.errorLayout.setVisibility(View.GONE);
            fragment.loadingBar.setVisibility(View.VISIBLE);
            new Thread(new RetryDelayRunnable(this)).start();
        } else {
            Toast.makeText(fragment.getActivity(), "请打开网络",
                    Toast.LENGTH_SHORT).show();
        }
    }
}
