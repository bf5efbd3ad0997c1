/*
 * Resets a password by phone. The user enters a number, asks for an SMS code, types the code or
 * has it read from the inbox, then submits a new password. Listener classes call the
 * package-private members here. Every server call goes through HttpManger with a numeric request
 * id, and handleResult branches on that id and on header status 200 or 300. isCountingDown and a
 * countdown timer gate the send-code button. On success the phone number and the encrypted
 * password go to the "registerInfo" preferences and the activity finishes.
 */
package net.seldator.dpnassistant.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.seldator.dpnassistant.R;
import net.seldator.dpnassistant.base.BaseActivity;
import net.seldator.dpnassistant.bean.ResponseRegister;
import net.seldator.dpnassistant.network.HttpManger;
import net.seldator.dpnassistant.network.ResHeadAndBody;
import net.seldator.dpnassistant.util.AppInfoUtils;
import net.seldator.dpnassistant.util.CallbackCountDownTimer;
import net.seldator.dpnassistant.util.DesUtil;
import net.seldator.dpnassistant.util.InputValidator;
import net.seldator.dpnassistant.util.LogUtil;
import net.seldator.dpnassistant.util.NetworkUtils;
import net.seldator.dpnassistant.widget.LoadingDialogs;

public class RetrivePasswordActivity extends BaseActivity {


    EditText phoneInput;
    private EditText passwordInput;
    private EditText codeInput;
    TextView sendCodeButton;
    private TextView tipText ;
    /**
     * Set to this in onCreate before initViews runs. Every HttpManger call, the preferences and
     * the content resolver go through it, so nothing may use it earlier.
     */
    Activity hostActivity;
    /**
     * Sent as the "type" parameter when SendCodeClickListener requests a code, as the string "2".
     */
    int codeType = 2;
    /**
     * Shared with SendCodeClickListener and onRequestPermissionsResult, which register the SMS
     * observer on this URI with descendants included.
     */
    static String SMS_URI = "content://sms";
    RetrievePasswordObserver smsObserver;
    ContentResolver contentResolver;
    private String smsBody;
    private String phoneNumber;
    private ProgressDialog loadingDialog;
    private CallbackCountDownTimer countdownTimer;
    private RelativeLayout errorLayout;
    private TextView errorText;
    private TextView cancelButton;
    private TextView toolbarTitle;
    private Toolbar toolbar;
    private ResponseRegister registerResponse = null;
    /**
     * True from startCountdown until the countdown finishes or a failure reply clears it. While
     * true, setSendCodeEnabled and resetCountdown cannot re-enable the send button.
     */
    boolean isCountingDown = false;


    private String verifyCode = null;
    private String password = null;

    void setSendCodeEnabled(boolean isEnable) {
        // The countdown wins over the caller: setSendCodeEnabled(true) during a countdown still
        // leaves the button disabled and not clickable.
        boolean available = isEnable && !isCountingDown;
        sendCodeButton.setEnabled(available);
        sendCodeButton.setClickable(available);

    }

    /**
     * Request id 50. The boolean is whatever HttpManger.httpRequest returns. The reply reaches
     * handleResult with what == 50.
     */
    final boolean requestSmsCode(String phone, int type) {
        HttpManger httpManger = new HttpManger(this.hostActivity, this.handler, this);
        Map params = new HashMap();
        params.put("mobile", phone);
        params.put("type", "" + type);
        return httpManger.httpRequest(50, params, false, null, false, false, false);
    }

    /**
     * Request id 56. The new password is DES-encrypted with DesUtil, then URL-encoded as UTF-8,
     * before it is added to the form beside the code and mobile.
     */
    private boolean resetPassword(String code, String password, String mobile) {
        HttpManger httpManger = new HttpManger(hostActivity, handler, this);
        Map map = new HashMap();
        map.put("code", code);
        String encryptedPassword;
        try {
            // This assigns to the parameter, which hides the field of the same name. The field
            // keeps the plain text that savePasswordToPrefs encrypts on its own later.
            password = DesUtil.encrypt(password);

            encryptedPassword = URLEncoder.encode(password, "UTF-8");
        } catch (Exception e) {
            encryptedPassword = password;
            e.printStackTrace();
        }
        map.put("password", encryptedPassword);

        map.put("mobile", mobile);

        return httpManger.httpRequest(56, map, false, null, false, false, false);
    }


