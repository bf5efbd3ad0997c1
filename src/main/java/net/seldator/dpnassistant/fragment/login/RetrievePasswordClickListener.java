/*
 * Opens the password-recovery screen from the login form, passing the account field's text under
 * the extra key name.
 */
package net.seldator.dpnassistant.fragment.login;

import android.content.Intent;
import android.view.View;

import net.seldator.dpnassistant.ui.RetrivePasswordActivity;

class RetrievePasswordClickListener implements View.OnClickListener {
    final LoginFragment fragment;

    RetrievePasswordClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Not trimmed, unlike the copy that the login click handler takes.
        String phoneNumber = fragment.accountInput.getText().toString();
        Intent intent = new Intent(fragment.activity, RetrivePasswordActivity.class);
        intent.putExtra("name", phoneNumber);
        fragment.startActivity(intent);
    }
}
