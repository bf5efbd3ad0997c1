package net.seldator.dpnassistant.ui;

import android.view.View;

class FinishClickListener2 implements View.OnClickListener {
    final RetrivePasswordActivity activity;

    FinishClickListener2(RetrivePasswordActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View view) {
        activity.finish();

    }
}