    /**
     * Returns the last run of digits and dots that is exactly six characters long, or "" when
     * there is none. For "code 123456, valid 5 min" the runs are "123456" and "5", so the result
     * is "123456". For "111111 then 222222" the later run wins.
     */
    public static String extractVerifyCode(String string) {
        String reg = "[0-9\\.]+";
        Pattern p = Pattern.compile(reg);
        Matcher m = p.matcher(string);
        String result = "";
        while (m.find()) {
            if (m.group().length() == 6) {
                result = m.group();
            }
        }
        return result;

    }


    /**
     * Also cancels the loading dialog, so every validation or server failure dismisses the dialog
     * that SubmitResetClickListener opened.
     */
    final void showError(String msg) {
        errorLayout.setVisibility(View.VISIBLE);
        errorText.setText(msg);
        hideLoading();
    }

    /**
     * Request id 55. handleResult enables the send-code button only when this check returns 200.
     */
    final boolean checkPhoneExists(String phone){
        HttpManger httpManger = new HttpManger(this.hostActivity, this.handler, this);
        Map params = new HashMap();
        params.put("mobile", phone);
        return httpManger.httpRequest(55, params, false, null, false, false, false);
    }



    /**
     * The dialog is created once, with LoadingDismissListener attached, and later calls only show
     * it again.
     */
    final void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogs.show(hostActivity, "稍等......", 30000L, new LoadingDismissListener(this));
        } else {
            loadingDialog.show();
        }

    }

    /**
     * Does nothing when the dialog was never created.
     */
    final void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }

    }


    final void hideError() {
        // INVISIBLE rather than GONE keeps the error row's space in the layout, so the form does
        // not shift when errors come and go.
        errorLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Uses the phoneNumber and password fields filled by validateAndReset. commit writes
     * synchronously, before finish is called. If encryption throws, the password key is left as it
     * was but the phone number is still written.
     */
    private void savePasswordToPrefs() {


        SharedPreferences prefs = hostActivity.getSharedPreferences("registerInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("phoneNumber", phoneNumber);
        try {
            //只保存加密后的密码
            edit.putString("password", DesUtil.encrypt(password));
        } catch (Exception e) {
            e.printStackTrace();
        }
        edit.commit();
    }

    /**
     * Acts only when a timer exists and no countdown is running. Callers that must stop a running
     * countdown first set isCountingDown to false, as handleResult does.
     */
    final void resetCountdown() {
        if (countdownTimer != null &&!isCountingDown) {
            countdownTimer.cancel();
            sendCodeButton.setText(getResources().getString(R.string.retry_sms));
            setSendCodeEnabled(true);
        }

    }

    /**
     * The timer is created with 120000L and 1000L and a SmsCountdownListener, then reused for
     * every later send. The flag is raised before the button is disabled, so setSendCodeEnabled
     * sees the countdown.
     */
    final void startCountdown() {
        if (countdownTimer == null) {
            countdownTimer = new CallbackCountDownTimer(120000L, 1000L);
            countdownTimer.setCallback(new SmsCountdownListener(this));
        }
        countdownTimer.start();
        isCountingDown = true;

        setSendCodeEnabled(false);

    }

    /**
     * Checks run in a fixed order and stop at the first failure. With an empty phone and an empty
     * code, only empty_phone is shown. Each failure path ends through showError or hideLoading, so
     * the loading dialog never stays open. Only complete, valid input reaches resetPassword.
     */
    final void validateAndReset() {
        if (!NetworkUtils.isNetworkConnected(hostActivity)) {
            showToast(getResources().getString(R.string.no_network));
            hideLoading();


        } else {
            phoneNumber = phoneInput.getText().toString().trim();
            verifyCode = codeInput.getText().toString().trim();
            password = passwordInput.getText().toString().trim();

            if (TextUtils.isEmpty(phoneNumber)) {
                showError(getResources().getString(R.string.empty_phone));
                return;
            } else if (!InputValidator.isValidPhone(phoneNumber)) {
                showError(getResources().getString(R.string.wrong_format));
                // A badly formatted number also tries to reset the countdown, but that has no
                // effect while isCountingDown is still true.
                resetCountdown();
                return;
            } else if (TextUtils.isEmpty(verifyCode)) {
                showError(getResources().getString(R.string.empty_code));
                return;
            } else if (TextUtils.isEmpty(password)) {
                showError(getResources().getString(R.string.empty_password));
                return;
            } else if (!InputValidator.isValidPassword(password)) {
                showError(this.getResources().getString(R.string.password_strength_hint));
                return;
            } else {
                AppInfoUtils.hideSoftKeyboard(hostActivity);
                resetPassword(verifyCode, password, phoneNumber);
            }

        }

    }


    /**
     * Reads the SMS provider for messages dated within the last 30000 ms, newest first. Only the
     * first row is examined, and the code is filled in only when that body contains the bracketed
     * tag in the check below.
     */
    final void readSmsCode() {

        ContentResolver contentResolver = this.hostActivity.getContentResolver();
        String[] projection = new String[]{"body", "address"};
        String selection = "date >" + (System.currentTimeMillis() - 30000);
        Cursor cursor = contentResolver.query(Uri.parse(SMS_URI), projection, selection, null, "date desc");
        int index = 0;
        String code = "";
        if (cursor != null) {
            if (cursor.moveToNext()) {
                index = cursor.getColumnIndex("body");
                smsBody = cursor.getString(index);
                if (smsBody.contains("【示例公司】")) {
                    code = extractVerifyCode(smsBody);
                    codeInput.setText(code);
                }
            }
            cursor.close();
        }
    }


    /**
     * Ignores replies whose data is null. One reply can match only one request id, so at most one
     * of the id blocks below runs.
     */
    @Override
    protected void handleResult(int what, Object data, boolean success, int statusCode, Object objs, Object dialog) {
        if (data != null) {
            ResHeadAndBody resHeadAndBody = (ResHeadAndBody) data;
            String retMessage = resHeadAndBody.getHeader().getRetMessage();
            int retStatus = resHeadAndBody.getHeader().getRetStatus();

            if (what == 50) {
                if (resHeadAndBody.getHeader().getRetStatus() == 300) {
                    showError(retMessage);
                    // The flag must be cleared first, because resetCountdown does nothing while a
                    // countdown is running.
                    isCountingDown = false;
                    resetCountdown();
                }

            }
            if(what==55){
                LogUtil.logInfo("TAG","retStatus=="+retStatus);
                // The phone check decides the send button's state directly and does not go through
                // setSendCodeEnabled, so the countdown flag is not consulted here.
                if(resHeadAndBody.getHeader().getRetStatus() == 200){
                    sendCodeButton.setBackgroundResource(R.drawable.btn_active);
                    sendCodeButton.setEnabled(true);
                    sendCodeButton.setClickable(true);
                }else {
                    sendCodeButton.setBackgroundResource(R.drawable.btn_inactive);
                    sendCodeButton.setEnabled(false);
                    sendCodeButton.setClickable(false);
                    showError(retMessage);
                }

            }
            // Handled like a failed code request, except the countdown flag is not cleared, so a
            // running countdown keeps the button disabled.
            if (what == 58) {
                if (resHeadAndBody.getHeader().getRetStatus() == 300) {
                    showError(retMessage);

                    resetCountdown();
                } else if (resHeadAndBody.getHeader().getRetStatus() == 200) {
                    AppInfoUtils.hideSoftKeyboard(this.hostActivity);
                }
            }
            if (what == 56) {
                LogUtil.logDebug("password", "-----" + resHeadAndBody.getHeader().getRetStatus());
                if (resHeadAndBody.getHeader().getRetStatus() == 300) {
                    showError(retMessage);
                    isCountingDown = false;
                    resetCountdown();
                } else if (resHeadAndBody.getHeader().getRetStatus() == 200) {
                    showToast(getResources().getString(R.string.reset_password_success));
                    // The credentials are saved before finish, so whatever screen opens next can
                    // read them from "registerInfo".
                    savePasswordToPrefs();
                    hideLoading();
                    finish();
                } else {
                    showError(getResources().getString(R.string.mobile_error));
                    isCountingDown = false;
                    resetCountdown();
                    hideLoading();
                }
            }
        }
    }

    @Override
    public void onAsyncTask(AsyncTask asyncTask) {
        super.onAsyncTask(asyncTask);
    }


    @Override
    protected void initViews() {
        // Runs from onCreate after setContentView and after hostActivity is set.
        toolbar = (Toolbar) findViewById(R.id.password_forget_toolbar);
        toolbar.setTitle("");
        this.setupToolbar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        toolbarTitle = (TextView)toolbar.findViewById(R.id.toolbar_view);
        toolbarTitle.setText(getString(R.string.forget_password));
        cancelButton = (TextView)toolbar.findViewById(R.id.toolbar_cancel_choice);
        cancelButton.setText(getString(R.string.cancel));
        cancelButton.setOnClickListener(new CancelResetClickListener(this));
        toolbar.setNavigationOnClickListener(new NavigationBackClickListener(this));

        errorLayout = (RelativeLayout) findViewById(R.id.error_label);
        errorText = (TextView) findViewById(R.id.error_text);
        phoneInput = (EditText) findViewById(R.id.phone_input);
        passwordInput = (EditText) findViewById(R.id.password_input);

        codeInput = (EditText) findViewById(R.id.code_input);
        Intent intent = getIntent();
        // A non-empty "name" extra is shown and checked with the server at once. A "phone_number"
        // extra, read below, replaces the shown text but does not trigger a check.
        String phoneval = intent.getStringExtra("name");
        phoneInput.setText(phoneval);
        if(!TextUtils.isEmpty(phoneval)){
            checkPhoneExists(phoneval);
        }

        passwordInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

        passwordInput.setCustomSelectionActionModeCallback(new SelectionActionModeCallback(this));
        phoneNumber = getIntent().getStringExtra("phone_number");
        if (phoneNumber != null) {
            phoneInput.setText(phoneNumber);
        }




        // Each field gets its own watcher instance that knows which EditText it belongs to.
        phoneInput.addTextChangedListener(new RetrievePasswordTextWatcher(this, phoneInput));
        passwordInput.addTextChangedListener(new RetrievePasswordTextWatcher(this, passwordInput));
        codeInput.addTextChangedListener(new RetrievePasswordTextWatcher(this, codeInput));

        sendCodeButton = (TextView) findViewById(R.id.send_code);
        tipText = (TextView) findViewById(R.id.tip_text);
        Button submitButton = (Button) findViewById(R.id.submit_button);
        sendCodeButton.setOnClickListener(new SendCodeClickListener(this));
        submitButton.setOnClickListener(new SubmitResetClickListener(this));


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_password_activity);
        hostActivity = this;
        initViews();


    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the SMS observer that SendCodeClickListener registered, so it stops
        // receiving provider changes after the screen is gone.
        if (smsObserver != null) {
            this.hostActivity.getContentResolver().unregisterContentObserver(smsObserver);
            smsObserver = null;
            if (countdownTimer != null) {
                countdownTimer.cancel();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // 123 is the request code used by SendCodeClickListener. That listener sets
            // contentResolver and smsObserver before asking, so both are ready when permission is
            // granted here.
            case 123:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    contentResolver.registerContentObserver(Uri.parse(SMS_URI), true, smsObserver);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

}
