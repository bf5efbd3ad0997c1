/*
 * Handles a tap on "send code". When the network is up and the phone number is valid, it requests
 * an SMS code, shows a toast and starts the countdown. On every tap, whatever the earlier outcome,
 * it replaces the activity's SMS observer and registers it on the SMS provider. From Android M on,
 * it first asks for the READ_SMS permission when that is missing.
 */
package net.seldator.dpnassistant.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import net.seldator.dpnassistant.DpnApplication;
import net.seldator.dpnassistant.R;
import net.seldator.dpnassistant.util.InputValidator;
import net.seldator.dpnassistant.util.NetworkUtils;

class SendCodeClickListener implements View.OnClickListener {
    final RetrivePasswordActivity activity;

    SendCodeClickListener(RetrivePasswordActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View view) {
        // With no network, no request is sent, but execution still goes on to register the SMS
        // observer below.
        if (!NetworkUtils.isNetworkConnected(DpnApplication.getInstance())) {
            activity.showToast(activity.getResources().getString(R.string.no_network));
        } else {
            String phone = activity.phoneInput.getText().toString().trim();
            if (!InputValidator.isValidPhone(phone)) {
                activity.showError(activity.getResources().getString(2131165282));
                activity.resetCountdown();
            } else {
                phone = activity.phoneInput.getText().toString().trim();
                // The code is requested and the countdown started without waiting for the reply. A
                // failure reply (id 50, status 300) later clears the countdown through
                // handleResult.
                activity.requestSmsCode(phone, activity.codeType);
                activity.showToast(activity.getResources().getString(R.string.sms_send));
                activity.startCountdown();

            }

        }

        // Watch the SMS inbox so the verification code can be filled in automatically
        if (activity.smsObserver != null) {
            // The previous observer is unregistered before a new one replaces it. Otherwise each
            // tap would leave one more observer registered.
            activity.hostActivity.getContentResolver().unregisterContentObserver(activity.smsObserver);
        }
        activity.smsObserver = new RetrievePasswordObserver(activity, activity.handler);
        // This must be assigned before requestPermissions, because the activity's permission
        // callback registers through this field.
        activity.contentResolver = activity.hostActivity.getContentResolver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int readSmsPermission = activity.checkSelfPermission(Manifest.permission.READ_SMS);
            if (readSmsPermission != PackageManager.PERMISSION_GRANTED) {
                // Registration is deferred to RetrivePasswordActivity.onRequestPermissionsResult,
                // which registers the observer only when the first result is granted.
                activity.requestPermissions(new String[]{Manifest.permission.READ_SMS}, 123);
            } else {
                activity.contentResolver.registerContentObserver(Uri.parse(RetrivePasswordActivity.SMS_URI), true, activity.smsObserver);
            }

        } else {
            activity.contentResolver.registerContentObserver(Uri.parse(RetrivePasswordActivity.SMS_URI), true, activity.smsObserver);
        }

    }
}
