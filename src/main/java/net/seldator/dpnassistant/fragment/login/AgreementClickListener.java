/*
 * Click handler for the agreement link on the registration form; it starts AgreementActivity,
 * using the fragment's host LoginActivity as the context.
 */
package net.seldator.dpnassistant.fragment.login;

import android.content.Intent;
import android.view.View;

import net.seldator.dpnassistant.ui.AgreementActivity;

class AgreementClickListener implements View.OnClickListener {
    final RegisterFragment fragment;

    AgreementClickListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.loginActivity, AgreementActivity.class);
        fragment.startActivity(intent);
    }
}
