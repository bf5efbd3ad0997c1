/*
 * Turns messages into handleResult calls: arg2 99 or what 81 pass obj unchanged as success; all
 * else is reported as failure, with status from the ResHeadAndBody header, or arg1 when obj is
 * null.
 */
package net.seldator.dpnassistant.base;

import android.os.Handler;
import android.os.Message;

import net.seldator.dpnassistant.network.ResHeadAndBody;

class FragmentHandler extends Handler {
	final BaseFragment mFragment;

	FragmentHandler(BaseFragment fragment) {
		mFragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.arg2 == 99) {
			mFragment.handleResult(msg.what, msg.obj, true,
					0, null, null);
		} else if (msg.what == 81) {
			mFragment.handleResult(msg.what, msg.obj, true,
					0, null, null);
		} else {
			if (msg.obj != null) {
				// obj must be a ResHeadAndBody here, or the cast throws.
				ResHeadAndBody resHeadAndBody = (ResHeadAndBody) msg.obj;
				int retStatus = resHeadAndBody.getHeader().getRetStatus();
				mFragment.handleResult(msg.what, resHeadAndBody, false,
						retStatus, null, null);
			} else {
				mFragment.handleResult(msg.what, null, false, msg.arg1, null,
						null);
			}
		}
	}
}
