/*
 * Cancel button of the avatar-choice dialog; it only dismisses the dialog held in
 * MyInformationFragment.avatarDialog.
 */
package net.seldator.dpnassistant.fragment;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final MyInformationFragment owner;

    CancelClickListener(MyInformationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.avatarDialog.cancel();
    }
}
