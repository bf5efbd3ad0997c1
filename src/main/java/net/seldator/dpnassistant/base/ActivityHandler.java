package net.seldator.dpnassistant.base;

import android.os.Handler;
import android.os.Message;

import net.seldator.dpnassistant.network.ResHeadAndBody;

class ActivityHandler extends Handler {
	final BaseActivity mActivity;

	ActivityHandler(BaseActivity activity) {
		mActivity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		// A non-null obj must be a ResHeadAndBody. Status 0 passes the whole response as success;
		// any other status passes the whole response and the status as failure.
		if (msg.obj != null) {
			ResHeadAndBody resHeadAndBody = (ResHeadAndBody) msg.obj;
			int retStatus = resHeadAndBody.getHeader().getRetStatus();
			if (retStatus == 0) {
				mActivity.handleResult(msg.what,
						resHeadAndBody, true,
						0, null, null);
			} else {
				mActivity.handleResult(msg.what, resHeadAndBody, false,
						retStatus, null, null);
			}
		} else {
			// Without a response, arg1 is passed as the status.
			mActivity.handleResult(msg.what, null, false, msg.arg1, null, null);
		}
	}
}
